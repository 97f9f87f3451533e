/*
 * Name dialog with an extra type spinner that is filled by a server request when the dialog is
 * created. onCreateDialog binds the views, applies title, hint and length limit, attaches an
 * adapter backed by alString, then calls load. The request callback refills alData and alString
 * together, so a spinner position indexes both lists. On submit, an FApps parent gets the name and
 * the selected type's id; an FC parent gets the name only.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseUIHelper;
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
import dradatec.imb.com.mappbridge.R;

public class PopupNameWType extends DialogFragment implements View.OnClickListener{

    String title = "";
    String hint = "";
    int limit = 0;
    AppCompatEditText edtName;
    AppCompatButton btnCancel, btnSubmit;
    BaseFragmentBridge parent;
    TextView tvTitle;

    AppCompatSpinner spinner;
    ArrayAdapter<String> adapter;
    /**
     * Display names for the spinner; kept index-aligned with alData, so position i names
     * alData.get(i).
     */
    ArrayList<String> alString = new ArrayList<>();
    /**
     * Type beans from the server; replaced on each successful load.
     */
    ArrayList<BeanAppType> alData = new ArrayList<>();
    /**
     * Loading view from the dialog layout, passed to the HTTPImb request.
     */
    LoadingCompound ld;

    public PopupNameWType setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public  PopupNameWType setLimit(int n){
        limit = n;
        return this;
    }

    public PopupNameWType parent(BaseFragmentBridge p){
        parent = p;
        return this;
    }

    public PopupNameWType setTitle(String title) {
        this.title = title;

        return this;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        LayoutInflater li = getActivity().getLayoutInflater();
        View v = li.inflate(R.layout.popup_create_apps_wtype, null);
        btnCancel = (AppCompatButton) v.findViewById(R.id.btnCancel);
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSubmit);
        edtName = (AppCompatEditText) v.findViewById(R.id.edtName);
        spinner = (AppCompatSpinner) v.findViewById(R.id.spinner);
        ld = (LoadingCompound) v.findViewById(R.id.ld);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        if(!Helper.isEmpty(title)){
            tvTitle.setText(title);
        }

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        if(!Helper.isEmpty(hint)){
            edtName.setHint(hint);
        }

        if(limit > 0){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(limit);

            edtName.setFilters(filterArray);
        }

        // The adapter wraps alString itself, so load() changes that list in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,alString);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Started only after the adapter is attached, because the callback notifies that adapter.
        load();

        builder.setView(v);
        return builder.create();
    }

    /**
     * Fetches app types and fills the spinner; on a JSONException the stack trace is printed and
     * the adapter is not notified.
     */
    private void load() {
        new HTTPImb(PopupNameWType.this,ld){

            @Override
            public String url() {
                return "https://api.example/appapi/get_app_type";
            }

            @Override
            public void onSuccess(JSONObject j) {

                try {
                    // Both lists are cleared and refilled in the same order, which keeps positions
                    // aligned. Example: results [A, B] give alString [A's name, B's name].
                    alData.clear();
                    alData.addAll(Converter.toAppTypeArr(j.getJSONArray("results")));
                    alString.clear();

                    for(BeanAppType bab : alData){
                        alString.add(bab.getName());
                    }

                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                getDialog().cancel();
                break;

            case R.id.btnSubmit:
                // Validation of the name runs first; the type check applies only to FApps parents.
                if(Helper.validateEditTexts(new EditText[]{edtName})) {
                    // With no types loaded, getSelectedItemPosition() returns a negative value, so
                    // an FApps parent gets an alert instead of a submit.
                    if(parent instanceof FApps && spinner.getSelectedItemPosition() < 0){
                        Helper.showAlert(getActivity(), "Please Select Type");
                    }
                    else if(parent instanceof FApps){
                        ((FApps)parent).createApps(edtName.getText().toString(), alData.get(spinner.getSelectedItemPosition()).getId());
                    }
                    else {
                        // An FC parent ignores the spinner and receives only the name.
                        if(parent instanceof FC){
                            ((FC)parent).addCategory(edtName.getText().toString());
                        }
                    }
                    UIHelper.hideKeyboard(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseUIHelper.hideKeyboard(getActivity());
    }
}
