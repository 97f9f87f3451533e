/*
 * Lets the user file a complaint about their agent. setView binds the spinner to the list al
 * through an ArrayAdapter, then getTemplate loads complaint templates from the server into al.
 * Submitting requires a selected template and posts the user's account id, the agent's username,
 * the template id and the free-text message, then goes back.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanReportTemplate;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAgentReport extends BaseFragmentBridge{

    @InjectView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @InjectView(R.id.spinner)
    AppCompatSpinner spinner;

    @InjectView(R.id.edt)
    AppCompatEditText edt;

    /**
     * The adapter holds this list itself, so it must be filled in place and never replaced.
     */
    ArrayList<BeanReportTemplate> al = new ArrayList<>();

    ArrayAdapter<BeanReportTemplate> adapter;

    @Override
    public boolean showDone() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "Report";
    }

    @Override
    public int setLayout() {
        return R.layout.f_agent_report;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {

        // ArrayAdapter shows each template using its toString text.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, al);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        btnSubmit.setOnClickListener(this);

        getTemplate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.btnSubmit:
                // The selection is null while the template list is still empty, such as before
                // getTemplate returns, so submitting is blocked with an alert.
                if(spinner.getSelectedItem() == null) Helper.showAlert(getActivity(), "Please select a complaint");
                else submitReport();
                break;
        }
    }

    private void getTemplate(){
        new HTTPImb(this, ld) {
            @Override
            public void onSuccess(JSONObject j) {
                // Clears old entries first so a repeated load does not duplicate templates.
                al.clear();
                try {
                    al.addAll(Converter.toReportTemplateArr(j.getJSONArray("templates")));
                    // The spinner only shows the new templates after this notification.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://content.example/appapi/ia_complaint_template";
            }
        }.execute();
    }

    /**
     * Reached only with a selected template, so the cast of getSelectedItem has an item to cast.
     */
    private void submitReport(){

        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(getActivity(), "Report submitted", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://content.example/appapi/submit_complaint";
            }
        }
                .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .setPostParams("agent_id", Helper.getAgent(getActivity()).getUsername())
                .setPostParams("complaint_template_id", ((BeanReportTemplate) spinner.getSelectedItem()).getId())
                .setPostParams("additional_msg", edt)
                .execute();
    }
}
