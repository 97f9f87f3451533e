/*
 * A registration form with name, email, phone and two password fields. The close button calls the
 * activity's back handling. Submit runs Helper.validateEditTexts on all five fields, then requires
 * both passwords to match, and only then posts the registration. On success it stores the email
 * and password in preferences as the username and password, clears the fragments and adds FApps.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.Helper;

import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

public class FSignup extends BaseFragmentBridge{

    @InjectView(R.id.edtName) AppCompatEditText edtName;
    @InjectView(R.id.edtEmail) AppCompatEditText edtEmail;
    @InjectView(R.id.edtPhone) AppCompatEditText edtPhone;
    @InjectView(R.id.edtPass) AppCompatEditText edtPass;
    @InjectView(R.id.edtPass2) AppCompatEditText edtPass2;

    /**
     * The field is named btnClose but is bound to the btnCross view, and onClick matches on
     * R.id.btnCross.
     */
    @InjectView(R.id.btnCross) ImageButton btnClose;
    @InjectView(R.id.btnSubmit) AppCompatButton btnSubmit;

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.f_signup;
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        btnClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called here, so only these two ids get any response.
        switch (v.getId()){
            case R.id.btnCross:
                getActivity().onBackPressed();
                break;
            case R.id.btnSubmit:
                // Passwords are compared only after the field validation passes; a mismatch shows
                // an alert and sends no request.
                if (Helper.validateEditTexts(new EditText[]{edtName, edtEmail, edtPhone, edtPass, edtPass2})) {
                    if (!edtPass.getText().toString().equals(edtPass2.getText().toString()))
                        Helper.showAlert(getActivity(), "Password not match");
                    else
                        register();
                }
                break;
        }
    }

    private void register(){
        new HTTPImb(FSignup.this,true){
            @Override
            public void onSuccess(JSONObject j) {
                // These are the credentials that getApps in FSelectType later posts to log in
                // again.
                getPref().setString(Pref.USERNAME, edtEmail.getText().toString());
                getPref().setString(Pref.PASSWORD, edtPass.getText().toString());
                // The fragments are cleared before FApps is added, so the signup screen is not
                // left beneath the app list.
                clearFragment();
                addFragment(new FApps());
            }

            @Override
            public String url() {
                return "https://content.example/appapi/register_me";
            }
        }.setPostParams("email",edtEmail)
                .setPostParams("name",edtName)
                .setPostParams("phone",edtPhone)
                .setPostParams("pwd",edtPass)
                .setPostParams("pwd2",edtPass2)
                .execute();
    }
}
