/*
 * Credit card entry form with card number, expiry and CVV fields, each fitted with a BaseHelper
 * text watcher. On the payment tap, validateInputs checks the fields in order and alerts on the
 * first problem. A loading dialog shows only after every check passes.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.iapps.libs.helpers.BaseHelper;
import com.imb.appear.demo.helpers.Helper;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.R;

public class FPaymentCC extends BaseFragmentBridge {

    @InjectView(R.id.edtCard)       AppCompatEditText edtCard;
    @InjectView(R.id.edtExpiry)     AppCompatEditText edtExpiry;
    @InjectView(R.id.edtCvv)        AppCompatEditText edtCvv;
    @InjectView(R.id.btnPayment)    AppCompatButton btnPayment;

    ProgressDialog dialog;

    @Override public String pageTitle() {
        return "Credit Card Payment";
    }

    @Override public int setLayout() {
        return R.layout.f_payment_cc;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        btnPayment.setOnClickListener(this);

        // Each field gets its own watcher from BaseHelper, matched to card number, expiry or CVV
        // input.
        edtCard.addTextChangedListener(new BaseHelper.CCCardNumberValidator());
        edtExpiry.addTextChangedListener(new BaseHelper.CCExpiryValidator());
        edtCvv.addTextChangedListener(new BaseHelper.CCCvvValidator());

        // The progress dialog is built once here and reused on every payment tap.
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading");
    }

    /**
     * The checks stop at the first failure, show one alert and return false. A card entry of 16
     * digits plus 3 separators has 19 characters and passes. Expiry "12/27" splits into 2 parts
     * and passes. "1227" gives 1 part, and so does "12/", because split drops trailing empty
     * strings; both fail.
     */
    private boolean validateInputs(){
        boolean valid = false;

        // Card number length includes the separators added while typing
        if(edtCard.getText().toString().isEmpty())
            Helper.showAlert(getActivity(),"Credit card number must not be empty.");
        else if(edtCard.getText().length() != 19)
            Helper.showAlert(getActivity(),"Must be 16 digits.");
        else if(edtExpiry.getText().toString().isEmpty())
            Helper.showAlert(getActivity(),"Credit card expiry date not be empty.");
        else if(edtExpiry.getText().toString().split("/").length != 2)
            Helper.showAlert(getActivity(),"Must be (mm/yy) formatted.");
        else if(edtCvv.getText().toString().isEmpty())
            Helper.showAlert(getActivity(),"Cvv must not be empty.");
        else if(edtCvv.getText().toString().length() != 3)
            Helper.showAlert(getActivity(),"Must be 3 digits.");
        else
            valid = true;

        // true only when the final else branch was reached, meaning every check passed.
        return valid;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.btnPayment:
                if(!validateInputs())
                    return;

                // The dialog appears only after validation succeeds. An invalid form returns above
                // with only the alert shown.
                dialog.show();
                edtExpiry.getText().toString();

            break;
        }
    }
}
