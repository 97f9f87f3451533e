/*
 * Shows the user's assigned agent, read through Helper.getAgent when the view is built: photo,
 * name, e-mail, phone, and rank image and text when present. Tapping the e-mail row opens an
 * e-mail intent, the call row opens a call intent, and the report button pushes FAgentReport.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanAgent;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAgent extends BaseFragmentBridge{

    @InjectView(R.id.imgProfile)
    ImageViewLoader imgProfile;

    @InjectView(R.id.imgRank)
    ImageViewLoader imgRank;

    @InjectView(R.id.btnMenu)
    ImageButton btnMenu;

    @InjectView(R.id.btnCross)
    ImageButton btnCross;

    @InjectView(R.id.btnReport)
    AppCompatButton btnReport;

    @InjectView(R.id.tvName)
    TextView tvName;

    /**
     * The phone text view and its row use the layout ids tvCall and llCall.
     */
    @InjectView(R.id.tvCall)
    TextView tvPhone;

    @InjectView(R.id.tvEmail)
    TextView tvEmail;

    @InjectView(R.id.tvRank)
    TextView tvRank;

    @InjectView(R.id.llCall)
    View llPhone;
    @InjectView(R.id.llEmail)
    View llEmail;

    BeanAgent agent;

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "Your Agent";
    }

    @Override
    public int setLayout() {
        return R.layout.f_agent;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {

        // The rest of setView and every click case read agent, so it must be non-null here.
        agent = Helper.getAgent(getActivity());

        imgProfile.setImgFail(R.drawable.ic_person);
        imgProfile.loadImage(agent.getImg());
        imgProfile.hideOverlay();

        tvName.setText(agent.getName());
        tvEmail.setText(agent.getEmail());
        tvPhone.setText(agent.getPhone());

        // A missing rank image hides the view so no empty space is left; the rank text is hidden
        // the same way.
        if(!Helper.isEmpty(agent.getRankImg())){
            imgRank.setVisibility(View.VISIBLE);
            imgRank.loadImage(agent.getRankImg());
            imgRank.hideOverlay();
        }else{
            imgRank.setVisibility(View.GONE);
        }
        if(!Helper.isEmpty(agent.getRank())){
            tvRank.setText(agent.getRank());
        }else{
            tvRank.setVisibility(View.GONE);
        }
        llEmail.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        // The cross and menu buttons have no case in this onClick; their clicks reach only the
        // inherited handler.
        btnCross.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The inherited handler sees every click first, then the ids below are matched.
        super.onClick(v);
        switch(v.getId()){
            case R.id.llEmail:
                // Opens an e-mail to the agent with an empty third argument.
                Helper.intentEmail(getActivity(), agent.getEmail(), "");
                break;
            case R.id.btnReport:
                addFragment(new FAgentReport());
                break;
            case R.id.llCall:
                Helper.intentCall(getActivity(), agent.getPhone());
                break;
        }
    }
}
