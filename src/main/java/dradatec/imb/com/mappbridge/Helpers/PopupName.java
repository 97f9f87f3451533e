/*
 * Dialog that asks for one name and is configured by chained setters before it is shown.
 * onCreateDialog inflates the layout and applies title, hint and length limit. On submit, a
 * validated name goes to the parent fragment: an FApps parent creates an app, and an FC parent
 * adds a category.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseUIHelper;
import com.imb.appear.demo.helpers.UIHelper;

import dradatec.imb.com.mappbridge.BaseFeatures.FC;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.R;

public class PopupName extends DialogFragment implements View.OnClickListener{

    /**
     * Title and hint are applied only when non-empty, and the limit only when it is above zero.
     */
    String title = "";
    String hint = "";
    int limit = 0;
    AppCompatEditText edtName;
    AppCompatButton btnCancel, btnSubmit;
    /**
     * Receives the submitted name; any other parent type, or null, means a submit only hides the
     * keyboard.
     */
    BaseFragmentBridge parent;
    TextView tvTitle;

    public PopupName setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Example: setLimit(20) stops input after 20 characters; 0 or a negative value adds no length
     * filter.
     */
    public  PopupName setLimit(int n){
        limit = n;
        return this;
    }

    /**
     * Setters return this so calls can be chained on one new instance.
     */
    public PopupName parent(BaseFragmentBridge p){
        parent = p;
        return this;
    }

    public PopupName setTitle(String title) {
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
        View v = li.inflate(R.layout.popup_create_apps, null);
        btnCancel = (AppCompatButton) v.findViewById(R.id.btnCancel);
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSubmit);
        edtName = (AppCompatEditText) v.findViewById(R.id.edtName);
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

            // setFilters replaces any filters already on the field with this single length filter.
            edtName.setFilters(filterArray);
        }

        builder.setView(v);
        return builder.create();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                getDialog().cancel();
                break;

            case R.id.btnSubmit:
                // Nothing happens unless validateEditTexts accepts the field; this handler does
                // not dismiss the dialog in either case.
                if(Helper.validateEditTexts(new EditText[]{edtName})) {
                    // An FApps parent always receives the fixed type id "0".
                    if(parent instanceof FApps){
                        ((FApps)parent).createApps(edtName.getText().toString(), "0");
                    }
                    else {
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
        // Hides the keyboard whenever the dialog's view is torn down.
        BaseUIHelper.hideKeyboard(getActivity());
    }
}
