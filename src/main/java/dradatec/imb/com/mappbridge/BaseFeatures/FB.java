/*
 * Feature editor that lists type-A items under a content entry or, in child mode, under a
 * category. setView builds a drag adapter whose taps open an FAa editor, wires endless scrolling
 * and the add button, then loads page 1. getData posts page and limit, merges the results into al
 * and refreshes the adapter. save turns al into comma lists of ids and hidden flags and posts them
 * with the title, description and icon state. On success it refreshes the parent, which is an
 * FEditHome at top level or an FC in child mode, and goes back. isChild decides which id parameter
 * names are sent and which parent type is cast, so setChild and setParentContentId must be called
 * before the view is built.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragB;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.CustomScrollView;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FB extends BaseFragmentFeature implements CustomScrollView.ScrollViewListener {
    @InjectView(R.id.tvSection) TextView tvSection;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.btnAdd) FloatingActionButton btnAdd;

    @InjectView(R.id.llDesc) View llDesc;
    @InjectView(R.id.tvDesc) TextView tvDesc;
    @InjectView(R.id.edtDesc) AppCompatEditText edtDesc;
    @InjectView(R.id.sv) NestedScrollView sv;

    AdapterDragB adapter;
    ArrayList<BeanFeature> al = new ArrayList<>();
    /**
     * Used only in child mode: it is sent when adding an item and passed on to child editors as
     * their content id.
     */
    int parentContentId = 0;
    /**
     * page is the last page requested by refreshList or onScrollChanged; limit is the page size
     * sent with every list request.
     */
    int page = 1, limit = 10;
    boolean isChild = false;
    /**
     * Set after a successful add and cleared after responses; whether a response scrolls is
     * decided by isLoadingMore, not by this flag.
     */
    boolean scrollToTop = false;
    /**
     * True from an endless-scroll request until its response, so that appended pages do not jump
     * the view to the top.
     */
    boolean isLoadingMore = false;

    public FB setParentContentId(int id) {
        this.parentContentId = id;
        return this;
    }

    public FB setChild(boolean isChild) {
        this.isChild = isChild;
        return this;
    }

    @Override public String infoTag() {
        return "edittypeb";
    }

    @Override public int menuType() {
        // The delete menu is offered only for a child category that has an item.
        if(isChild && item != null) return MENU_TYPE_INFO_DELETE;
        else return super.menuType();
    }

    @Override public boolean enableLoadingCompound() {
        return true;
    }

    @Override public int setLayout() {
        return R.layout.f_b;
    }

    @Override public void setView(View v, Bundle savedInstanceState) {
        if(isChild && item != null) {
            // Child categories fall back to a camera icon, which is also shown when the server has
            // no picture or after the icon is removed.
            item.setResIconDefault(R.drawable.ic_camera_small);
        }

        adapter = new AdapterDragB(getActivity(), al) {
            @Override public void itemSelected(int pos) {
                FAa frag = new FAa();
                // The editor gets the tapped bean and this fragment as its parent. In child mode
                // it receives the outer content id plus this category id; at top level this item's
                // id becomes its content id.
                frag.setPageTitle("Edit " + itemTitle()).setChild(true).setAppId(appId).param(adapter.getItem(pos)).parent(FB.this);

                if(isChild) addFragment(frag.setParentContentId(parentContentId).setParentCategoryId(item.getId()));
                else addFragment(frag.setParentContentId(item.getId()));
            }
        };
        adapter.setHasStableIds(true);

        // Nested scrolling is turned off so the list scrolls with the NestedScrollView, which is
        // the view the endless listener watches.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        LinearLayoutManager layoutManager = Helper.setupDrag(recyclerView, adapter);
        sv.setOnScrollChangeListener(new GenericFragment.EndlessParentScrollListener(layoutManager) {
            // This requests the page after the one the listener reports but does not update the
            // page field, which onScrollChanged relies on.
            @Override public void onLoadMore(int page, int totalItemsCount) {
                Toast.makeText(getContext(), "Loading More Data", Toast.LENGTH_SHORT).show();

                isLoadingMore = true;
                getData(page + 1);
            }
        });

        btnAdd.setOnClickListener(this);

        // A top-level screen loads directly. A child screen goes through getChildContent, which
        // forces child mode. With no item nothing is fetched and the loader is hidden.
        if(item != null && !isChild) refreshList();
        else if(item != null) {
            getChildContent();
        }
        else ld.hide();

        tvSection.setText(sectionTitle());
    }

    @Override public void postSetView(View v, Bundle savedInstanceState) {
        super.postSetView(v, savedInstanceState);
        // The icon view is always shown, but the description block appears only in child mode.
        setupTypeB();
    }

    private void setupTypeB() {
        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.hideProgress();
        if(isChild) llDesc.setVisibility(View.VISIBLE);
        else llDesc.setVisibility(View.GONE);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btnAdd) {
            addTypeA();
        }
    }

    public void refreshList() {
        page = 1;
        getData(page);
    }

    public String sectionTitle() {
        // Maps the content flag to a label: TypeGallery gives Images, TypeVideo gives Videos, and
        // null, any other flag or a missing item gives Articles.
        return item == null || item.getContentFlag() == null ? "Articles" :
                (item.getContentFlag().equals("TypeGallery") ? "Images" :
                        (item.getContentFlag().equals("TypeVideo") ? "Videos" : "Articles"));
    }
    public String itemTitle() {
        // Singular form of sectionTitle, used to name new items and to title the editor that opens
        // from the list.
        return item.getContentFlag() == null ? "Article" :
                (item.getContentFlag().equals("TypeGallery") ? "Image" :
                        (item.getContentFlag().equals("TypeVideo") ? "Video" : "Article"));
    }

    private void getData(final int page) {
        // If ld is null, no request is made at all.
        if(ld != null) {
            HTTPImb post = new HTTPImb(this, ld) {
                @Override public void onSuccess(JSONObject j) {
                    try {
                        // Page 1 replaces the list and later pages append, so a refresh after
                        // three pages of 10 brings al back to at most 10 items.
                        if(page == 1) al.clear();
                        al.addAll(Converter.toTypeB(j.getJSONObject("results").getJSONArray("typeA")));

                        if(isChild) {
                            // In child mode the response also carries the category description and
                            // picture.
                            edtDesc.setText(j.getJSONObject("results").optString("descr"));

                            String imgUrl = j.getJSONObject("results").optString("pic");
                            // An empty picture URL shows the default icon and hides the remove
                            // button.
                            if(!Helper.isEmpty(imgUrl)) {
                                imgIcon.loadImage(j.getJSONObject("results").optString("pic"));
                                btnRemoveIcon.setVisibility(View.VISIBLE);
                            }
                            else {
                                imgIcon.loadImage(item.getResIconDefault());
                                btnRemoveIcon.setVisibility(View.GONE);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // Only fresh loads scroll back to the top; a load-more response keeps the
                        // current position.
                        if(!isLoadingMore) {
                            scrollToTop();
                            scrollToTop = false;
                        }

                        isLoadingMore = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override public String url() {
                    return "https://content.example/appapi/get_content_typeB";
                }

                @Override public int page() {
                    return page;
                }

                @Override public int limit() {
                    return limit;
                }
            };
            // The same id is sent under content_id at top level and under category_id in child
            // mode.
            if(!isChild) post.setPostParams("content_id", item.getId());
            else post.setPostParams("category_id", item.getId());
            post.execute();
        }
    }

    @Override public void onDone() {
        save();
    }
    @Override public void removeIcon() {
        // Child categories remove their icon with their own request. On success the flags are set
        // so that a later save sends an empty cat_pic.
        if(!isChild) super.removeIcon();
        else {
            new HTTPImb(this, true) {
                @Override public void onSuccess(JSONObject j) {
                    imgIcon.loadImage(item.getResIconDefault());
                    btnRemoveIcon.setVisibility(View.GONE);

                    isImageRemoved = true;
                    isImageUpdated = false;
                }

                @Override public String url() {
                    return "https://content.example/appapi/remove_content_icon_typeB";
                }
            }.setPostParams("category_id", item.getId()).execute();
        }
    }

    private void save() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override public void onSuccess(JSONObject j) {
                // The parent is cast by mode, so it must be an FEditHome at top level and an FC in
                // child mode.
                if(!isChild) ((FEditHome) getParent()).getContent();
                else ((FC)getParent()).refreshList();

                Toast.makeText(getActivity(), edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override public String url() {
                return "https://content.example/appapi/set_content_typeB";
            }
        };
        if(!isChild) {
            post.setPostParams("content_id", item.getId());
            post.setPostParams("articlename", edtTitle);
        }
        else {
            post.setPostParams("category_id", item.getId());
            post.setPostParams("category_name", edtTitle);
            post.setPostParams("cat_descr", edtDesc);
        }

        // Built in the current list order. For example, ids 7 and 9 with the second hidden give
        // order "7,9," and hidden "0,1,", each ending in a trailing comma.
        String order = "", hidden = "";
        for(BeanFeature b : al) {
            order += Integer.toString(b.getBeanA().getId()) + ",";
            hidden += (b.getBeanA().isHidden()? "1" : "0") + ",";
        }
        post.setPostParams("typeA_order", order);
        post.setPostParams("typeA_hidden", hidden);

        // A new image takes precedence over removal; if neither happened, no icon parameter is
        // sent.
        if(isImageUpdated) {
            if(!isChild) post.setPostParams("content_icon", imgIcon.getUploadFormat());
            else post.setPostParams("cat_pic", imgIcon.getUploadFormat());
        }
        else if(isImageRemoved) {
            if(!isChild) post.setPostParams("content_icon", "");
            else post.setPostParams("cat_pic", "");
        }

        post.execute();
    }

    public void getChildContent() {
        // Forces child mode and then reloads from page 1.
        isChild = true;
        refreshList();
    }

    private void addTypeA() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override public void onSuccess(JSONObject j) {
                // Set before reloading; the reload is a fresh page-1 load, so it scrolls to the
                // top.
                scrollToTop = true;

                if(isChild) getChildContent();
                else refreshList();
            }

            @Override public String url() {
                return "https://content.example/appapi/add_content_typeA";
            }
        };
        // Child mode sends the outer content id together with this category id.
        if(!isChild) post.setPostParams("content_id", item.getId());
        else post.setPostParams("content_id", parentContentId).setPostParams("category_id", item.getId());

        post.setPostParams("a_title", itemTitle());

        // Each new item starts with a single tab with id "1", titled Info and with empty content;
        // tabsdata lists tab ids, each followed by a comma.
        String tabId = "1";

        post.setPostParams("tabtitle-" + tabId, "Info");
        post.setPostParams("contenttitle-" + tabId, "");
        post.setPostParams("contenttext-" + tabId, "");
        post.setPostParams("tabsdata", tabId + ",");

        post.execute();
    }

    @Override public String deletePageUrl() {
        return "https://content.example/appapi/delete_content_typeB";
    }
    @Override public void deletePageParams(HTTPImb post) {
        // Only child mode with an item adds category_id here.
        if(isChild && item != null) {
            post.setPostParams("category_id", item.getId());
        }
    }
    @Override public void onDeleteDone() {
        super.onDeleteDone();
        // After a child category is deleted, the FC parent's category list is reloaded.
        if(isChild && getParent() != null) ((FC)getParent()).refreshList();
    }

    @Override public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // diff becomes 0 once the last child's bottom lines up with the visible bottom of the
        // scroll view.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        if (diff == 0) {
            // The next page is requested only if every page so far came back full: with page 2 and
            // 20 items, page 3 is loaded; with 15 items, nothing is loaded.
            if (al.size() == limit*page) {
                page++;
                getData(page);
            }
        }
    }

    private void scrollToTop() {
        sv.smoothScrollTo(0,0);
        // The flag is cleared here as well as in getData after each fresh load.
        scrollToTop = false;
    }
}
