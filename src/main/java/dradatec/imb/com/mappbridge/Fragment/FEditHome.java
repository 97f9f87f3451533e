/*
 * Lets the user reorder, open, hide, delete and add the features on an app's home screen, and pick
 * the home menu style. The list shown is the shared static FAppsDetails.activeFeatures: getContent
 * refills it from the server for the parent's app id, and the drag adapter reorders that same list
 * in place. Tapping an item opens an editor fragment chosen by the feature's numeric type, and
 * removing an item hides it if it is a singleton or deletes it after confirmation. save posts the
 * current order as comma-separated ids, then either launches a preview or refreshes the parent and
 * goes back. Most methods cast getParent() to FAppsDetails, so parent() must be given one before
 * the view is set up.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.activities.ActivityLogin;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragHomeList;
import dradatec.imb.com.mappbridge.BaseFeatures.FA;
import dradatec.imb.com.mappbridge.BaseFeatures.FB;
import dradatec.imb.com.mappbridge.BaseFeatures.FC;
import dradatec.imb.com.mappbridge.Features.FAbout;
import dradatec.imb.com.mappbridge.Features.FContact;
import dradatec.imb.com.mappbridge.Features.FFaq;
import dradatec.imb.com.mappbridge.Features.FLatestupdate;
import dradatec.imb.com.mappbridge.Features.FPricelist;
import dradatec.imb.com.mappbridge.Features.FProductList;
import dradatec.imb.com.mappbridge.Features.FPromo;
import dradatec.imb.com.mappbridge.Features.FSocmed;
import dradatec.imb.com.mappbridge.Features.FStore;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FEditHome extends BaseFragmentEdit {

    RecyclerView recyclerView;
    FloatingActionButton btnAdd;
    AdapterDragHomeList adapter;
    AppCompatButton btnPreview;
    BeanApps bean;
    public final String MENU_LIST = "list";
    public final String MENU_GRID_1 = "grid1";
    public final String MENU_GRID_2 = "grid2";
    public final String MENU_GRID_3 = "grid3";
    /**
     * Read only by switchStyle to decide whether the two-column style needs a fragment swap;
     * nothing in these classes reassigns it, so it stays MENU_LIST.
     */
    public String currentStyle = MENU_LIST;
    /**
     * Casts the argument to BeanApps, so any other type throws ClassCastException; the requests
     * below read the bean from the parent instead of this field.
     */
    @Override  public GenericFragment param(Object obj) { bean = (BeanApps)obj; return super.param(obj); }
    @Override public GenericFragment parent(GenericFragment parent) { this.parent = parent; return super.parent(parent); }
    @Override public String infoTag() { return "editcontent"; }
    @Override public boolean enableLoadingCompound() { return true; }
    @Override public int menuType() { return MENU_TYPE_GRID; }
    @Override public String pageTitle() { return "Edit Content"; }
    @Override public int setLayout() { return R.layout.f_edit_home; }
    /**
     * Upper bound on activeFeatures checked before opening the add screen.
     */
    private final int MAX_FEATURE= 100;


    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        btnPreview = (AppCompatButton)rootView.findViewById(R.id.btnPreview);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        btnAdd = (FloatingActionButton) rootView.findViewById(R.id.btnAdd);
        btnPreview.setOnClickListener(this);
        // The adapter wraps the shared list itself, so the clear/addAll in getContent changes what
        // it shows once it is notified.
        adapter = new AdapterDragHomeList(getActivity(), FAppsDetails.activeFeatures) {
            @Override
            public void itemSelected(int position) { listClick((BeanFeature) FEditHome.this.adapter.getItem(position)); }

            @Override
            public void itemHide(int position,BeanFeature item) {
                // Singletons can be brought back from the add screen, so they are only hidden;
                // other features are deleted for good.
                if(item.isSingleton()) hideItem(position,item);
                else deleteItem(position,item);
            }
        };
        Helper.setupDrag(recyclerView, adapter);
        getContent();
        // Goes through the accessors, not the fields, so a subclass that overrides them hides its
        // own buttons; getContent's success callback shows them again.
        btnAdd().setVisibility(View.GONE);
        btnPreview().setVisibility(View.GONE);
        btnAdd().setOnClickListener(this);
    }

    public void filterList() {
        // Dismisses the loading indicator passed to getContent's request, if there is one.
        if(ld != null) ld.hide();
        adapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnPreview: save(true); break;
            case R.id.btnAdd:
                // The add screen opens only while fewer than 100 features are active; at 100 a
                // toast is shown instead.
                if(FAppsDetails.activeFeatures.size() < MAX_FEATURE) addFragment(new FFeatures().parent(this).param(((FAppsDetails) getParent()).bean));
                else  Toast.makeText(getContext(),"Max Feature (" + MAX_FEATURE +") reached",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void listClick(BeanFeature item) {
        // Type codes with no case here, such as 13, do nothing on tap; 14 opens the same editor as
        // 3.
        switch (item.getType()) {
            case 1 : addFragment(new FA().param(item).parent(this)); break;
            case 2 : addFragment(new FB().param(item).parent(this)); break;
            case 3 : addFragment(new FC().param(item).parent(this)); break;
            case 4 : addFragment(new FAbout().param(item).parent(this)); break;
            case 5 :  addFragment(new FSocmed().param(item).parent(this)); break;
            case 6 :  addFragment(new FPromo().param(item).parent(this)); break;
            case 7 :  addFragment(new FProductList().param(item).parent(this)); break;
            case 8 : addFragment(new FPricelist().param(item).parent(this)); break;
            case 9 : addFragment(new FFaq().param(item).parent(this)); break;
            case 10 : addFragment(new FStore().param(item).parent(this)); break;
            case 11 : addFragment(new FLatestupdate().param(item).parent(this)); break;
            case 12 : addFragment(new FContact().param(item).parent(this)); break;
            case 14 : addFragment(new FC().param(item).parent(this)); break;
        }
    }

    public AdapterDragHomeList adapter() { return adapter; }

    @Override
    public void onSwitchToGrid() {
        super.onSwitchToGrid();
        // The grid toggle always chooses the two-column style.
        switchStyle(MENU_GRID_2);
    }

    @Override
    public void onSwitchToList() {
        super.onSwitchToList();
        switchStyle(MENU_LIST);
    }

    /**
     * No-op on the list screen; the grid subclass overrides it to change the column count.
     */
    public void switchToGrid(int numGrid) {

    }

    @Override
    public void onDone() { save(false); }
    public FloatingActionButton btnAdd() { return btnAdd; }
    public AppCompatButton btnPreview() { return btnPreview; }

    public void getContent() {
        // With no app bean on the parent, no request is made and the list keeps its current
        // contents.
        if(((FAppsDetails) getParent()).bean != null) {
            new HTTPImb(this, ld) {
                @Override
                public String url() {
                    return "https://api.example/appapi/get_content";
                }

                @Override
                public void onSuccess(JSONObject j) {
                    try {
                        // Clearing first keeps a refresh from duplicating entries; Converter
                        // builds the features from the JSON "content" array, matched against the
                        // full catalogue alFeatures.
                        FAppsDetails.activeFeatures.clear();
                        FAppsDetails.activeFeatures.addAll(Converter.toFeatureArr(j.getJSONArray("content"),FAppsDetails.alFeatures));
                        filterList();
                    } catch (JSONException e) {
                        // A JSONException skips filterList, but the buttons below are still shown.
                        e.printStackTrace();
                    }
                    btnAdd().setVisibility(View.VISIBLE);
                    btnPreview().setVisibility(View.VISIBLE);
                }
            }.setGetParams("app_id",((FAppsDetails) getParent()).bean.getAppId())
                    .execute();
        }
    }

    /**
     * On success the feature is flagged hidden and unselected, which lets FFeatures list it again
     * and route a tap to unhide rather than add.
     */
    public void hideItem(int position,final BeanFeature bean) {
        new HTTPImb(this, true) {
            @Override
            public String url() {
                return "https://api.example/appapi/hide_content";
            }

            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(getActivity(),"Use the + button to activate this feature again" , Toast.LENGTH_SHORT).show();
                bean.setHide(true);
                bean.setSelected(false);
                adapter().removeItem(position);
                adapter().notifyDataSetChanged();
            }
        }.setPostParams("content_id", bean.getId()).execute();
    }

    /**
     * Nothing is sent unless the user confirms; the server call carries both the content id and
     * the app id.
     */
    public void deleteItem(final int position,final BeanFeature bean) {
        Helper.confirm(getActivity(), "Warning", "Are you sure you want to delete this feature? You won't be able to get your data back", new BaseHelper.ConfirmListener() {
            @Override
            public void onYes() {
                new HTTPImb(FEditHome.this, true) {
                    @Override
                    public String url() {
                        return "https://api.example/appapi/del_content";
                    }

                    @Override
                    public void onSuccess(JSONObject j) {
                        bean.setSelected(false);
                        // Also clears the selected flag on the catalogue entry with the same id,
                        // so FFeatures offers that feature again.
                        for (BeanFeature b : FAppsDetails.alFeatures) if(b.getId() == bean.getId()) b.setSelected(false);
                        adapter().removeItem(position);
                        adapter().notifyDataSetChanged();
                    }
                }.setPostParams("content_id",bean.getId())
                        .setPostParams("app_id", ((FAppsDetails)getParent()).bean.getAppId())
                        .execute();
            }
        });
    }

    /**
     * The style is applied locally only after the server accepts it: the parent bean's home type
     * is updated, then the matching screen or column count is shown.
     */
    public void switchStyle(final String style) {
        new HTTPImb(this, true) {
            @Override
            public String url() { return "https://api.example/appapi/set_home_menu_style"; }

            @Override
            public void onSuccess(JSONObject j) {
                ((FAppsDetails)getParent()).bean.setHomeType(style);

                switch (style) {
                    case MENU_LIST :
                        // List style pops the current screen and pushes a fresh list editor with
                        // the same parent, so it still resolves FAppsDetails.
                        getActivity().getSupportFragmentManager().popBackStack();
                        addFragment(new FEditHome().parent(getParent()));
                        break;

                    case MENU_GRID_2 :
                        // Coming from the list style, the screen is swapped for the grid editor;
                        // otherwise only the column count changes.
                        if(currentStyle.equalsIgnoreCase(MENU_LIST))  {
                            getActivity().getSupportFragmentManager().popBackStack();
                            addFragment(new FEditHomeGrid().parent(getParent()));
                        }
                        else switchToGrid(2);
                        break;
                    case MENU_GRID_1 :
                        switchToGrid(1);
                        break;
                    case MENU_GRID_3 :
                        switchToGrid(3);
                        break;

                }
            }

        }.setPostParams("app_id", ((FAppsDetails) getParent()).bean.getAppId())
                .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .setPostParams("menu_style", style)
                .execute();

    }

    /**
     * Example: items with ids 5, 9 and 12 in that order give the string "5,9,12," with a trailing
     * comma.
     */
    public void save(final boolean doPreview) {
        // Comma-separated feature ids in their current display order
        String order = "";
        // Uses adapter(), so the grid subclass sends the order held by its own grid adapter.
        for(Object o : adapter().getItems()) {
            BeanFeature b = (BeanFeature)o;
            order += Integer.toString(b.getId()) + ",";
        }

        new HTTPImb(this, true) {
            @Override
            public String url() {
                return "https://api.example/appapi/save_urutan";
            }

            @Override
            public void onSuccess(JSONObject j) {
                if(doPreview) {
                    // Preview starts ActivityLogin with the app id, app name and an isnew flag of
                    // true.
                    Intent i = new Intent(getActivity(), ActivityLogin.class);
                    i.putExtra("appid",((FAppsDetails)getParent()).bean.getAppId());
                    i.putExtra("appname",((FAppsDetails)getParent()).bean.getAppName());
                    i.putExtra("isnew",true);
                    startActivity(i);
                }
                else {
                    Toast.makeText(getActivity(), ((FAppsDetails) getParent()).bean.getAppName() + " updated", Toast.LENGTH_SHORT).show();
                    ((FAppsDetails) parent).getData();
                    getActivity().onBackPressed();
                }
            }
        }.setPostParams("app_id",((FAppsDetails)getParent()).bean.getAppId())
                .setPostParams("order",order)
                .execute();
    }
}
