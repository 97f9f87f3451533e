/*
 * Login screen that validates username and password and posts them to the login endpoint. On
 * success it stores the credentials and several response fields in preferences, clears fragments
 * and opens the apps screen. The sign-up and forgot buttons push their own screens.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import com.iapps.libs.helpers.HTTPImb;

import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

public class FLogin extends BaseFragmentBridge {

    @InjectView(R.id.btnSignup)     AppCompatButton btnSignup;
    @InjectView(R.id.btnForgot)     AppCompatButton btnForgot;
    @InjectView(R.id.btnLogin)      AppCompatButton btnLogin;
    @InjectView(R.id.edtUsername)   EditText edtUsername;
    @InjectView(R.id.edtPass)       EditText edtPass;


    @Override public String pageTitle() {
        return "Login";
    }

    @Override public int setLayout() {
        return R.layout.f_login;
    }

    @Override public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        btnForgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only these three button ids are handled. Other clicks fall through with no action.
        switch (v.getId()){
            case R.id.btnLogin:
                // Both fields must pass Helper.validateEditTexts before any request is made.
                if(Helper.validateEditTexts(edtUsername,edtPass))
                    login();
                break;

            case R.id.btnSignup:
                addFragment(new FSignup());
                break;

            case R.id.btnForgot:
                addFragment(new FForgot());
                break;
        }
    }


    private void login(){
        new HTTPImb(this,true) {
            @Override public String url() {
                return "https://mapp-content.example/appapi/login_me";
            }

            // The username and password are read from the fields when the response arrives, not
            // when login was tapped, so edits made meanwhile are what get stored.
            @Override public void onSuccess(JSONObject j) {
                getPref().setString(Pref.USERNAME,edtUsername.getText().toString());
                getPref().setString(Pref.PASSWORD,edtPass.getText().toString());
                // optString yields an empty string for a missing key, so absent response fields
                // are saved as "" rather than failing.
                getPref().setString(Pref.PREF_ACC,j.optString("acc"));
                getPref().setString(Pref.PREF_AFFI,j.optString("aff"));
                getPref().setString(Pref.AFF_TYPE,j.optString("aff_type"));
                getPref().setString(Pref.PREF_APPS,j.optString("apps"));
                getPref().setString(Pref.PREF_AGENT,j.optString("agent"));

                // All preference writes finish before the screen switches to FApps.
                clearFragment();
                addFragment(new FApps());
            }
        }.setPostParams("usrname",edtUsername).setPostParams("pswd",edtPass).execute();
    }

}
