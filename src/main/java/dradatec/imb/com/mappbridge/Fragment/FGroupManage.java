/*
 * Lists the users of one app's group and lets the owner accept or remove them. param supplies the
 * app, and setView builds the adapter and loads users with the app id. Row callbacks either open a
 * profile popup or call accept/reject, which both go through userStatus. userStatus posts the user
 * id with status "1" (accept) or "2" (remove) and then updates the shared list in place. The
 * adapter then refreshes and the popup is dismissed. param must run before setView, since getData
 * reads the app bean.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.Converter;
import com.imb.appear.demo.helpers.Helper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.mappbridge.Adapter.AdapterGroupManage;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.PopupProfile;
import dradatec.imb.com.mappbridge.R;

public class FGroupManage extends BaseFragmentBridge {
    @InjectView(R.id.rv)        RecyclerView rv;

    /**
     * The same list instance is handed to the adapter and mutated in place, so
     * notifyDataSetChanged is enough to show changes.
     */
    ArrayList<BeanGroupUser> al = new ArrayList<>();
    AdapterGroupManage adapter;
    BeanApps bean;
    /**
     * Holds the most recently opened profile popup, so a status change can dismiss it. It stays
     * null until a row is tapped.
     */
    PopupProfile popup;

    @Override
    public GenericFragment param(Object obj) {
        // The object passed in must be a BeanApps, or the cast throws. Its app id is later posted
        // by getData.
        this.bean = (BeanApps) obj;
        return super.param(obj);
    }

    @Override
    public boolean showDone() {
        return false;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override public String pageTitle() {
        return "Manage Users";
    }

    @Override public int setLayout() {
        return R.layout.f_group_manage;
    }

    @Override public int setMenuLayout() {
        return 0;
    }

    @Override public void setView(View view, Bundle savedInstanceState) {
        adapter = new AdapterGroupManage(getActivity(),al,R.layout.cell_group_manage) {
            @Override
            public void itemSelected(int i) {
                // Each tap builds a new popup with the tapped user, its index and this fragment as
                // parent. This replaces the previous reference.
                popup = new PopupProfile()
                        .setUser(al.get(i))
                        .setPosition(i)
                        .setParent(FGroupManage.this);
                popup.show(getChildFragmentManager(),"popupProfile");
            }

            @Override
            public void userAccept(int position) {
                accept(position);
            }

            @Override
            public void userReject(int position) {
                reject(position);
            }
        };
        adapter.setRecyclerView(rv);

        getData();
    }

    private void getData(){
        new HTTPImb(this,ld) {
            @Override
            public String url() {
                return "https://mapp-content.example/appapi/closed_get_user";
            }


            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // The list is cleared before adding so a reload replaces rows instead of
                    // appending duplicates.
                    al.clear();
                    al.addAll(Converter.toGroupUserArr(j.getJSONArray("results")));
                    adapter.notifyDataSetChanged();

                    // An empty result shows a message through the loading view instead of an empty
                    // list.
                    if (al.isEmpty())
                        ld.showError("","Currently you have no user in your group");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setPostParams("app_id",bean.getAppId()).execute();
    }


    public void reject(final int position){
        // Only users already active (status "1") are asked for confirmation before removal. A
        // pending user is removed straight away, for example status "0" goes directly to
        // userStatus(position, "2").
        if(al.get(position).getStatus().equals("1"))
            Helper.confirm(getActivity(), "", "Are you sure want to remove " + al.get(position).getName() + " from this group?", new BaseHelper.ConfirmListener() {
                @Override
                public void onYes() {
                    userStatus(position,"2");
                }
            });
        else
            userStatus(position,"2");
    }

    public void accept(int position){
        userStatus(position,"1");
    }


    /**
     * position is the list index at request time. onSuccess uses that same index when the response
     * arrives to remove or update the row.
     */
    private void userStatus(final int position, final String status){
        new HTTPImb(this,true) {
            @Override
            public String url() {
                return "https://mapp-content.example/appapi/closed_activate";
            }


            @Override
            public void onSuccess(JSONObject j) {
                // Status "2" drops the row from the list. Any other status is written onto the
                // user bean, so the row stays and shows the new state.
                if(status.equalsIgnoreCase("2"))
                    al.remove(position);
                else
                    al.get(position).setStatus(status);

                // The popup is null when accept/reject came from row buttons before any popup was
                // opened.
                if (popup != null)
                    popup.dismiss();

                adapter.notifyDataSetChanged();

                // Removing the last user switches to the same empty-group message used after
                // loading.
                if (al.isEmpty())
                    ld.showError("","Currently you have no user in your group");
            }
        }.setPostParams("macc_id",al.get(position).getId()).setPostParams("macc_active",status).execute();
    }
}
