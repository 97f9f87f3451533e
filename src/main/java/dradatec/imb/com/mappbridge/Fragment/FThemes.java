/*
 * Lets the user edit an app's theme from a three-column grid of themes, grouped under section
 * headers, with preview, apply and payment paths. Themes are fetched only after param has supplied
 * a BeanApps. loadThemes is public because FWebview calls it when this fragment is the parent of a
 * successful payment page, so the list refreshes in place. The chosen theme is the selected
 * position of AdapterThemes, read by onClick for preview and by onDone to apply or pay. The item
 * decoration is attached once in setView, so rebuilding the list through setupList does not add
 * another.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.activities.ActivityLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterThemes;
import dradatec.imb.com.mappbridge.Adapter.SectionedGridRecyclerViewAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FThemes extends BaseFragmentBridge {
    @InjectView(R.id.gv)    RecyclerView mRecyclerView;
    AdapterThemes mAdapter;
    SectionedGridRecyclerViewAdapter mSectionedAdapter;
    @InjectView(R.id.btnPreview)    AppCompatButton btnPreview;

    /**
     * Passed to AdapterThemes by reference; reloads refill it in place, and selected positions
     * index into it.
     */
    ArrayList<BeanThemes> al = new ArrayList<>();
    List<SectionedGridRecyclerViewAdapter.Section> sections;
    /**
     * Set through param; both fetching and applying themes read its app id.
     */
    BeanApps bean;


    @Override
    public String pageTitle() {
        return "Edit Themes";
    }

    @Override
    public String infoTag() {
        return "editthemes";
    }

    @Override
    public GenericFragment param(Object obj) {
        // Any object other than a BeanApps throws ClassCastException at this cast.
        bean             = (BeanApps) obj;
        return super.param(obj);
    }

    @Override
    public int setLayout() {
        return R.layout.f_themes;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // The activity is searched instead of the inflated view, which overrides the injected
        // value.
        mRecyclerView  = (RecyclerView) getActivity().findViewById(R.id.gv);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Attached here rather than in setupList, so every cell keeps a single margin_small_x
        // offset on each side however many times the list is rebuilt.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.margin_small_x);
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new AdapterThemes(getActivity(), al);

        sections = new ArrayList<>();

        btnPreview.setOnClickListener(this);

        // A list that is still empty triggers the fetch with the preview button hidden. A filled
        // list is reused when the view is recreated, and it is only displayed again if ld exists.
        if (al.size() == 0) {
            btnPreview.setVisibility(View.GONE);
            loadThemes();
        } else {
            if (ld != null) {
                ld.hide();
                setupList();
            }
            btnPreview.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Headers are placed where the group changes from the previous theme, so for groups X, X, Y
     * the sections are (0, X) and (2, Y). Unsorted groups would repeat headers, and a null group
     * throws NullPointerException at equals. Each new group name is logged under the "Themes
     * Group" tag.
     */
    private void setupList() {
        String curSection = "";
        sections.clear();
        for (int i=0; i<al.size(); i++) {
            BeanThemes b = al.get(i);
            if (!b.getGroup().equals(curSection)) {
                Log.d("Themes Group", b.getGroup());
                sections.add(new SectionedGridRecyclerViewAdapter.Section(i, b.getGroup()));
                curSection = b.getGroup();
            }
        }

        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        // Wraps mAdapter so that group headers from cell_themes_header sit among the theme cells.
        mSectionedAdapter = new
                SectionedGridRecyclerViewAdapter(getActivity(), R.layout.cell_themes_header, R.id.section_text, mRecyclerView, mAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));

//Apply this adapter to the RecyclerView
        mRecyclerView.setAdapter(mSectionedAdapter);

        mSectionedAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnPreview) {
            // The adapter reports a negative position when no theme is chosen.
            if (mAdapter.getSelectedPos() < 0 ) {
                Helper.showAlert(getActivity(), "Please select a theme to preview");
            } else {
                Intent i    = new Intent(getActivity(), ActivityLogin.class);
                i.putExtra("appid", bean.getAppId());
                i.putExtra("appname", bean.getAppName());
                i.putExtra("isnew", true);
                // The login activity receives the selected theme object together with the app id,
                // the app name and an isnew flag of true.
                i.putExtra("themes", al.get(mAdapter.getSelectedPos()));
                startActivity(i);
            }
        }
    }

    @Override
    public void onDone() {
        if (mAdapter.getSelectedPos() < 0) {
            Helper.showAlert(getActivity(), "Please select a theme");
        } else {
            // Themes marked free or bought are applied directly. Others open FPaymentThemes with
            // the app and theme, with this fragment as parent, so that a payment page under it can
            // call loadThemes.
            if (al.get(mAdapter.getSelectedPos()).isFree()  || al.get(mAdapter.getSelectedPos()).isBought())
                setThemes();
            else addFragment(new FPaymentThemes().params(new Object[]{bean, al.get(mAdapter.getSelectedPos())}).parent(this));
        }
    }


    /**
     * Sends the app, account and selected theme ids. The success handler shows a toast with the
     * theme name and then goes back one step.
     */
    private void setThemes() {
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(getActivity(), "Theme set to "+al.get(mAdapter.getSelectedPos()).getName(), Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://content.example/appapi/change_selected_theme";
            }
        }.setPostParams("app_id", bean.getAppId())
                .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .setPostParams("theme_id", al.get(mAdapter.getSelectedPos()).getId())
                .execute();
    }

    /**
     * Does nothing while bean is null. Otherwise it sends the app and account ids, replaces al
     * from the "themes" array and rebuilds the sections. On a JSONException the trace is printed
     * and al stays cleared.
     */
    public void loadThemes() {
        if (bean != null) {
            new HTTPImb(this, ld) {
                @Override
                public void onSuccess(JSONObject j) {
                    try {
                        al.clear();
                        al.addAll(Converter.toThemesArr(j.getJSONArray("themes")));

                        mAdapter.notifyDataSetChanged();
                        setupList();
                        btnPreview.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String url() {
                    return "https://content.example/appapi/get_themes";
                }

            }.setPostParams("app_id", bean.getAppId())
                    .setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                    .execute();
        }
    }

    /**
     * Gives each item an equal offset on all four sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // The dimension resource is converted to pixels before the offset is stored.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
