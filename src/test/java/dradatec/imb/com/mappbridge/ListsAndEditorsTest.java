package dradatec.imb.com.mappbridge;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.BaseFeatures.FAa;
import dradatec.imb.com.mappbridge.BaseFeatures.FB;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.Fragment.FAppsDetails;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListsAndEditorsTest extends AppTest {
    private int appId;

    /** An app of type 1 (About, Locations, Contact, Inbox) plus the features given as (type, flag) pairs; logs in and opens Edit Content. */
    private void editContent(String... features) throws Exception {
        register("ann@mail.example", "secret");
        String acc = call("login_me", "usrname", "ann@mail.example", "pswd", "secret").getJSONObject("acc").getString("acc_id");
        appId = call("add_app", "apptitle", "Shop", "app_type", "1", "app_acc", acc).getJSONObject("app").getInt("app_id");
        for (int i = 0; i < features.length; i += 2)
            call("add_content", "app_id", "" + appId, "content_type", features[i], "content_flag", features[i + 1]);
        loggedIn();
        GridView gv = view(R.id.lv);
        gv.performItemClick(gv, 1, 1);
        settle();
        click(R.id.llContent);
        assertTrue(page() instanceof FEditHome);
    }

    /** Taps the Edit Content row of that name; returns its content id. */
    private int open(String name) {
        for (int i = 0; i < FAppsDetails.activeFeatures.size(); i++) {
            BeanFeature f = FAppsDetails.activeFeatures.get(i);
            if (f.getName().equals(name)) {
                ((FEditHome) page()).adapter().itemSelected(i);
                settle();
                return f.getId();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private BaseDragAdapter adapter() {
        RecyclerView rv = view(R.id.recycler_view);
        return WrapperAdapterUtils.findWrappedAdapter(rv.getAdapter(), BaseDragAdapter.class);
    }

    /** A row of the page's list, bound as the list binds it. */
    private DragViewHolder row(int i) {
        BaseDragAdapter a = adapter();
        DragViewHolder h = a.onCreateViewHolder((RecyclerView) view(R.id.recycler_view), 0);
        a.onBindViewHolder(h, i);
        return h;
    }

    private void delete() {
        click(R.id.btnMenu);
        click(R.id.llDelete);
    }

    @Test
    public void wallItemsAreAddedEditedHiddenReorderedDeletedAndPaged() throws Exception {
        editContent("TypeB", "TypeB");
        int wall = open("Wall");
        assertTrue(page() instanceof FB);
        click(R.id.btnAdd);
        click(R.id.btnAdd);
        click(R.id.btnAdd);
        assertEquals(3, adapter().getItemCount());

        adapter().itemSelected(0);
        settle();
        assertTrue(page() instanceof FAa);
        type(R.id.edtTitle, "Opening");
        click(R.id.btnDone);
        assertEquals("Update success", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FB);
        assertEquals("Opening", ((BeanFeature) adapter().getItem(0)).getName());

        adapter().itemSelected(2);
        settle();
        delete();
        assertEquals("Content deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter().getItemCount());

        row(1).itemView.findViewById(R.id.btnVisible).performClick();
        adapter().onMoveItem(0, 1);
        type(R.id.edtTitle, "News");
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        JSONArray items = call("get_content_typeB", "content_id", "" + wall).getJSONObject("results").getJSONArray("typeA");
        assertEquals(2, items.length());
        assertEquals("Article", items.getJSONObject(0).getString("a_title"));
        assertEquals("1", items.getJSONObject(0).getString("hidden"));
        assertEquals("Opening", items.getJSONObject(1).getString("a_title"));
        assertEquals("0", items.getJSONObject(1).getString("hidden"));

        for (int i = 0; i < 10; i++) call("add_content_typeA", "content_id", "" + wall, "a_title", "More");
        open("News");
        assertEquals(10, adapter().getItemCount());
        NestedScrollView sv = view(R.id.sv);
        sv.scrollTo(0, 100000);
        settle();
        assertEquals(12, adapter().getItemCount());
    }
}
