/*
 * Shows the details of one app and lets the user edit, preview, publish and limit access to it.
 * param stores the app bean. setView rebuilds a static catalogue of feature definitions and, when
 * a bean is present, fetches the app from the server. Each successful response replaces the bean
 * and calls setupContent, which binds text, colours and listeners. Clicks either open other
 * fragments with the same bean or start one of two server calls: publish, which marks a draft
 * active locally, and setGroup, which sends the access-switch state and rebinds from the reply.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.activities.ActivityLogin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAppsDetails extends BaseFragmentBridge {

    /**
     * Static, so every instance of this fragment shares one catalogue; generateList empties and
     * refills it each time a view is set up, and other readers see only the latest build.
     */
    public static ArrayList<BeanFeature> alFeatures = new ArrayList<>();
    /**
     * Shares the static lifetime of the catalogue and is emptied by each generateList call.
     */
    public static ArrayList<BeanFeature> activeFeatures = new ArrayList<>();

    @InjectView(R.id.imgIcon)
    ImageViewLoader img;

    @InjectView(R.id.btnGroup)
    AppCompatButton btnGroup;

    @InjectView(R.id.btnPreview)
    AppCompatButton btnPreview;

    @InjectView(R.id.tvName)
    TextView tvName;

    @InjectView(R.id.tvStatus)
    TextView tvStatus;

    @InjectView(R.id.tvExpiry)
    TextView tvExpiry;

    @InjectView(R.id.tvApCurrent)
    TextView tvApCurrent;

    @InjectView(R.id.tvAp)
    TextView tvAp;

    @InjectView(R.id.tvPlayStore)
    TextView tvPlayStore;

    @InjectView(R.id.btnPayment)
    AppCompatButton btnPayment;

    @InjectView(R.id.btnPublish)
    AppCompatButton btnPublish;

    @InjectView(R.id.btnBuyAp)
    AppCompatButton btnBuyAp;

    @InjectView(R.id.llHeader)
    LinearLayout llHeader;

    @InjectView(R.id.llContent)
    LinearLayout llContent;
    @InjectView(R.id.llThemes)
    LinearLayout llThemes;

    @InjectView(R.id.llPlayStore)
    LinearLayout llPlayStore;

    @InjectView(R.id.ivPlayStore)
    ImageView ivPlayStore;

    @InjectView(R.id.swGroup)
    SwitchCompat swGroup;

    @InjectView(R.id.llGroup)
    LinearLayout llGroup;

    @InjectView(R.id.llAp)
    LinearLayout llAp;

    /**
     * The app being shown: param stores the caller's object, then getData and setGroup overwrite
     * it with the server's copy, so later clicks and requests use the most recent server state.
     */
    BeanApps bean;

    @Override
    public GenericFragment param(Object bean) {
        // The cast throws ClassCastException for anything other than a BeanApps; a null passes and
        // is kept, which setView then skips fetching for.
        this.bean = (BeanApps) bean;
        return super.param(bean);
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int menuType() {
        return MENU_TYPE_EDITAPPS;
    }

    @Override
    public String infoTag() {
        return "appdetails";
    }

    @Override
    public String pageTitle() {
        // Falls back to an empty title when BaseHelper.isEmpty reports the name as empty.
        return !BaseHelper.isEmpty(bean.getAppName()) ? bean.getAppName() : "";
    }

    @Override
    public int setLayout() {
        return R.layout.f_apps_details;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        // The catalogue is rebuilt on every view setup, but the views are bound only when the
        // fetch succeeds, so they show layout defaults until then.
        generateList();
        if (bean != null)
            getData();
    }

    /**
     * Binds the current bean to the views; it runs again after each successful fetch, publish or
     * access change, so every visibility and colour is set explicitly rather than left from an
     * earlier bind.
     */
    private void setupContent() {

        img.loadImage(bean.getAppIcon());
        img.hideOverlay();

        tvName.setText(bean.getAppName());

        // Only the string "1" (any case) counts as active; "0" or any other value shows Inactive.
        tvStatus.setText(bean.getAppActive().equalsIgnoreCase("1") ? "Active" : "Inactive");

        swGroup.setChecked(bean.isEnableLogin());

        tvApCurrent.setText(bean.getAppPulsa());

        // Reset on every bind: the publish button always shows and the payment button is always
        // hidden, whichever branch follows.
        btnPublish.setVisibility(View.VISIBLE);
        btnPayment.setVisibility(View.GONE);

        // A "0" state is a draft: the button offers PUBLISH and the status turns red. Any other
        // state offers UPDATE, and the Play Store row takes the secondary colour instead of the
        // plain text colour.
        if (bean.getAppActive().equalsIgnoreCase("0")) {
            btnPublish.setText("PUBLISH");
            tvExpiry.setVisibility(View.GONE);
            tvAp.setVisibility(View.GONE);
            llAp.setVisibility(View.GONE);
            ivPlayStore.setColorFilter(ContextCompat.getColor(getContext(), R.color.text));
            tvPlayStore.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            tvStatus.setTextColor(getResources().getColor(R.color.textRed));
        } else {
            btnPublish.setText("UPDATE");
            ivPlayStore.setColorFilter(ContextCompat.getColor(getContext(), R.color.textSecondary));
            tvPlayStore.setTextColor(ContextCompat.getColor(getContext(), R.color.textSecondary));

            tvExpiry.setVisibility(View.GONE);
            tvAp.setVisibility(View.GONE);
            llAp.setVisibility(View.GONE);

            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text));

            tvApCurrent.setText(bean.getAppPulsa());
            // parseInt throws NumberFormatException unless the value is a plain integer. A balance
            // of "6" or lower turns red and "7" or higher stays normal; this check runs only for
            // apps that are not drafts.
            if (Integer.parseInt(bean.getAppPulsa()) <= 6) {
                tvApCurrent.setTextColor(getResources().getColor(R.color.textRed));
            } else {
                tvApCurrent.setTextColor(getResources().getColor(R.color.text));
            }
        }

        // Each of these views routes to onClick(View) below, which picks an action from the view
        // id.
        llHeader.setOnClickListener(this);
        llContent.setOnClickListener(this);
        llThemes.setOnClickListener(this);
        llPlayStore.setOnClickListener(this);
        btnBuyAp.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        img.setOnClickListener(this);
        btnGroup.setOnClickListener(this);
        // Registered after the setChecked call above, so the first bind does not trigger a
        // request; later user toggles do.
        swGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Turning access control on needs confirmation first, while turning it off sends
                // the change at once.
                if (isChecked) {
                    popupConfirmChangeGroup(buttonView);
                } else {
                    setGroup();
                }
            }
        });

        setupGroup();
    }

    /**
     * OK sends the switch state as it stands, which is on. Cancel unchecks the switch first so the
     * request carries "0"; unchecking also runs the listener's off branch, which calls setGroup
     * too.
     */
    public void popupConfirmChangeGroup(final CompoundButton sw) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("*By enabling this, your app will be allowed for the selected people");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setGroup();
            }
        });
        builder.setNegativeButton(R.string.iapps__cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sw.setChecked(false);
                setGroup();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, and then this fragment's own cases.
        super.onClick(v);
        // Declared outside the switch because only the content case assigns and uses it.
        int numGrid;
        switch (v.getId()) {
            case R.id.btnPreview:
                // Preview opens the login screen for this app and flags it as new through the
                // "isnew" extra.
                Intent intentPreview = new Intent(getActivity(), ActivityLogin.class);
                intentPreview.putExtra("appid", bean.getAppId());
                intentPreview.putExtra("appname", bean.getAppName());
                intentPreview.putExtra("isnew", true);
                startActivity(intentPreview);
                break;
            case R.id.imgIcon:
                addFragment(new FEditApps().param(bean).parent(this));
                break;
            case R.id.llThemes:
                addFragment(new FThemes().param(bean));
                break;
            case R.id.btnPayment:
                addFragment(new FPayment().param(bean));
                break;
            case R.id.btnPublish:
                // Publishing needs a name, keywords, both descriptions and an icon. A short
                // description still equal to the placeholder sentence also blocks it: both sides
                // are uppercased, so "write the app's description" matches. Any failure shows a
                // toast and opens the Play Store editor instead.
                if (Helper.isEmpty(bean.getAppName())
                        || Helper.isEmpty(bean.getAppKeywords())
                        || Helper.isEmpty(bean.getAppShortdes())
                        || Helper.isEmpty(bean.getAppFulldes())
                        || Helper.isEmpty(bean.getAppIcon())
                        || bean.getAppShortdes().toUpperCase().equals("Write the app's description".toUpperCase())) {
                    Toast.makeText(getActivity(), "Please fill your details on Play Store", Toast.LENGTH_SHORT).show();
                    addFragment(new FEditApps().param(bean).parent(this));
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // The wording depends on the draft state, which is read when the dialog is
                    // built.
                    if (bean.getAppActive().equalsIgnoreCase("0"))
                        builder.setMessage("Once published, you can't update Playstore Details.\n\nReady to publish?");
                    else
                        builder.setMessage("Update Apps?");
                    // Only YES contacts the server; the dialog closes before the request starts.
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            publish();
                        }
                    });
                    // Cancel sends nothing and only reports which action was dropped, based on the
                    // state at the time of the tap.
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (bean.getAppActive().equalsIgnoreCase("0"))
                                Toast.makeText(getContext(), "Publish Canceled", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getContext(), "Update Canceled", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.llHeader:
                addFragment(new FAppsHeader().param(bean).parent(this));
                break;
            case R.id.llContent:
                // A "list" home type opens the list editor; any other type opens the grid editor
                // with a column count.
                if (bean.getHomeType().equalsIgnoreCase("list")) {
                    addFragment(new FEditHome().param(bean).parent(this));
                } else {
                    // "grid1" gives 1 column and "grid3" gives 3; anything else, such as "grid2"
                    // or an unknown value, falls to the default of 2.
                    switch (bean.getHomeType()) {
                        default:
                            numGrid = 2;
                            break;
                        case "grid1":
                            numGrid = 1;
                            break;
                        case "grid3":
                            numGrid = 3;
                            break;
                    }
                    addFragment(new FEditHomeGrid().setNumGrid(numGrid).parent(this).param(bean));
                }
                break;
            case R.id.llPlayStore:
                addFragment(new FEditApps().param(bean).parent(this));
                break;
            case R.id.btnGroup:
                addFragment(new FGroupManage().param(bean).parent(this));
                break;
            case R.id.btnBuyAp:
                addFragment(new FPaymentAp().param(bean).parent(this));
                break;
        }
    }

    /**
     * Empties both lists and then adds 13 definitions. The first eight are singletons, and the
     * Inbox among them has setChangeAble(false). The last five have setSingleton(false); of these,
     * Gallery and Video reuse type 2 with their own ids and content flags.
     */
    public void generateList() {
        activeFeatures.clear();
        alFeatures.clear();

        // single-instance features
        alFeatures.add(new BeanFeature().setId(4).setType(4).setResIconDefault(R.drawable.ic_about).setName("About Us").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(5).setType(5).setResIconDefault(R.drawable.ic_socmed).setName("Social Media").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(6).setType(6).setResIconDefault(R.drawable.ic_promo).setName("Promotions").setSingleton(true));

        alFeatures.add(new BeanFeature().setId(9).setContentFlag(Converter.toTypeString(9)).setType(9).setResIconDefault(R.drawable.ic_faq).setName("FAQ").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(10).setContentFlag(Converter.toTypeString(10)).setType(10).setResIconDefault(R.drawable.ic_store).setName("Locations").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(11).setContentFlag(Converter.toTypeString(11)).setType(11).setResIconDefault(R.drawable.ic_news).setName("Latest Update").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(12).setContentFlag(Converter.toTypeString(12)).setType(12).setResIconDefault(R.drawable.ic_contactus).setName("Contact Us").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(13).setContentFlag(Converter.toTypeString(13)).setType(13).setResIconDefault(R.drawable.ic_inbox).setName("Inbox").setChangeAble(false).setSingleton(true));

        // features that can be added more than once
        alFeatures.add(new BeanFeature().setId(1).setContentFlag(Converter.toTypeString(1)).setType(1).setResIconDefault(R.drawable.ic_file).setName("Page").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(2).setContentFlag(Converter.toTypeString(2)).setType(2).setResIconDefault(R.drawable.ic_list).setName("Wall").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(3).setContentFlag(Converter.toTypeString(3)).setType(3).setResIconDefault(R.drawable.ic_product).setName("Product List").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(14).setContentFlag(Converter.toTypeString(14)).setType(2).setResIconDefault(R.drawable.ic_gallery).setName("Gallery").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(15).setContentFlag(Converter.toTypeString(15)).setType(2).setResIconDefault(R.drawable.ic_video_2).setName("Video").setSingleton(false));
    }

    /**
     * After the base handling, opens the Play Store details editor for this app.
     */
    @Override
    public void onEditApps() {
        super.onEditApps();
        addFragment(new FEditApps().param(bean).parent(this));
    }

    /**
     * Asks the parent list, which must be an FApps or the cast throws, to reload its apps before
     * the base completion runs.
     */
    @Override
    public void onDone() {
        ((FApps) getParent()).getApps();
        super.onDone();
    }

    /**
     * Shows the group-management button only while access control is on. It runs at the end of
     * setupContent, so after a toggle it updates only once the setGroup reply is bound.
     */
    private void setupGroup() {
        if (swGroup.isChecked()) {
            btnGroup.setVisibility(View.VISIBLE);
        } else {
            btnGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the app and account ids. On success a draft is marked active in the local bean and
     * rebound, which switches the button to UPDATE and the colours to the active branch; an app
     * that is already active only gets a toast.
     */
    private void publish() {
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject json) {
                if (bean.getAppActive().equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), bean.getAppName() + " will be published soon!", Toast.LENGTH_SHORT).show();
                    btnPublish.setText("UPDATE");
                    bean.setAppActive("1");
                    setupContent();
                } else {
                    Toast.makeText(getActivity(), bean.getAppName() + " updated!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/publish_from_draft";
            }
        }.setPostParams("app_id", bean.getAppId())
                .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .execute();
    }

    /**
     * Posts the app id and, on success, replaces the bean with the server's "app" object and binds
     * it. A JSONException is only printed, which leaves the old bean in place and the views
     * unbound.
     */
    public void getData() {
        new HTTPImb(this, ld) {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    bean = Converter.toApps(json.getJSONObject("app"), false);
                    setupContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/get_app";
            }
        }.setPostParams("app_id", bean.getAppId()).execute();
    }

    /**
     * Sends the switch state read when the call is made ("1" for on, "0" for off) with the app and
     * account ids, and then rebinds from the returned app. A parse failure is only printed.
     */
    private void setGroup() {
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    bean = Converter.toApps(json.getJSONObject("app"), false);
                    setupContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/edit_app_login";
            }
        }.setPostParams("app_id", bean.getAppId())
                .setPostParams("app_acc", Helper.getUser(getActivity()).getId())
                .setPostParams("app_login", swGroup.isChecked() ? "1" : "0")
                .execute();
    }
}
