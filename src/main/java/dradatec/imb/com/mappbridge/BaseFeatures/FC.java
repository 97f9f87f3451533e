/*
 * Feature editor for a list of categories. setView builds a drag adapter whose taps open an FBa
 * child editor for the chosen category, then loads the categories. contentResponse replaces al
 * with the parsed categories. The add button posts a new category named by itemTitle and then
 * reloads the list. save sends the title, comma lists of order and hidden flags and any icon
 * change, then refreshes the FEditHome parent and goes back.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragC;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.PopupName;
import dradatec.imb.com.mappbridge.R;

public class FC extends BaseFragmentFeature {
    @InjectView(R.id.tvSection) TextView tvSection;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.btnAdd) FloatingActionButton btnAdd;

    /**
     * Cancelled after a successful add when it is non-null.
     */
    PopupName popup;
    AdapterDragC adapter;
    ArrayList<BeanFeature> al = new ArrayList<>();

    @Override public String infoTag() {
        return "edittypec";
    }

    @Override public boolean enableLoadingCompound() {
        return true;
    }

    @Override public int setLayout() {
        return R.layout.f_c;
    }

    @Override public void setView(View v, Bundle savedInstanceState) {
        adapter = new AdapterDragC(getActivity(), al) {
            @Override public void itemSelected(int pos) {
                FBa fba = new FBa();
                // The child editor is titled "Edit Category" and receives this item's id as its
                // parent content id, plus its app id. Its parent is this FC, which FB casts back
                // when it saves or deletes.
                fba.setSectionTitle(childSectionTitle()).setItemTitle(childItemTitle()).setPageTitle("Edit " + sectionTitle())
                        .setParentContentId(item.getId())
                        .setChild(true).setAppId(item.getAppId()).param(adapter.getItem(pos)).parent(FC.this);
                addFragment(fba);
            }
        };

        Helper.setupDrag(recyclerView, adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        btnAdd.setOnClickListener(this);

        // The list is reloaded every time setView runs.
        refreshList();
        tvSection.setText(sectionTitle());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btnAdd) {
            // New categories are named with the fixed item title "Category".
            addCategory(itemTitle());
        }
    }

    public void refreshList() {
        // The item's id is passed as a string.
        getContent(String.valueOf(item.getId()));
    }

    @Override public void onDone() {
        save();
    }

    public String sectionTitle() {
        return "Category";
    }
    public String childSectionTitle() {
        return "Pages in this wall";
    }
    public String childItemTitle() {
        return "Page";
    }
    public String itemTitle() {
        return "Category";
    }

    @Override public String urlContent() {
        return "https://content.example/appapi/get_content_typeC";
    }
    @Override public void contentResponse(JSONObject j) {
        super.contentResponse(j);
        try {
            // Each response fully replaces the list; categories are not paged.
            al.clear();
            al.addAll(Converter.toTypeC(j.getJSONObject("results").getJSONArray("categories")));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addCategory(String name) {
        new HTTPImb(this, true) {
            @Override public void onSuccess(JSONObject j) {
                // On success the dialog is closed if one exists, the keyboard is hidden and the
                // list is reloaded.
                if(popup != null) popup.getDialog().cancel();
                UIHelper.hideKeyboard(getActivity());
                refreshList();
            }

            @Override public String url() {
                return "https://content.example/appapi/add_content_typeB";
            }
        }.setPostParams("content_id", item.getId()).setPostParams("app_id", item.getAppId()).setPostParams("category_name", name).execute();
    }

    private void save() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override public void onSuccess(JSONObject j) {
                ((FEditHome) getParent()).getContent();

                Toast.makeText(getActivity(), edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override public String url() {
                return "https://content.example/appapi/set_content_typeC";
            }
        };
        post.setPostParams("content_id", item.getId());
        post.setPostParams("articlename", edtTitle);

        String order = "";
        String hide = "";
        for(BeanFeature b : al) {
            // This uses the bean's own id rather than its type-A id. For example, ids 3 and 5 with
            // the second hidden give "3,5," and "0,1,".
            order += Integer.toString(b.getId()) + ",";
            hide += (b.getBeanB().isHide()? "1" : "0") + ",";
        }
        post.setPostParams("typeB_order", order);
        post.setPostParams("typeB_hidden", hide);

        // An updated image takes precedence over removal; if neither happened, no content_icon is
        // sent.
        if(isImageUpdated) post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if(isImageRemoved) post.setPostParams("content_icon", "");

        post.execute();
    }
}
