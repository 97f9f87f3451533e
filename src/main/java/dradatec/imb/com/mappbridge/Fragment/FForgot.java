/*
 * Lets the user request a password reset by email. The reset button validates the email field and
 * posts it to the forgot-password endpoint. On success the server's message is shown, the keyboard
 * is hidden and the screen is left.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.Helper;
import com.imb.appear.demo.helpers.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.R;

public class FForgot extends BaseFragmentBridge {

    @InjectView(R.id.edtEmail)              AppCompatEditText edtEmail;
    @InjectView(R.id.btnReset)              AppCompatButton btnReset;

    @Override public String pageTitle() {
        return "Forgot Password";
    }

    @Override public int setLayout() {
        return R.layout.f_forgot;
    }

    @Override public boolean showDone() {
        return false;
    }

    @Override public boolean showMenu() {
        return false;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so any shared click handling happens before the reset case
        // is checked.
        super.onClick(v);

        switch(v.getId()){
            case R.id.btnReset:
                // The request is sent only when Helper.validateEditTexts accepts the email field.
                // Otherwise nothing is posted.
                if(Helper.validateEditTexts(edtEmail))
                    forgotPassword();
                break;
        }
    }

    private void forgotPassword(){
        new HTTPImb(this,true) {
            @Override public String url() { return "https://mapp-content.example/appapi/forgot_password"; }
            @Override public void onSuccess(JSONObject j) {

                try {
                    // If the response has no "status_message", getString throws before the toast.
                    // The catch only prints the trace, so the keyboard stays up and the user
                    // remains on this screen.
                    Toast.makeText(getActivity(),j.getString("status_message"),Toast.LENGTH_SHORT).show();
                    UIHelper.hideKeyboard(getActivity());
                    // Going back after a successful response closes this screen.
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setPostParams("email",edtEmail).execute();
    }
}
