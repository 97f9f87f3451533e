/*
 * Exercises the My Apps grid and the pages it leads to: listing and refreshing, creating an app
 * through type selection, previews, Play Store sharing, the details page, editing Play Store
 * details, publishing, closed-group membership, and quota and status rules. Tests set server state
 * in two ways: through call() requests such as describe(), and by editing the server's own app
 * records, which stored() reaches by reflection, followed by a refresh so the screen reloads them.
 * Grid cells and list rows are built fresh from the adapters by cell() and row(), not read from
 * the screen, so taps on them run the adapter's listeners without any layout. Grid position 0 is
 * the tile that leads to type selection, and apps follow it newest first.
 */
package dradatec.imb.com.mappbridge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.iapps.libs.views.LoadingCompound;
import com.imb.appear.demo.activities.ActivityLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.Fragment.FAppsDetails;
import dradatec.imb.com.mappbridge.Fragment.FEditApps;
import dradatec.imb.com.mappbridge.Fragment.FGroupManage;
import dradatec.imb.com.mappbridge.Fragment.FSelectType;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import mappserver.BackendServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAppsTest extends AppTest {
    /** Fills the Play Store details on the server, as FEditApps would. */
    private void describe(String id) throws Exception {
        // Base64 flag 0 is the default encoding; the 8 by 8 PNG from png() serves as the icon.
        call("edit_app_descr", "app_id", id, "apptitle", "Kopi Kita", "appkey", "kopi,kita", "appshort", "Coffee",
                "appfull", "Fresh coffee daily", "appicon", Base64.encodeToString(png(), 0));
    }

    /** The server's stored app, whose status and AP its own processing sets. */
    @SuppressWarnings("unchecked")
    private JSONObject stored(String id) throws Exception {
        // Reads the private apps map by reflection. The object returned is the map's own entry, so
        // put() on it changes what the server later serves; an unknown id gives null.
        Field f = BackendServer.class.getDeclaredField("apps");
        f.setAccessible(true);
        return ((Map<String, JSONObject>) f.get(server)).get(id);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; a blank 8 by 8 bitmap is
        // enough for an image field.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Works on whichever page implements SwipeRefreshLayout.OnRefreshListener; on any other page
     * the cast fails.
     */
    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) page()).onRefresh();
        settle();
    }

    private void back() {
        home.onBackPressed();
        settle();
    }

    private View cell(int i) {
        GridView gv = view(R.id.lv);
        // A null convertView makes the adapter build and bind a new view on each call, so changes
        // made to the adapter's items show up on the next call without a refresh.
        return gv.getAdapter().getView(i, null, gv);
    }

    private void tapGrid(int i) {
        ((GridView) view(R.id.lv)).performItemClick(cell(i), i, i);
        settle();
    }

    private void openApp(int i) {
        // Opens the app through its ll child, not through the grid's item click.
        tap(cell(i), R.id.ll);
        assertTrue(page() instanceof FAppsDetails);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String shows(int id) {
        return text(page().getView(), id);
    }

    private void tap(View v, int id) {
        v.findViewById(id).performClick();
        settle();
    }

    private String preview() {
        // getNextStartedActivity hands back each started intent once, so every call checks a later
        // start than the one before.
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("appid");
    }

    /** Taps an image and hands a picked picture back, as the gallery would. */
    private void pick(int id) throws Exception {
        click(id);
        pickImage();
    }

    private static View row(RecyclerView rv, int i) {
        // Creates and binds a holder straight from the adapter, so rows exist without laying out
        // the RecyclerView; each call builds a new view for whatever item is now at i.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private String loading() {
        LoadingCompound ld = ((BaseFragmentBridge) page()).ld;
        // Null means the loading compound is hidden; otherwise its message text, such as the
        // empty-group notice, is returned.
        return ld.getVisibility() == View.VISIBLE ? ld.getTvLoading().getText().toString() : null;
    }

    /**
     * Two cells are the type-selection tile plus the one app, whose card shows its name, the
     * Inactive status and a loaded icon. After the server stops, a refresh fails and the page
     * offers Refresh and Logout. The client is pointed at the new server through the
     * mappbridge.server property, and Refresh then lists only the app of the account registered
     * there and hides the button again.
     */
    @Test
    public void listAndRefreshMyApps() throws Exception {
        loggedIn();
        describe(addApp("Kopi Kita", "1"));
        refresh();
        GridView gv = view(R.id.lv);
        assertEquals(2, gv.getAdapter().getCount());
        View c = cell(1);
        settle();
        assertEquals("Kopi Kita", text(c, R.id.tvName));
        assertEquals("Inactive", text(c, R.id.tvStatus));
        assertNotNull(((ImageViewLoader) c.findViewById(R.id.img)).getImage().getDrawable());

        server.stop();
        refresh();
        assertEquals(View.VISIBLE, view(R.id.btnRefresh).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnLogout).getVisibility());
        server = BackendServer.start(0);
        System.setProperty("mappbridge.server", server.url());
        register("ann@mail.example", "secret");
        addApp("Toko Baru", "1");
        click(R.id.btnRefresh);
        assertEquals(2, gv.getAdapter().getCount());
        assertEquals("Toko Baru", text(cell(1), R.id.tvName));
        assertEquals(View.GONE, view(R.id.btnRefresh).getVisibility());
    }

    /**
     * Type selection offers three types with Business first, and Done without a choice is refused.
     * Choosing the second type opens a popup prefilled with Online Shop that rejects an empty name
     * with a field error. The created app's details page opens, the server records app_type 2, and
     * back in My Apps the new app sits before the older one.
     */
    @Test
    public void createAnApp() throws Exception {
        loggedIn();
        addApp("Toko Lama", "1");
        tapGrid(0);
        assertTrue(page() instanceof FSelectType);
        GridView gv = view(R.id.lv);
        assertEquals(3, gv.getAdapter().getCount());
        assertEquals("Business", text(gv.getAdapter().getView(0, null, gv), R.id.tvName));
        click(R.id.btnDone);
        assertEquals("Please Select Type", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        tap(gv.getAdapter().getView(1, null, gv), R.id.btnSelect);
        click(R.id.btnDone);
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText name = popup.findViewById(R.id.edtName);
        assertEquals("Online Shop", ((EditText) popup.findViewById(R.id.edtType)).getText().toString());
        tap(popup.getWindow().getDecorView(), R.id.btnSubmit);
        assertNotNull(name.getError());
        name.setText("Kopi Kita");
        tap(popup.getWindow().getDecorView(), R.id.btnSubmit);

        assertTrue(page() instanceof FAppsDetails);
        assertEquals("Kopi Kita", shows(R.id.tvName));
        // The login response lists the new app first, in the same order as the grid.
        JSONObject app = call("login_me", "usrname", "ann@mail.example", "pswd", "secret").getJSONArray("apps").getJSONObject(0);
        assertEquals("2", app.getString("app_type"));
        click(R.id.btnDone);
        assertTrue(page() instanceof FApps);
        assertEquals("Kopi Kita", text(cell(1), R.id.tvName));
        assertEquals("Toko Lama", text(cell(2), R.id.tvName));
    }

    /**
     * Both the card's preview and the details page's preview open ActivityLogin for the app's id;
     * on type selection, the image of the third template opens a preview for app id 3.
     */
    @Test
    public void previewTemplateAndMyApp() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        tap(cell(1), R.id.btnPreview);
        assertEquals(id, preview());
        openApp(1);
        click(R.id.btnPreview);
        assertEquals(id, preview());

        back();
        tapGrid(0);
        GridView gv = view(R.id.lv);
        tap(gv.getAdapter().getView(2, null, gv), R.id.img);
        assertEquals("3", preview());
    }

    /**
     * Sharing needs a status that shows the share button, and app_active 2 is one. The chooser
     * wraps an intent whose text ends with the Play Store link, where the app id is appended to
     * com.imb.appear with no separator.
     */
    @Test
    public void shareMyAppsPlayStoreLink() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        stored(id).put("app_active", "2");
        refresh();
        tap(cell(1), R.id.btnShare);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("Download our apps in playstore https://play.google.com/store/apps/details?id=com.imb.appear" + id,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ((BeanApps) ((GridView) view(R.id.lv)).getAdapter().getItem(1)).setAppId("0");
        // With the item's id set to 0 in the adapter, the same tap shows Invalid App Id and starts
        // nothing.
        tap(cell(1), R.id.btnShare);
        assertEquals("Invalid App Id", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * A new app shows Inactive, 0 AP, the group switch off and PUBLISH. After the server record is
     * edited to active, 12 AP and closed login, reopening shows Active, 12, the switch on and
     * UPDATE. Tapping the icon opens FEditApps, and coming back leaves the popup menu hidden.
     */
    @Test
    public void openAppDetails() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        openApp(1);
        assertEquals("Kopi Kita", shows(R.id.tvName));
        assertEquals("Inactive", shows(R.id.tvStatus));
        assertEquals("0", shows(R.id.tvApCurrent));
        assertFalse(((SwitchCompat) view(R.id.swGroup)).isChecked());
        assertEquals("PUBLISH", shows(R.id.btnPublish));

        stored(id).put("app_active", "1").put("app_pulsa", "12").put("app_login", "1");
        back();
        openApp(1);
        assertEquals("Active", shows(R.id.tvStatus));
        assertEquals("12", shows(R.id.tvApCurrent));
        assertTrue(((SwitchCompat) view(R.id.swGroup)).isChecked());
        assertEquals("UPDATE", shows(R.id.btnPublish));

        click(R.id.imgIcon);
        assertTrue(page() instanceof FEditApps);
        back();
        assertEquals(View.GONE, view(R.id.bgPopupMenu).getVisibility());
    }

    /**
     * The short description field starts with its placeholder as its text. Done is refused first
     * for a missing logo and then for an empty name, which gets a field error. A full save returns
     * to details with the new name and icon. The server lowercases the keywords and joins the
     * words with commas, so Coffee Shop becomes coffee,shop, and it stores both images as http
     * URLs. Reopening fills the form from the saved app.
     */
    @Test
    public void editPlayStoreDetails() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        openApp(1);
        click(R.id.llPlayStore);
        assertTrue(page() instanceof FEditApps);
        assertEquals("Write the app's description", ((EditText) view(R.id.edtDescShort)).getText().toString());
        click(R.id.btnDone);
        assertEquals("Please upload apps logo", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        pick(R.id.imgIcon);
        type(R.id.edtName, "");
        click(R.id.btnDone);
        assertNotNull(((EditText) view(R.id.edtName)).getError());
        assertTrue(page() instanceof FEditApps);

        type(R.id.edtName, "Kopi Kita Jaya");
        type(R.id.edtKeywords, "Coffee Shop");
        type(R.id.edtDescShort, "Best coffee");
        type(R.id.edtDesc, "Fresh coffee daily");
        pick(R.id.imgBanner);
        click(R.id.btnDone);
        assertEquals("Apps descriptions updated", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FAppsDetails);
        assertEquals("Kopi Kita Jaya", shows(R.id.tvName));
        assertNotNull(((ImageViewLoader) view(R.id.imgIcon)).getImage().getDrawable());
        JSONObject app = stored(id);
        assertEquals("coffee,shop", app.getString("app_keywords"));
        assertEquals("Best coffee", app.getString("app_shortdes"));
        assertTrue(app.getString("app_icon").startsWith("http") && app.getString("app_feat").startsWith("http"));

        click(R.id.llPlayStore);
        assertEquals("Fresh coffee daily", ((EditText) view(R.id.edtDesc)).getText().toString());
        assertNotNull(((ImageViewLoader) view(R.id.imgBanner)).getImage().getDrawable());
    }

    /**
     * Publish without Play Store details opens FEditApps with a toast. Once describe() has filled
     * them, Publish asks for confirmation; accepting sets app_active to 1 and relabels the button
     * UPDATE, which then asks Update Apps?.
     */
    @Test
    public void publishAndUpdate() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        openApp(1);
        click(R.id.btnPublish);
        assertEquals("Please fill your details on Play Store", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FEditApps);
        // The first Back leaves FEditApps and back() then leaves details, so openApp below starts
        // from the grid again.
        home.onBackPressed();
        back();

        describe(id);
        openApp(1);
        click(R.id.btnPublish);
        assertEquals("Once published, you can't update Playstore Details.\n\nReady to publish?", dialogText());
        answer(BUTTON_POSITIVE);
        assertEquals("1", stored(id).getString("app_active"));
        assertEquals("UPDATE", shows(R.id.btnPublish));
        click(R.id.btnPublish);
        assertEquals("Update Apps?", dialogText());
    }

    /**
     * Turning on the closed-group switch asks first: declining resets the switch and leaves
     * app_login at 0, and accepting sets it to 1 and shows the group button.
     */
    @Test
    public void closedGroup() throws Exception {
        loggedIn();
        String id = addApp("Kopi Kita", "1");
        refresh();
        openApp(1);
        SwitchCompat sw = view(R.id.swGroup);
        sw.setChecked(true);
        answer(BUTTON_NEGATIVE);
        assertFalse(sw.isChecked());
        assertEquals("0", stored(id).getString("app_login"));
        sw.setChecked(true);
        answer(BUTTON_POSITIVE);
        assertEquals("1", stored(id).getString("app_login"));
        assertEquals(View.VISIBLE, view(R.id.btnGroup).getVisibility());

        click(R.id.btnGroup);
        assertTrue(page() instanceof FGroupManage);
        RecyclerView rv = view(R.id.rv);
        // The group starts with two members; accepting row 0 hides its accept button and rejecting
        // row 1 removes that row, leaving Andi Wijaya. Each row() call rebuilds the row from the
        // adapter's current data.
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(row(rv, 0), R.id.btnAccept);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btnAccept).getVisibility());
        tap(row(rv, 1), R.id.btnReject);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Andi Wijaya", text(row(rv, 0), R.id.tvName));

        // The member's profile dialog shows his gender and no accept button. Removing him asks by
        // name, and once confirmed the list is empty and the empty-group message shows.
        tap(row(rv, 0), R.id.rlParent);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("Male", text(profile.getWindow().getDecorView(), R.id.tvGender));
        assertEquals(View.GONE, profile.findViewById(R.id.btnAccept).getVisibility());
        tap(profile.getWindow().getDecorView(), R.id.btnRemove);
        assertEquals("Are you sure want to remove Andi Wijaya from this group?", dialogText());
        answer(BUTTON_POSITIVE);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("Currently you have no user in your group", loading());

        // Switching the group off from details needs no answer, since only settle follows;
        // app_login returns to 0 and the group button is hidden.
        back();
        ((SwitchCompat) view(R.id.swGroup)).setChecked(false);
        settle();
        assertEquals("0", stored(id).getString("app_login"));
        assertEquals(View.GONE, view(R.id.btnGroup).getVisibility());
    }

    /**
     * With four unpublished apps, tapping the type-selection tile is refused with a limit of 3.
     * Once one app is marked published, the tile opens type selection, and leaving it asks a
     * question that is answered yes.
     */
    @Test
    public void quotaStatusAndPublishRules() throws Exception {
        loggedIn();
        String id = addApp("A", "1");
        for (String n : new String[]{"B", "C", "D"}) addApp(n, "1");
        refresh();
        tapGrid(0);
        assertEquals("Please Upgrade Your Account\nMaximum published application : 3", dialogText());
        assertTrue(page() instanceof FApps);
        stored(id).put("app_active", "1");
        refresh();
        tapGrid(0);
        assertTrue(page() instanceof FSelectType);
        home.onBackPressed();
        answer(BUTTON_POSITIVE);

        // Status text by app_active: 0 and 9 give Inactive, 1 gives Processed, and 2 to 4 give
        // Active; only Active cards show the share button. Each value is set on the adapter item,
        // and cell(1) rebuilds the card from it.
        String[][] shown = {{"0", "Inactive"}, {"1", "Processed"}, {"2", "Active"}, {"3", "Active"}, {"4", "Active"}, {"9", "Inactive"}};
        for (String[] s : shown) {
            ((BeanApps) ((GridView) view(R.id.lv)).getAdapter().getItem(1)).setAppActive(s[0]);
            assertEquals(s[0], s[1], text(cell(1), R.id.tvStatus));
            assertEquals(s[0], s[1].equals("Active") ? View.VISIBLE : View.GONE, cell(1).findViewById(R.id.btnShare).getVisibility());
        }

        // Each entry breaks one Play Store field after describe() has restored them all: a short
        // description equal to the upper-case placeholder, or an empty icon, keyword list or full
        // description. Any one of them makes Publish open FEditApps.
        String[][] missing = {{"app_shortdes", "WRITE THE APP'S DESCRIPTION"}, {"app_icon", ""}, {"app_keywords", ""}, {"app_fulldes", ""}};
        for (String[] m : missing) {
            describe(id);
            stored(id).put("app_active", "0").put(m[0], m[1]);
            refresh();
            // A was added first and apps are listed newest first, so after B, C and D it sits at
            // position 4.
            openApp(4);
            click(R.id.btnPublish);
            assertTrue(m[0], page() instanceof FEditApps);
            home.onBackPressed();
            back();
        }
    }
}
