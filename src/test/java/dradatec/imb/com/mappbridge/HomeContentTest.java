/*
 * Covers the Edit Content page of an app: features listed in server order, reordering, switching
 * between a list and two grid styles, adding from Add Features, hiding or deleting rows and the
 * feature cap. Each test logs in, creates an app on the server, opens its details and then Edit
 * Content. The helpers read the texts the page's RecyclerView lays out. They compare them with
 * what get_content and get_app return straight from the server. The appId field carries the
 * created app from the setup helper to those server queries, so details must run first.
 */
package dradatec.imb.com.mappbridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dradatec.imb.com.mappbridge.BaseFeatures.FA;
import dradatec.imb.com.mappbridge.Features.FAbout;
import dradatec.imb.com.mappbridge.Features.FStore;
import dradatec.imb.com.mappbridge.Fragment.FAppsDetails;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Fragment.FEditHomeGrid;
import dradatec.imb.com.mappbridge.Fragment.FFeatures;
import com.imb.appear.demo.activities.ActivityLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeContentTest extends AppTest {
    /**
     * Set by details; the server query helpers read it, so they must run after it.
     */
    private String appId;

    /** Logs in, creates an app of the type ("1" Business: About Us, Locations, Contact Us, Inbox) and opens its details. */
    private void details(String type) throws Exception {
        loggedIn();
        // The app is created on the server after login, so the refresh is what brings it into the
        // grid.
        appId = addApp("Shop", type);
        click(R.id.btnRefresh);
        GridView lv = view(R.id.lv);
        // The item click bypasses click(), so settle runs by hand to finish what the details page
        // loads.
        lv.performItemClick(null, 1, 1);
        settle();
        assertTrue(page() instanceof FAppsDetails);
    }

    private FEditHome content(String type) throws Exception {
        details(type);
        click(R.id.llContent);
        // page() casts to the return type, so a page other than FEditHome fails here with a
        // ClassCastException.
        return page();
    }

    private JSONArray serverContent() throws Exception {
        return call("get_content", "app_id", appId).getJSONArray("content");
    }

    private List<String> serverNames() throws Exception {
        List<String> r = new ArrayList<>();
        JSONArray a = serverContent();
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i).getString("articlename"));
        return r;
    }

    private String style() throws Exception {
        return call("get_app", "app_id", appId).getJSONObject("app").getString("app_home_type");
    }

    private JSONObject serverRow(String name) throws Exception {
        JSONArray a = serverContent();
        // Returns the first row with that name, or null when none matches.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("articlename").equals(name)) return a.getJSONObject(i);
        return null;
    }

    private RecyclerView laidOut(int list) {
        RecyclerView rv = view(list);
        // The list is measured and laid out by hand over a tall area so that many rows get child
        // views. Rows beyond that area get none and are missing from texts.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    /** The texts of the cells (name, or the section header) the list shows, in order. */
    private List<String> texts(int list) {
        RecyclerView rv = laidOut(list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i), t = c.findViewById(R.id.tvName);
            // Feature cells hold tvName and section headers hold tv. A cell with neither is read
            // as a TextView itself.
            if (t == null) t = c.findViewById(R.id.tv);
            r.add(((TextView) (t == null ? c : t)).getText().toString());
        }
        return r;
    }

    private int home() {
        // The grid and list pages use different RecyclerView ids, so the row helpers pick one by
        // the page on top.
        return page() instanceof FEditHomeGrid ? R.id.recyclerViewGrid : R.id.recycler_view;
    }

    private List<String> rows() {
        return texts(home());
    }

    private List<String> offered() {
        return texts(R.id.gv);
    }

    /** The view id (or the cell itself) in the cell showing the text. */
    private View find(int list, String text, int id) {
        // For a missing text indexOf gives -1, getChildAt returns null and the next line throws.
        View c = laidOut(list).getChildAt(texts(list).indexOf(text));
        return c.getId() == id ? c : c.findViewById(id);
    }

    private void tap(int list, String text, int id) {
        find(list, text, id).performClick();
        settle();
    }

    private void row(String name, int id) {
        tap(home(), name, id);
    }

    @Test
    public void openContentListsFeaturesInOrder() throws Exception {
        content("1");
        assertTrue(page() instanceof FEditHome);
        // Type "1" seeds these four features, in the order the server keeps them.
        assertEquals(List.of("About Us", "Locations", "Contact Us", "Inbox"), rows());
        assertEquals(View.VISIBLE, view(R.id.btnAdd).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnPreview).getVisibility());

        // Going back and reopening while the server is stopped leaves add and preview hidden.
        home.onBackPressed();
        server.stop();
        click(R.id.llContent);
        assertEquals(View.GONE, view(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, view(R.id.btnPreview).getVisibility());
    }

    @Test
    public void reorderAndDoneKeepsTheOrder() throws Exception {
        FEditHome f = content("1");
        // onMoveItem changes the local order, and onItemDragFinished ends the drag as a drop
        // would. Moving 0 to 2 turns About Us, Locations, Contact Us, Inbox into Locations,
        // Contact Us, About Us, Inbox.
        f.adapter().onMoveItem(0, 2);
        f.adapter().onItemDragFinished(0, 2, true);
        // Done saves the order on the server before going back; reopening must then load the same
        // order.
        click(R.id.btnDone);
        assertTrue(page() instanceof FAppsDetails);
        List<String> order = List.of("Locations", "Contact Us", "About Us", "Inbox");
        assertEquals(order, serverNames());
        click(R.id.llContent);
        assertEquals(order, rows());
    }

    @Test
    public void previewSavesTheOrderThenOpensThePreview() throws Exception {
        FEditHome f = content("1");
        // There is no drag-finish call here: pressing preview alone must save the move of Inbox
        // from 3 to the front.
        f.adapter().onMoveItem(3, 0);
        click(R.id.btnPreview);
        assertEquals(List.of("Inbox", "About Us", "Locations", "Contact Us"), serverNames());
        Intent i = shadowOf(home).getNextStartedActivity();
        // Preview starts the login activity with the app's id and name as extras.
        assertEquals(ActivityLogin.class.getName(), i.getComponent().getClassName());
        assertEquals(appId, i.getStringExtra("appid"));
        assertEquals("Shop", i.getStringExtra("appname"));
    }

    @Test
    public void switchBetweenListAndGrids() throws Exception {
        content("1");
        click(R.id.btnMenu);
        // Choosing grid replaces the list page with the grid page and stores grid2 as the app's
        // home style.
        click(R.id.llGrid);
        assertTrue(page() instanceof FEditHomeGrid);
        assertEquals("grid2", style());
        assertEquals(List.of("About Us", "Locations", "Contact Us", "Inbox"), rows());
        click(R.id.btnGrid3);
        assertEquals("grid3", style());
        RecyclerView rv = view(R.id.recyclerViewGrid);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The button of the current style is disabled.
        assertFalse(view(R.id.btnGrid3).isEnabled());
        home.onBackPressed();
        settle();
        // Reopening must restore three columns from the saved style.
        click(R.id.llContent);
        assertTrue(page() instanceof FEditHomeGrid);
        rv = view(R.id.recyclerViewGrid);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Tapping a grid cell opens that feature's editor; Locations opens the store page.
        row("Locations", R.id.ll);
        assertTrue(page() instanceof FStore);
        home.onBackPressed();
        settle();
        click(R.id.btnGrid2);
        assertEquals("grid2", style());
        rv = view(R.id.recyclerViewGrid);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        click(R.id.btnMenu);
        click(R.id.llList);
        assertTrue(page() instanceof FEditHome && !(page() instanceof FEditHomeGrid));
        assertEquals("list", style());
    }

    @Test
    public void addFeatureFromAddFeatures() throws Exception {
        content("1");
        click(R.id.btnAdd);
        assertTrue(page() instanceof FFeatures);
        // The offered grid mixes section headers with feature names, in display order.
        assertEquals(List.of("Single Features", "Social Media", "Promotions", "FAQ", "Latest Update", "Multiple Features",
                "Page", "Wall", "Product List", "Gallery", "Video"), offered());
        // Picking a feature adds it at the end of the list and returns to Edit Content; FAQ is
        // then no longer offered.
        tap(R.id.gv, "FAQ", R.id.ll);
        assertTrue(page() instanceof FEditHome);
        assertEquals(List.of("About Us", "Locations", "Contact Us", "Inbox", "FAQ"), rows());
        assertEquals("TypeFaq", serverRow("FAQ").getString("content_type"));
        click(R.id.btnAdd);
        assertFalse(offered().contains("FAQ"));
        tap(R.id.gv, "Gallery", R.id.ll);
        // Gallery lands at index 5, after FAQ.
        assertEquals("TypeGallery", serverRow("Gallery").getString("content_flag"));
        assertEquals("Gallery", rows().get(5));
    }

    @Test
    public void hideSingleAndBringItBack() throws Exception {
        content("1");
        // Hiding a single feature removes its row and sets content_hidden to 1 while the server
        // keeps the row. Add Features then offers it again.
        row("About Us", R.id.btnHide);
        assertEquals(List.of("Locations", "Contact Us", "Inbox"), rows());
        assertEquals("1", serverRow("About Us").getString("content_hidden"));
        click(R.id.btnAdd);
        assertTrue(offered().contains("About Us"));
        // Two backs leave Add Features and Edit Content, reaching the details page.
        home.onBackPressed();
        home.onBackPressed();
        settle();
        click(R.id.llContent);
        assertEquals(List.of("Locations", "Contact Us", "Inbox"), rows());
        click(R.id.btnAdd);
        // Adding back a hidden feature unhides the same server row, so the count stays 4, and it
        // returns to the top of the list.
        tap(R.id.gv, "About Us", R.id.ll);
        assertEquals("0", serverRow("About Us").getString("content_hidden"));
        assertEquals(4, serverContent().length());
        assertEquals(List.of("About Us", "Locations", "Contact Us", "Inbox"), rows());
    }

    @Test
    public void deleteMultipleAfterConfirmation() throws Exception {
        // Type "2" seeds Products alongside Promotions, Contact Us and Inbox.
        content("2");
        row("Products", R.id.btnHide);
        // Cancelling keeps the row; only the positive button deletes it, and then the row is gone
        // from the server too.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rows().contains("Products"));
        row("Products", R.id.btnHide);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(rows().contains("Products"));
        assertEquals(List.of("Promotions", "Contact Us", "Inbox"), serverNames());
    }

    @Test
    public void tapOpensTheEditorOfItsType() throws Exception {
        details("1");
        // A plain TypeA feature added on the server opens the generic FA editor, while About Us
        // opens its own editor.
        call("add_content", "app_id", appId, "content_type", "TypeA", "content_flag", "TypeA", "articlename", "Menu");
        click(R.id.llContent);
        row("About Us", R.id.tv);
        assertTrue(page() instanceof FAbout);
        home.onBackPressed();
        settle();
        row("Menu", R.id.tv);
        assertTrue(page() instanceof FA);
    }

    @Test
    public void rowButtonsAndTheFeatureCap() throws Exception {
        details("2");
        // 96 plus the four seeded rows is exactly 100, the cap the toast names.
        for (int i = 0; i < 96; i++)
            call("add_content", "app_id", appId, "content_type", "TypeA", "content_flag", "TypeA", "articlename", "Page " + i);
        click(R.id.llContent);
        assertEquals(100, rows().size());
        // The same button reads delete for Products and hide for Promotions, and is gone for
        // Inbox.
        assertEquals("delete", ((TextView) find(R.id.recycler_view, "Products", R.id.btnHide)).getText().toString());
        assertEquals("hide", ((TextView) find(R.id.recycler_view, "Promotions", R.id.btnHide)).getText().toString());
        assertEquals(View.GONE, find(R.id.recycler_view, "Inbox", R.id.btnHide).getVisibility());
        click(R.id.btnAdd);
        assertEquals("Max Feature (100) reached", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FEditHome);
        // After one deletion there are 99 features, and Add Features opens again, so the cap only
        // blocks at 100.
        row("Page 0", R.id.btnHide);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(99, serverContent().length());
        click(R.id.btnAdd);
        assertTrue(page() instanceof FFeatures);
    }
}
