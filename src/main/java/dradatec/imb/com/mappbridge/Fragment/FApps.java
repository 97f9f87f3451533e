/*
 * Shows the signed-in account's apps in a grid and reloads them from a login request that also
 * returns account, agent and affiliate data. getApps runs on first view, on pull-to-refresh, from
 * the refresh button, after an app is created and from gotoDetails. Each success stores the
 * response sections in preferences, rebuilds the shared list al with a create-app placeholder at
 * index 0, and updates the quota max_apps. Tapping index 0 opens type selection unless the quota
 * is reached, while other cells open details. Adapter callbacks also preview an app through the
 * login activity and share a store link.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.activities.ActivityLogin;
import com.imb.appear.demo.helpers.UIHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.AHome;
import dradatec.imb.com.mappbridge.Adapter.AdapterApps;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.PopupNameWType;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

public class FApps extends BaseFragmentBridge implements SwipeRefreshLayout.OnRefreshListener  {

    /**
     * Backs the adapter. It is cleared and refilled in place so the adapter keeps the same list,
     * and after a successful load index 0 holds the placeholder.
     */
    ArrayList<BeanApps> al = new ArrayList<>();
    @InjectView(R.id.lv)
    GridView gv;
    @InjectView(R.id.sr)
    SwipeRefreshLayout sr;
    @InjectView(R.id.btnScan)
    AppCompatButton btnScan;
    @InjectView(R.id.btnRefresh)
    FloatingActionButton btnRefresh;
    @InjectView(R.id.btnLogout)
    FloatingActionButton btnLogout;
    @InjectView(R.id.rlAgent)
    RelativeLayout rlAgent;
    @InjectView(R.id.rlExpiry)
    RelativeLayout rlExpiry;
    @InjectView(R.id.tvExpiry)
    TextView tvExpiry;
    AdapterApps adapter;

    private static final int min_app = 168;
    /**
     * Defaults to 1 until a response supplies aff_jumlah_app.
     */
    private int max_apps = 1;
    private static final int CODE_CREATE_APP = 1706;
    /**
     * Cancelled when createApps succeeds.
     */
    PopupNameWType popup;

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }


    @Override
    public int setLayout() {
        return R.layout.f_apps;
    }

    @Override
    public String infoTag() {
        return "myapps";
    }

    @Override
    public boolean showCross() {
        return false;
    }

    @Override
    public boolean showMenu() {
        return true;
    }

    @Override
    public boolean showDone() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "My Apps";
    }

    @Override
    public int menuType() {
        return MENU_TYPE_MYAPPS;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {

        // These callbacks index straight into al, so they depend on the placeholder sitting at
        // position 0, which click and share skip.
        adapter = new AdapterApps(getActivity(), al, R.layout.cell_apps) {
            @Override
            public void onItemClick(int i) {
                if (i != 0) {
                    addFragment(new FAppsDetails().param(al.get(i)).parent(FApps.this));
                }
            }

            @Override
            public void onItemPreview(int i) {
                // Preview opens the login activity with the app id, its name and isnew set to
                // true.
                Intent intentPreview = new Intent(getActivity(), ActivityLogin.class);
                intentPreview.putExtra("appid", al.get(i).getAppId());
                intentPreview.putExtra("appname", al.get(i).getAppName());
                intentPreview.putExtra("isnew", true);
                startActivity(intentPreview);

            }

            @Override
            public void onShare(int i) {
                if (i != 0) {
                    BeanApps app = al.get(i);
                    if (!BaseHelper.isEmpty(app.getAppId()) && BaseHelper.isNumeric(app.getAppId())) {
                        // Runs only after the emptiness and numeric checks pass; ids of zero or
                        // below are still rejected.
                        int idApp = Integer.parseInt(app.getAppId());
                        if (idApp <= 0) {
                            Toast.makeText(getContext(), "Invalid App Id", Toast.LENGTH_SHORT).show();
                        } else {
                            String packageName = "com.imb.mapp";
                            // older apps (and app 179) are published under the appear package
                            if (idApp >= min_app && idApp != 179) {
                                packageName = "com.imb.mapp";
                            } else {
                                packageName = "com.imb.appear";
                            }
                            // The app id is appended directly to the package name with no
                            // separator, so id 200 ends the link with com.imb.mapp200.
                            String text = "Download our apps in playstore https://play.google.com/store/apps/details?id=" + packageName + app.getAppId();
                            ShareCompat.IntentBuilder.from(getActivity())
                                    .setText(text)
                                    .setType("text/plain")
                                    .setChooserTitle("Share Your Apps")
                                    .startChooser();
                        }
                    } else {
                        Toast.makeText(getContext(), "Invalid App Id", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };
        gv.setAdapter(adapter);
        // Grid taps go to this fragment's onItemClick below, not to the adapter's onItemClick
        // callback.
        gv.setOnItemClickListener(this);
        sr.setOnRefreshListener(this);
        UIHelper.setRefreshColor(sr);
        btnScan.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        getApps();
        rlAgent.setVisibility(View.GONE);

        ((AHome) getActivity()).activatePushNotif();
    }

    @Override
    public void onAgent() {
        super.onAgent();
        // An agent id of 0 means no agent. In that case performClick sends control through
        // onClick's btnScan case to open the scanner.
        if (Helper.getAgent(getActivity()).getId() != 0) {
            addFragment(new FAgent());
        } else {
            btnScan.performClick();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnScan:
                addFragment(new FAgentScan());
                break;
            case R.id.btnRefresh:
                ld.showLoading();
                // Both buttons stay hidden while the request runs, and onFail shows them again.
                btnRefresh.hide();
                btnLogout.hide();
                getApps();
                break;
            case R.id.btnLogout:
                btnRefresh.hide();
                btnLogout.hide();
                onLogout();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // the first cell is the "create app" placeholder
        if(position==0){
            ArrayList<BeanApps> listPublished = new ArrayList<>();
            for (BeanApps apps : al) {
                // Counts every real app whose active flag is "0", skipping the placeholder.
                if (!apps.isCreateApps() && apps.getAppActive().equalsIgnoreCase("0")) {
                    listPublished.add(apps);
                }
            }
            // Example with max_apps of 1: with 0 or 1 counted apps the type selection opens, and
            // with 2 the quota popup shows.
            if (listPublished.size() >= max_apps + 1) {
                popupMaxAppsQuota();
            } else {
                // The tag f_select_type names this fragment in the back stack.
                addFragment(new FSelectType().parent(this), "f_select_type");
            }
        }else {
            addFragment(new FAppsDetails().param(al.get(position)).parent(this));
        }



    }

    private void popupMaxAppsQuota() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Maximum Quota Reached");
        builder.setMessage("Please Upgrade Your Account\nMaximum published application : " + String.valueOf(max_apps));
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onRefresh() {
        getApps();
    }

    @Override
    public void onLogout() {
        super.onLogout(); 
        // Resets the preferences, empties the fragment stack and leaves the login fragment on top.
        getPref().clear();
        clearFragment();
        addFragment(new FLogin());
    }

    public void gotoDetails(BeanApps bean) {
        addFragment(new FAppsDetails().param(bean).parent(this));
        // Reloads the list after opening details, so the grid is current when the user comes back.
        getApps();
    }

    public void getApps() {

        // Sends the username and password stored in preferences, with ld as the loading indicator.
        new HTTPImb(this, ld) {
            @Override
            public String url() {
                return "https://mapp-content.example/appapi/login_me";

            }

            @Override
            public void onSuccess(JSONObject j) {
                // Stops the pull-to-refresh spinner before parsing, so it stops even if parsing
                // throws.
                sr.setRefreshing(false);
                try {
                    // Stores each section as a raw string. The apps string is parsed again below
                    // from the stored preference.
                    getPref().setString(Pref.PREF_ACC, j.optString("acc"));
                    getPref().setString(Pref.PREF_APPS, j.optString("apps"));
                    getPref().setString(Pref.PREF_AGENT, j.optString("agent"));
                    getPref().setString(Pref.PREF_AFFI, j.optString("aff"));
                    getPref().setString(Pref.AFF_TYPE, j.optString("aff_type"));
                    rlAgent.setVisibility(View.GONE);
                    JSONObject jAff = j.optJSONObject("aff");
                    // The expiry row shows only when the affiliate object has a non-empty expiry
                    // date, which is reformatted from yyyy-MM-dd to dd MMM, yyyy.
                    if(jAff!=null
                            &&(!jAff.optString("aff_exp_date_app","").equals("")))
                    {
                        rlExpiry.setVisibility(View.VISIBLE);
                        tvExpiry.setText("Expired Date : " + BaseHelper.formatDateTime(jAff.optString("aff_exp_date_app"), "yyyy-MM-dd", "dd MMM, yyyy"));
                    }else {
                        rlExpiry.setVisibility(View.GONE);
                    }

                    // If the stored apps string is not a JSON array, the exception skips the rest
                    // of this block and al keeps its previous contents.
                    ArrayList<BeanApps> apps = Converter.toAppsArr(new JSONArray(getPref().getString(Pref.PREF_APPS)), false);
                    al.clear();
                    al.addAll(apps);
                    // The placeholder is inserted after addAll, so server apps move to indexes 1
                    // to n, matching the position checks above.
                    al.add(0, new BeanApps().setCreateApps(true));

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try block, so the quota still updates when parsing the apps
                // fails. If aff_type lacks the key, max_apps is reset to 1.
                JSONObject affType = j.optJSONObject("aff_type");
                if (affType != null) {
                    max_apps = affType.optInt("aff_jumlah_app", 1);
                }
            }

            @Override
            public void onFail(int code, JSONObject j) {
                super.onFail(code, j);
            }

            @Override
            public void onFail(int code, String message) {
                // Brings back the buttons hidden by refresh or logout and stops the spinner.
                btnRefresh.show();
                btnLogout.show();
                sr.setRefreshing(false);
                FApps.this.ld.showLoading("Loading");
                super.onFail(code,message);
            }

            }.setPostParams("usrname", getPref().getString(Pref.USERNAME))
                    .setPostParams("pswd", getPref().getString(Pref.PASSWORD))
                    .execute();
    }

    public void createApps(String appName, String type) {

        // Posts the title, type and the current user's id. On success it closes the popup dialog
        // and reloads the list with the spinner showing.
        new HTTPImb(this, true) {
            @Override
            public String url() {
                return "https://mapp-content.example/appapi/add_app";
            }

            @Override
            public void onSuccess(JSONObject j) {
                popup.getDialog().cancel();
                sr.setRefreshing(true);
                getApps();
            }

        }
                .setPostParams("apptitle", appName)
                .setPostParams("app_type", type)
                .setPostParams("app_acc", Helper.getUser(getActivity()).getId())
                .execute();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for CODE_CREATE_APP stop here without reaching the superclass, while every other
        // request code is passed on.
        switch (requestCode) {
            case CODE_CREATE_APP:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
