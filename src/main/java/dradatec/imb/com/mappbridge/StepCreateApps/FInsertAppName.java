/*
 * Builds the step that asks for a name and, for app creation, an app type fetched from the server.
 * View creation applies the optional title, hint and length limit, binds the spinner to a string
 * list and starts the type request. A successful response refills two parallel lists, so a spinner
 * position indexes the matching type bean. Submit validates the name, then acts according to the
 * parent's class: FApps receives the name and the selected type id, and FC receives the name as a
 * category.
 */
package dradatec.imb.com.mappbridge.StepCreateApps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.imb.appear.demo.helpers.Converter;
import com.imb.appear.demo.helpers.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanAppType;
import dradatec.imb.com.mappbridge.BaseFeatures.FC;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.BaseStepFragment;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FInsertAppName extends BaseStepFragment implements View.OnClickListener {
    /**
     * Read only in onCreateView, so they must be assigned before the view is created. Empty values
     * leave the layout's own title and hint in place.
     */
    String title = "", hint = "";
    /**
     * Zero or less means no length filter is installed.
     */
    int limit = 0;
    /**
     * Chooses what submit does; if it is null or neither FApps nor FC, submit only hides the
     * keyboard.
     */
    BaseFragmentBridge parent;
    AppCompatButton btnCancel, btnSubmit;
    LoadingCompound ld;
    AppCompatEditText edtName;
    AppCompatSpinner spinner;
    TextView tvTitle;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_insert_app_name, container, false);

        btnCancel = (AppCompatButton) v.findViewById(R.id.btnCancel);
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSubmit);
        edtName = (AppCompatEditText) v.findViewById(R.id.edtName);
        spinner = (AppCompatSpinner) v.findViewById(R.id.spinner);
        ld = (LoadingCompound) v.findViewById(R.id.ld);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        if(!Helper.isEmpty(title))
            tvTitle.setText(title);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Cancel still has this fragment as its listener, but onClick has no case for it, so
        // hiding it is the only effect.
        btnCancel.setVisibility(View.INVISIBLE);
        if(!Helper.isEmpty(hint))
            edtName.setHint(hint);
        if(limit > 0){
            InputFilter[] filterArray = new InputFilter[1];
            // For example, a limit of 30 rejects typed or pasted input past 30 characters.
            // setFilters replaces any filters the layout declared.
            filterArray[0] = new InputFilter.LengthFilter(limit);
            edtName.setFilters(filterArray);

        }
        // The adapter wraps alString itself, so refilling that list and notifying updates the
        // spinner. It must exist before load(), whose callback calls notifyDataSetChanged on it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, alString);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        load();

        return v;
    }
    ArrayAdapter<String> adapter;
    /**
     * Kept parallel: entry i here is the name of entry i in alData, and the spinner shows this
     * list.
     */
    ArrayList<String> alString = new ArrayList<>();
    ArrayList<BeanAppType> alData = new ArrayList<>();

    private void load() {
        HTTPImb task = new HTTPImb(this, ld) {
            @Override
            public void onSuccess(JSONObject j) {
                try{
                    // Expects a "results" array. A JSONException is only printed, which leaves
                    // both lists and the spinner as they were.
                    ArrayList<BeanAppType> types = Converter.toAppTypeArr(j.getJSONArray("results"));
                    // Clearing before adding keeps repeated loads from duplicating entries.
                    alData.clear();
                    alData.addAll(types);
                    alString.clear();
                    for(BeanAppType item : alData){
                        alString.add(item.getName());
                    }
                    // Notified only after both lists are rebuilt, so the spinner never shows names
                    // out of step with alData.
                    adapter.notifyDataSetChanged();
                }catch (JSONException e){e.printStackTrace();}

            }

            @Override
            public String url() {
                return "https://api.example/appapi/get_app_type";
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                if(Helper.validateEditTexts(new EditText[]{edtName})){
                    // The spinner reports -1 when nothing is selected, for example while the type
                    // list is still empty. This branch alerts instead of letting alData.get(-1)
                    // throw.
                    if (parent instanceof FApps && spinner.getSelectedItemPosition() < 0) {
                        Helper.showAlert(getActivity(), "Please Select Type");
                    } else if (parent instanceof FApps) {
                        ((FApps) parent).createApps(edtName.getText().toString(), alData.get(spinner.getSelectedItemPosition()).getId());
                    } else if (parent instanceof FC) {
                        ((FC) parent).addCategory(edtName.getText().toString());
                    }
                    // Runs after any branch once the name is valid, including the missing-type
                    // alert.
                    UIHelper.hideKeyboard(getActivity());
                }
                break;
        }
    }

    @Override
    public int backgroundColor() {
        return R.color.background;
    }

    @Override
    public int buttonsColor() {
        return R.color.baseBlueFont;
    }

    @Override
    public boolean canMoveFurther() {
        // Gates the step on the name field alone; the type choice is checked only on submit.
        return !BaseHelper.isEmpty(edtName);
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Please enter your application name";
    }

    @Override
    public String pageTitle() {
        return "Insert App Name";
    }
}
