/*
 * Shows the stores of one content item in a drag-enabled RecyclerView and opens FStoreDetails to
 * edit or add a store. The fragment and its adapter share the list al, and contentResponse
 * replaces its contents in place so the adapter sees each reload. onDone saves only the item's
 * title and icon, then refreshes the FEditHome parent and goes back.
 */
package dradatec.imb.com.mappbridge.Features;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragStore;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FStore extends BaseFragmentFeature {
    AdapterDragStore adapter;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.btnAdd)
    FloatingActionButton btnAdd;
    /**
     * The same list object is passed to the adapter, so it must be changed in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    ArrayList<BeanStore> al = new ArrayList<>();

    @Override
    public String infoTag() {
        return "editstores";
    }

    @Override
    public int setLayout() {
        return R.layout.f_store;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // A tapped position is matched to the store at that index in al, which is then passed to
        // the details screen.
        adapter = new AdapterDragStore(getActivity(), al) {
            @Override
            public void itemSelected(int position) {
                FStore.this.addFragment(new FStoreDetails().param(FStore.this.al.get(position)).parent(FStore.this));
            }
        };
        Helper.setupDrag(recyclerView, adapter);

        // The server is asked for data only when the list is empty. When the user returns with
        // stores already loaded, the view is just redrawn from al.
        if (al.size() == 0)
            refreshList();
        else {
            if (ld != null)
                ld.hide();
            adapter.notifyDataSetChanged();
        }
        btnAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnAdd)
            addFragment(new FStoreDetails().parent(this));
    }

    @Override
    public void onDone() {
        save();
    }

    public void refreshList() {
        getContent(Integer.toString(item.getId()));
    }

    @Override
    public void contentResponse(JSONObject json) {
        try {
            al.clear();
            // clear followed by addAll replaces the stores in place. On a JSONException the list
            // is left empty and the error is only printed.
            al.addAll(Converter.toStoreArr(json.getJSONObject("results").getJSONArray("stores")));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject json) {
                Toast.makeText(FStore.this.getActivity(), edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                ((FEditHome) FStore.this.getParent()).getContent();
                FStore.this.getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://backend.example/appapi/edit_default_content";
            }
        };

        // Only content_id, articlename and the icon change are posted here; the contents of al are
        // not sent.
        post.setPostParams("content_id", item.getId())
                .setPostParams("articlename", edtTitle);

        if (isImageUpdated)
            post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if (isImageRemoved)
            post.setPostParams("content_icon", "");
        post.execute();
    }
}
