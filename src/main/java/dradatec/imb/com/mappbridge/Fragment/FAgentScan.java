/*
 * Links the user to an agent by a code typed into edtCode. A submit click first checks that the
 * code is not empty, then registerAgent posts it with the user's account id. On success the agent
 * JSON is saved to preferences and the fragment stack is replaced by FAgent.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;

import com.iapps.libs.helpers.HTTPImb;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

public class FAgentScan extends BaseFragmentBridge{

    @InjectView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @InjectView(R.id.edtCode)
    AppCompatEditText edtCode;

    @Override
    public String pageTitle() {
        return "Get an Agent";
    }

    @Override
    public int setLayout() {
        return R.layout.f_scan;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.btnSubmit:
                // An empty code stops here and no request is sent.
                if(Helper.validateEditTexts(new EditText[]{edtCode})){
                    registerAgent();
                }
                break;
        }
    }

    private void registerAgent(){
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // The agent is stored as a JSON string under PREF_AGENT before FAgent is
                    // created, since FAgent loads its agent when its view is built.
                    getPref().setString(Pref.PREF_AGENT, j.getJSONObject("agent").toString());
                    // Clearing the stack first means back does not return to this code entry page.
                    clearFragment();
                    addFragment(new FAgent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://content.example/appapi/ia_agent_registration";
            }
        }.setPostParams("agent_id", edtCode)
                .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .execute();
    }

}
