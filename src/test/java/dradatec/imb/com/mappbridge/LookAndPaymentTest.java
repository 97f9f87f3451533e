/*
 * Drives the app-details screen through header image modes, theme choice and purchase,
 * action-point purchase, transaction receipts and the info menu, checking both the widgets on
 * screen and the server's records after each step. Each test starts with openApp, which logs in,
 * creates one app and leaves FAppsDetails showing. The appId it stores is the shared state that
 * app() and theme() use to query the server. Payments go through pay(), which fetches the payment
 * page's result URL itself and feeds it to the web view's client, so the outcome depends only on
 * whether paying() has set the server's gateway to approve. cell, laidOut and has find list cells
 * by their visible text after forcing a layout.
 */
package dradatec.imb.com.mappbridge;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.activities.ActivityLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.Fragment.FAppsDetails;
import dradatec.imb.com.mappbridge.Fragment.FAppsHeader;
import dradatec.imb.com.mappbridge.Fragment.FPaymentAp;
import dradatec.imb.com.mappbridge.Fragment.FPaymentThemes;
import dradatec.imb.com.mappbridge.Fragment.FReceipt;
import dradatec.imb.com.mappbridge.Fragment.FThemes;
import dradatec.imb.com.mappbridge.Fragment.FTransactions;
import dradatec.imb.com.mappbridge.Fragment.FWebview;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import mappserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LookAndPaymentTest extends AppTest {
    private String appId;

    /** Logs in, creates an app on the server, refreshes My Apps and opens the app's page. */
    private void openApp() throws Exception {
        loggedIn();
        appId = addApp("Shop", "1");
        ((FApps) page()).onRefresh();
        settle();
        GridView gv = view(R.id.lv);
        // Position 0 of the grid is the tile that leads to type selection, so position 1 is the
        // first app, here the one just added.
        gv.performItemClick(null, 1, 1);
        settle();
        assertTrue(page() instanceof FAppsDetails);
    }

    private JSONObject app() throws Exception {
        return call("get_app", "app_id", appId).getJSONObject("app");
    }

    private JSONObject theme(String name) throws Exception {
        // Scans the account's themes for this app by exact theme_name; a name that is not there
        // fails the test with the name as message instead of returning null.
        JSONArray a = call("get_themes", "app_id", appId, "acc_id", accId()).getJSONArray("themes");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("theme_name").equals(name)) return a.getJSONObject(i);
        throw new AssertionError(name);
    }

    /** Lays out the list (the test window does not) and returns the cell showing text. */
    private View cell(RecyclerView rv, String text) {
        // Only attached children are searched, so a cell lying below the 5000-pixel height that
        // laidOut forces would not be found.
        for (int i = 0; i < laidOut(rv).getChildCount(); i++)
            if (has(rv.getChildAt(i), text)) return rv.getChildAt(i);
        throw new AssertionError("no cell " + text);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Exact 1080 by 5000 specs give the list a size, so its layout manager creates child
        // views; without this getChildCount would find no cells to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static boolean has(View v, String text) {
        // Buttons and other TextView subclasses match on their text too; the match is exact, so
        // "Forest" does not match "Forest Green". Views that are neither text nor groups never
        // match.
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private void pickTheme(String name) {
        View c = cell(view(R.id.gv), name);
        // The click goes to the llThemes child inside the cell, not to the cell itself.
        c.findViewById(R.id.llThemes).performClick();
    }

    /** Does what the payment page's script does: loads the page and hands its result URL to the page's client. */
    private void pay() throws Exception {
        assertTrue(page() instanceof FWebview);
        WebView wv = view(R.id.wv);
        // The last URL the web view loaded is the payment page; HTTPImb.redirectUrl maps it to the
        // address fetched here.
        String url = shadowOf(wv).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(HTTPImb.redirectUrl(url)).openConnection();
        // The \\A delimiter makes next() return the whole response body as one token.
        String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The first location.href assignment in the page holds the result URL; if none is found,
        // the HTML itself becomes the failure message.
        Matcher m = Pattern.compile("location.href = \"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        // A true result means the page's client handled the result URL itself instead of letting
        // the web view load it; settle follows before the toast and page are checked.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, m.group(1)));
        settle();
    }

    private void paying() {
        // Approves every charge whatever the account, mode, id or amount; before a test calls
        // this, its payments end in the failure toast.
        server.setPaymentGateway((accId, mode, id, amount) -> true);
    }

    private void menu(int row) {
        click(R.id.btnMenu);
        click(row);
    }

    /** Picks a small PNG in the gallery for the slot at pos. */
    private void upload(int pos) throws Exception {
        // The list must be laid out first, or findViewHolderForAdapterPosition finds no holder to
        // click.
        laidOut(view(R.id.recycler_view)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        pickImage();
    }

    /**
     * Each upload reaches the server at once, so both carousel images are stored before Done is
     * pressed. Reopening shows the upload switch on, the activity switch off and an adapter with
     * one item more than the two stored images. With the server stopped, Delete shows the
     * connection error and the list keeps its three items.
     */
    @Test
    public void ownImagesHeaderIsSavedAndShownAgain() throws Exception {
        openApp();
        click(R.id.llHeader);
        assertTrue(page() instanceof FAppsHeader);
        click(R.id.swUpload);
        upload(0);
        upload(1);
        assertEquals(2, app().getJSONArray("app_carousel").length());
        click(R.id.btnDone);
        assertEquals("Header updated", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FAppsDetails);
        assertEquals("carousel_custom", app().getString("app_header_type"));

        click(R.id.llHeader);
        assertTrue(((SwitchCompat) view(R.id.swUpload)).isChecked());
        assertFalse(((SwitchCompat) view(R.id.swActivity)).isChecked());
        assertEquals(View.VISIBLE, view(R.id.llImage).getVisibility());
        assertEquals(3, ((RecyclerView) view(R.id.recycler_view)).getAdapter().getItemCount());

        server.stop();
        laidOut(view(R.id.recycler_view));
        click(R.id.btnDelete);
        assertEquals("Failed to connect to server", dialogText());
        assertEquals(3, ((RecyclerView) view(R.id.recycler_view)).getAdapter().getItemCount());
        // A fresh server on a free port replaces the stopped one, so the field refers to a running
        // server again.
        server = BackendServer.start(0);
    }

    /**
     * Own-images mode refuses Done while no image is uploaded, and deleting the single upload
     * empties app_carousel on the server. Each switch clears the one before it: activity turns off
     * upload and saves carousel_update, then header turns off activity and saves none.
     */
    @Test
    public void headerModesAndTheirRules() throws Exception {
        openApp();
        click(R.id.llHeader);
        click(R.id.swUpload);
        click(R.id.btnDone);
        assertEquals("Please upload at least 1 image!", dialogText());
        assertTrue(page() instanceof FAppsHeader);

        upload(0);
        laidOut(view(R.id.recycler_view));
        click(R.id.btnDelete);
        assertEquals(0, app().getJSONArray("app_carousel").length());

        click(R.id.swActivity);
        assertFalse(((SwitchCompat) view(R.id.swUpload)).isChecked());
        click(R.id.btnDone);
        assertEquals("carousel_update", app().getString("app_header_type"));
        click(R.id.llHeader);
        assertTrue(((SwitchCompat) view(R.id.swActivity)).isChecked());

        click(R.id.swHeader);
        assertFalse(((SwitchCompat) view(R.id.swActivity)).isChecked());
        click(R.id.btnDone);
        assertEquals("none", app().getString("app_header_type"));
    }

    /**
     * Forest is free, so Done saves it at once and returns to details; on reopening, its cell
     * shows the llActive marker and Basic is still listed.
     */
    @Test
    public void pickAThemeSavesIt() throws Exception {
        openApp();
        click(R.id.llThemes);
        assertTrue(page() instanceof FThemes);
        assertEquals("Free", ((TextView) cell(view(R.id.gv), "Forest").findViewById(R.id.tvPrice)).getText().toString());
        click(R.id.btnDone);
        assertEquals("Please select a theme", dialogText());

        pickTheme("Forest");
        click(R.id.btnDone);
        assertEquals("Theme set to Forest", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FAppsDetails);
        assertTrue(theme("Forest").getBoolean("is_equiped"));

        click(R.id.llThemes);
        assertEquals(View.VISIBLE, cell(view(R.id.gv), "Forest").findViewById(R.id.llActive).getVisibility());
        assertNotNull(cell(view(R.id.gv), "Basic"));
    }

    /**
     * Preview with nothing selected is refused; with Sunset picked it starts ActivityLogin
     * carrying the app id and the picked theme as a BeanThemes extra.
     */
    @Test
    public void previewOpensTheSelectedTheme() throws Exception {
        openApp();
        click(R.id.llThemes);
        click(R.id.btnPreview);
        assertEquals("Please select a theme to preview", dialogText());

        pickTheme("Sunset");
        click(R.id.btnPreview);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), i.getComponent().getClassName());
        assertEquals(appId, i.getStringExtra("appid"));
        assertEquals("Sunset", ((BeanThemes) i.getSerializableExtra("themes")).getName());
    }

    /**
     * Sunset has a price, so Done opens FPaymentThemes instead of saving. The first payment, made
     * before paying(), fails, stays on the page and leaves is_bought false. The second returns to
     * FThemes, where the list has one item decoration and a Purchased cell, and Sunset can then be
     * equipped like a free theme.
     */
    @Test
    public void buyingAThemeUnpaidFailsAndPaidUnlocksIt() throws Exception {
        openApp();
        click(R.id.llThemes);
        pickTheme("Sunset");
        click(R.id.btnDone);
        assertTrue(page() instanceof FPaymentThemes);
        assertEquals("Sunset", text(R.id.tvName));
        click(R.id.btnPayment);
        pay();
        assertEquals("Payment fail, please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FPaymentThemes);
        assertFalse(theme("Sunset").getBoolean("is_bought"));

        paying();
        click(R.id.btnPayment);
        pay();
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FThemes);
        assertEquals(1, ((RecyclerView) view(R.id.gv)).getItemDecorationCount());
        assertTrue(theme("Sunset").getBoolean("is_bought"));
        assertNotNull(cell(view(R.id.gv), "Purchased"));
        pickTheme("Sunset");
        click(R.id.btnDone);
        assertEquals("Theme set to Sunset", ShadowToast.getTextOfLatestToast());
        assertTrue(theme("Sunset").getBoolean("is_equiped"));
    }

    /**
     * The AP page lists three packages; the shown price starts as the first package's and follows
     * the tapped one, here the second. A failed payment leaves app_pulsa at 0, and a successful
     * one returns to details showing 50 AP.
     */
    @Test
    public void buyingApUnpaidKeepsBalanceAndPaidAddsIt() throws Exception {
        openApp();
        click(R.id.btnBuyAp);
        assertTrue(page() instanceof FPaymentAp);
        menu(R.id.llInfo);
        assertEquals("Buy Action Points Info", text(R.id.actionbarTitle));
        home.onBackPressed();
        settle();
        ViewGroup list = view(R.id.llAp);
        assertEquals(3, list.getChildCount());
        assertEquals(text(R.id.tvPrice), ((TextView) list.getChildAt(0).findViewById(R.id.tvApPrice)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ll).performClick();
        assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tvApPrice)).getText().toString(), text(R.id.tvPrice));
        click(R.id.btnPayment);
        pay();
        assertEquals("Payment fail, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", app().getString("app_pulsa"));

        paying();
        click(R.id.btnPayment);
        pay();
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FAppsDetails);
        assertEquals("50", text(R.id.tvApCurrent));
    }

    /**
     * Two attempts with the untouched first package, one failed and one approved, give two
     * transactions listed newest first. Position 1 is the failed 10 AP purchase priced at
     * Helper.formatRupiah(10000), and position 0 is the successful one; each row opens an
     * FReceipt.
     */
    @Test
    public void transactionsListEachAttemptAndOpenAReceipt() throws Exception {
        openApp();
        click(R.id.btnBuyAp);
        click(R.id.btnPayment);
        pay();
        paying();
        click(R.id.btnPayment);
        pay();
        home.onBackPressed();
        settle();
        assertTrue(page() instanceof FApps);

        menu(R.id.llTransactions);
        assertTrue(page() instanceof FTransactions);
        RecyclerView rv = view(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        laidOut(rv).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll).performClick();
        settle();
        assertTrue(page() instanceof FReceipt);
        assertEquals("10 AP", text(R.id.tvName));
        assertEquals("Failed", text(R.id.tvStatus));
        assertEquals(Helper.formatRupiah(10000), text(R.id.tvPrice));
        assertFalse(text(R.id.tvDate).isEmpty());
        home.onBackPressed();
        settle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        settle();
        assertEquals("Success", text(R.id.tvStatus));
    }

    /**
     * The info row on the details page opens that page's content URL in FWebview. Two Backs return
     * to My Apps, and on the transactions page the menu's info row is hidden.
     */
    @Test
    public void infoRowOpensThePageOfTheTag() throws Exception {
        openApp();
        menu(R.id.llInfo);
        assertTrue(page() instanceof FWebview);
        String url = shadowOf((WebView) view(R.id.wv)).getLastLoadedUrl();
        assertEquals("http://content.example/info/appdetails", url);
        home.onBackPressed();
        settle();
        home.onBackPressed();
        settle();

        menu(R.id.llTransactions);
        assertEquals(View.GONE, view(R.id.llInfo).getVisibility());
    }
}
