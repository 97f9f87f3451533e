/*
 * Shows the features that can be added to the app's home screen in a three-column grid split into
 * two labelled sections. Candidates come from the shared catalogue FAppsDetails.alFeatures after
 * filtering. Tapping a hidden feature posts an unhide, and any other feature posts an add. On
 * success the feature's flags are updated, the FEditHome that opened this screen reloads its
 * content, and this screen closes. parent() must be given an FEditHome and param() a BeanApps.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterFeatures;
import dradatec.imb.com.mappbridge.Adapter.SectionedGridRecyclerViewAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.R;

public class FFeatures extends BaseFragmentBridge {
    @InjectView(R.id.gv) RecyclerView recyclerView;
    BeanApps beanApps;
    AdapterFeatures adapter;
    FEditHome parent;
    @Override public GenericFragment param(Object obj) { beanApps = (BeanApps)obj; return super.param(obj); }
    /**
     * Casts to FEditHome, so any other parent throws ClassCastException.
     */
    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FEditHome)parent; return super.parent(parent); }
    @Override public boolean showDone() { return false; }
    @Override public String pageTitle() { return "Add Features"; }
    @Override public int setLayout() { return R.layout.f_features; }

    @Override
    public void setView(View v, Bundle sis) {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.gv);
        recyclerView.setHasFixedSize(true);
        // Three columns for the feature cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new AdapterFeatures(getActivity(), filterFeatureList()) { @Override public void onItemClick(BeanFeature bean, int position) {
            // A hidden feature already has a content id on the server, so it is unhidden rather
            // than added again.
            if(bean.isHide()) unhide(bean);
            else add(bean);
        }
        };

        List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<>();
        // The last five candidates form the "Multiple Features" section and any before them form
        // "Single Features". Example: 12 candidates give headers at positions 0 and 7; with
        // exactly 5, only the second header is added, at 0.
        if(adapter.getItemCount() > 5) sections.add(new SectionedGridRecyclerViewAdapter.Section(0, "Single Features"));
        sections.add(new SectionedGridRecyclerViewAdapter.Section(adapter.getItemCount() - 5 , "Multiple Features"));

        // Sized to the list so toArray fills this array instead of allocating a new one.
        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        // Wraps AdapterFeatures so header cells are inserted at the section positions.
        SectionedGridRecyclerViewAdapter mSectionedAdapter = new SectionedGridRecyclerViewAdapter(getActivity(),R.layout.cell_features_header, R.id.section_text, recyclerView, adapter);

        mSectionedAdapter.setSections(sections.toArray(dummy));
        recyclerView.setAdapter(mSectionedAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.margin_small);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Keeps every non-singleton, since those can be added many times; a singleton is dropped if it
     * is already selected or not changeable. Example: a changeable singleton hidden through
     * hideItem is unselected, so it reappears here.
     */
    private ArrayList<BeanFeature> filterFeatureList() {
        ArrayList<BeanFeature> al = new ArrayList<>();
        for (BeanFeature bean : FAppsDetails.alFeatures)
            if(!(bean.isSingleton() && (bean.isSelected() || !bean.isChangeAble()))) al.add(bean);
        return al;
    }

    private void add(final BeanFeature b) {
        new HTTPImb(this, true) {
            @Override
            public String url() { return "https://api.example/appapi/add_content"; }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    b.setSelected(true);
                    // Stores the server's new content id on the feature so later hide, delete and
                    // reorder calls refer to it.
                    b.setId(Integer.parseInt(j.getString("content_id")));
                    // The editor reloads before this screen closes, so the new item shows when the
                    // user returns.
                    parent.getContent();
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }.setPostParams("content_type", Converter.toTypeString(b.getType()))
                .setPostParams("app_id", beanApps.getAppId())
                .setPostParams("articlename", b.getName())
                .setPostParams("content_flag", b.getContentFlag())
                .execute();
    }

    private void unhide(final BeanFeature b) {
        new HTTPImb(this, true) {
            @Override
            public String url() { return "https://api.example/appapi/unhide_content"; }

            @Override
            public void onSuccess(JSONObject j) {
                b.setSelected(true);
                b.setHide(false);
                parent.getContent();
                getActivity().onBackPressed();
            }

        }.setPostParams("content_id", b.getId())
                .execute();
    }

    /**
     * Gives every side of each cell the same offset, so adjacent cells end up twice the offset
     * apart and outer cells get one offset at the edges. Example: an 8px offset gives 16px between
     * cells.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Turns a dimension resource into whole pixels.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The super call resets outRect; set then overrides all four sides.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
