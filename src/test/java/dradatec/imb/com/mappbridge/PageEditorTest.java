/*
 * End-to-end Robolectric tests of the page editor, run against the test backend server. Each test
 * first makes an app and a "Page" content through server calls, then walks the UI: My Apps, then
 * the app, then Edit Content, then the Page row. It edits titles, tabs, the headline, add-ons, the
 * icon or the broadcast. Results are checked twice: by reopening the page and reading its fields,
 * and by querying the server's API directly. openContent must run before openPage, because
 * openPage looks the "Page" row up in the content list that openContent opens.
 */
package dradatec.imb.com.mappbridge;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import dradatec.imb.com.mappbridge.BaseFeatures.FA;
import dradatec.imb.com.mappbridge.BaseFeatures.FACall;
import dradatec.imb.com.mappbridge.BaseFeatures.FAImage;
import dradatec.imb.com.mappbridge.BaseFeatures.FALocation;
import dradatec.imb.com.mappbridge.BaseFeatures.FATab;
import dradatec.imb.com.mappbridge.BaseFeatures.FAVideo;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Fragment.FMap;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import mappserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageEditorTest extends AppTest {
    /**
     * appId comes from addApp in openContent. contentId is the server's id for the Page content,
     * used later to read the saved TypeA fields back from the server.
     */
    private String appId, contentId;

    /** An app with a Page feature, made on the server; then log in and open My Apps → the app → Edit Content. */
    private void openContent() throws Exception {
        register("ann@mail.example", "secret");
        appId = addApp("Shop", "1");
        // The content is created on the server rather than through the UI, so the editor's list
        // already holds a row named "Page" for openPage to tap.
        contentId = call("add_content", "content_type", "TypeA", "content_flag", "TypeA", "app_id", appId, "articlename", "Page").getString("content_id");
        loggedIn();
        GridView lv = view(R.id.lv);
        // Taps grid position 1 and passes child 1 as its view; the test relies on the app just
        // added sitting at that index in the My Apps grid.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        settle();
        click(R.id.llContent);
    }

    /** The page's recycler_view, laid out (the test window does not lay it out). */
    private RecyclerView laidOut() {
        RecyclerView rv = view(R.id.recycler_view);
        // Without this measure and layout pass the RecyclerView has no child views, and row()
        // would find nothing.
        rv.measure(0, 0);
        // 3000 px of height lets all rows these tests use be laid out; a row below that height
        // would not be a child, and row() would fail on it.
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    /** Taps the row (or tab, or cell) showing text in the page's recycler_view. */
    private void row(String text) {
        RecyclerView rv = laidOut();
        // Only laid-out children are searched, and each one must contain an R.id.tv view. The
        // first exact text match wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv);
            if (tv.getText().toString().equals(text)) {
                tv.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void openPage() {
        row("Page");
        assertTrue(page() instanceof FA);
    }

    private void done() {
        click(R.id.btnDone);
    }

    @Test
    public void titleIconAndTabsAreSavedAndComeBack() throws Exception {
        openContent();
        openPage();
        type(R.id.edtTitle, "Our Story");
        click(R.id.imgIcon);
        pickImage();
        click(R.id.btnAddTab);
        click(R.id.btnAddTab);
        // The page starts with one tab, and two taps bring it to the three names in tabs below; at
        // that count the add button is hidden.
        assertEquals(View.GONE, view(R.id.btnAddTab).getVisibility());
        String[] tabs = {"Info", "Info 2", "Info 3"};
        for (int i = 0; i < 3; i++) {
            row(tabs[i]);
            assertTrue(page() instanceof FATab);
            type(R.id.edtTitle, "Tab " + i);
            // The &, % and + characters check that the text survives the save and the reload
            // unchanged; the reopened fields are compared below.
            type(R.id.edtContentTitle, "Tom & Jerry 100% +" + i);
            type(R.id.rtEditText, "Line " + i + " a+b=c & more");
            done();
        }
        // The first done in each loop pass closed a tab page. This one saves the whole page and
        // returns to the content list.
        done();
        assertEquals("Update success", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FEditHome);

        // The row is now found under its new title, which proves the title was saved.
        row("Our Story");
        assertEquals("Our Story", text(R.id.edtTitle));
        assertEquals(View.VISIBLE, view(R.id.btnRemoveIcon).getVisibility());
        for (int i = 0; i < 3; i++) {
            row("Tab " + i);
            assertEquals("Tom & Jerry 100% +" + i, text(R.id.edtContentTitle));
            assertEquals("Line " + i + " a+b=c & more", text(R.id.rtEditText));
            // Back closes the tab page. settle lets the pop finish so the next row() sees the
            // page's list again.
            home.onBackPressed();
            settle();
        }
    }

    /** A top-level page hides the headline's video and map cells: its video and map pages open from the add-ons. */
    @Test
    public void headlineImageVideoAndMap() throws Exception {
        openContent();
        openPage();
        click(R.id.llHeaderImage);
        assertTrue(page() instanceof FAImage);
        ((SwitchCompat) view(R.id.sw)).setChecked(true);
        done();
        assertEquals("Please upload at least 1 picture!", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        RecyclerView rv = laidOut();
        // Cell 0 of the image list is tapped so that pickImage has a picker to answer.
        rv.getChildAt(0).performClick();
        pickImage();
        done();
        assertTrue(page() instanceof FA);

        click(R.id.llAddonVideo);
        assertTrue(page() instanceof FAVideo);
        // With the add-on left off, done returns to the page without any field check.
        done();
        assertTrue(page() instanceof FA);
        click(R.id.llAddonVideo);
        ((SwitchCompat) view(R.id.sw)).setChecked(true);
        type(R.id.edt, "http://video.example/watch?v=1");
        type(R.id.edtText, "Watch");
        done();
        // A link that is not from YouTube is refused. Both the long youtube.com form and the
        // youtu.be short form are accepted further on.
        assertEquals("Invalid url", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        type(R.id.edt, "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        done();

        click(R.id.llAddonMap);
        assertTrue(page() instanceof FALocation);
        ((SwitchCompat) view(R.id.sw)).setChecked(true);
        type(R.id.edtText, "Find us");
        click(R.id.btnMap);
        assertTrue(page() instanceof FMap);
        type(R.id.edtLatitude, "-6.2");
        type(R.id.edtLongitude, "106.8");
        // btnSelect carries the typed coordinates back to the location page, as the check after it
        // shows.
        click(R.id.btnSelect);
        assertTrue(page() instanceof FALocation);
        assertEquals("-6.2", text(R.id.edtLatitude));
        done();
        // The first done closes the location page; the second saves the page.
        done();
        assertEquals("Update success", ShadowToast.getTextOfLatestToast());

        JSONObject a = call("get_content_typeA", "content_id", contentId).getJSONObject("results").getJSONObject("typeA");
        // One picked picture with the switch on is stored as a carousel header holding one item.
        assertEquals("carousel", a.getString("header_type"));
        assertEquals(1, a.getJSONArray("carousel").length());

        openPage();
        click(R.id.llHeaderImage);
        assertTrue(((SwitchCompat) view(R.id.sw)).isChecked());
        home.onBackPressed();
        settle();
        click(R.id.llAddonVideo);
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", text(R.id.edt));
        assertEquals("Watch", text(R.id.edtText));
        type(R.id.edt, "https://youtu.be/9bZkp7q19f0");
        done();
        click(R.id.llAddonMap);
        assertEquals("-6.2", text(R.id.edtLatitude));
        assertEquals("106.8", text(R.id.edtLongitude));
        assertEquals("Find us", text(R.id.edtText));
        home.onBackPressed();
        settle();
        // Saves the page with the new short link. The reopen below shows it replaced the old one.
        done();
        openPage();
        click(R.id.llAddonVideo);
        assertEquals("https://youtu.be/9bZkp7q19f0", text(R.id.edt));

        home.onBackPressed();
        settle();
        click(R.id.llHeaderImage);
        // Stopping the server makes the delete fail. The list still holds its two items, so
        // nothing is removed locally when the request fails.
        server.stop();
        rv = laidOut();
        click(R.id.btnDelete);
        assertEquals("Failed to connect to server", dialogText());
        assertEquals(2, rv.getAdapter().getItemCount());
        // A new server on any free port is put back in the field for whatever runs after this
        // test.
        server = BackendServer.start(0);
    }

    /** Opens an add-on's page, switches it on and leaves the fields empty. */
    private void addon(int row) {
        click(row);
        ((SwitchCompat) view(R.id.sw)).setChecked(true);
    }

    @Test
    public void addonsCheckTheirFieldsAndAskBeforeSwitchingOff() throws Exception {
        openContent();
        openPage();
        addon(R.id.llAddonCall);
        done();
        assertTrue(page() instanceof FACall);
        // Done with an empty phone number keeps the call page open and sets an error on the field.
        assertNotNull(((EditText) view(R.id.edtPhone)).getError());
        type(R.id.edtPhone, "+62811");
        type(R.id.edtText, "Call us");
        done();
        addon(R.id.llAddonEmail);
        type(R.id.edtText, "Mail us");
        done();
        assertNotNull(((EditText) view(R.id.edtEmail)).getError());
        type(R.id.edtEmail, "shop@mail.example");
        done();
        addon(R.id.llAddonShare);
        done();
        assertNotNull(((EditText) view(R.id.edtText)).getError());
        type(R.id.edtText, "Share this");
        done();
        addon(R.id.llAddonPrice);
        done();
        // An empty price gives a dialog whose text is "Price" instead of a field error.
        assertEquals("Price", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        Locale before = Locale.getDefault();
        // The default locale is Indonesian only while the price is typed and is restored at once.
        // The field still shows 125000 as 125,000, and the server keeps the bare digits 125000.
        Locale.setDefault(new Locale("in", "ID"));
        type(R.id.edtPrice, "125000");
        Locale.setDefault(before);
        assertEquals("125,000", text(R.id.edtPrice));
        done();
        addon(R.id.llAddonWeb);
        type(R.id.edtWeb, "http://shop.example");
        done();
        // A web link alone is not enough; the button text is required too.
        assertNotNull(((EditText) view(R.id.edtText)).getError());
        type(R.id.edtText, "Visit");
        done();
        assertTrue(page() instanceof FA);
        done();

        openPage();
        // The add-on switch comes back on after the reload, because active add-ons were saved.
        SwitchCompat sw = view(R.id.swAddon);
        assertTrue(sw.isChecked());
        click(R.id.llAddonCall);
        assertEquals("+62811", text(R.id.edtPhone));
        assertEquals("Call us", text(R.id.edtText));
        home.onBackPressed();
        settle();
        click(R.id.llAddonPrice);
        assertEquals("125,000", text(R.id.edtPrice));
        home.onBackPressed();
        settle();
        click(R.id.llAddonWeb);
        assertEquals("http://shop.example", text(R.id.edtWeb));
        home.onBackPressed();
        settle();

        // The view is fetched again from the current page before the switch is turned off.
        sw = view(R.id.swAddon);
        sw.setChecked(false);
        assertEquals("Turning Add-on off will deactivate all your add-ons. Continue?", dialogText());
        // Answering no keeps the switch on. Answering yes on the second try hides the add-on
        // section.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.svAddon).getVisibility());
        done();
        JSONObject a = call("get_content_typeA", "content_id", contentId).getJSONObject("results").getJSONObject("typeA");
        // Switching add-ons off saves each of the five active flags as "0", while their fields
        // keep the values entered earlier.
        for (String k : new String[]{"callbutton_active", "emailbutton_active", "sharebutton_active", "price_active", "urlbutton_active"})
            assertEquals(k, "0", a.getString(k));
        assertEquals("shop@mail.example", a.getString("emailbutton_mail"));
        assertEquals("Share this", a.getString("sharebutton_text"));
        assertEquals("125000", a.getString("price"));
    }

    @Test
    public void removedIconGivesBackTheDefault() throws Exception {
        openContent();
        openPage();
        click(R.id.imgIcon);
        pickImage();
        done();
        // After the icon is saved, the app's content listing holds an upload path.
        assertTrue(call("get_content", "app_id", appId).toString().contains("uploads"));

        openPage();
        assertEquals(View.VISIBLE, view(R.id.btnRemoveIcon).getVisibility());
        click(R.id.btnRemoveIcon);
        assertEquals(View.GONE, view(R.id.btnRemoveIcon).getVisibility());
        // Only back is pressed, not done. Yet the server no longer lists an upload path, so the
        // icon removal reaches the server without the page's save.
        home.onBackPressed();
        settle();
        assertFalse(call("get_content", "app_id", appId).toString().contains("uploads"));
        openPage();
        assertEquals(View.GONE, view(R.id.btnRemoveIcon).getVisibility());
    }

    /** Buys AP for the app through the billing stand-in, set to pay. */
    private void buyAp() throws Exception {
        // The payment gateway approves every charge, whatever the account, mode, id and amount.
        server.setPaymentGateway((acc, mode, id, amount) -> true);
        // Uses the id of the first AP package the server offers.
        String pkg = call("daftar_menu_pulsa").getJSONArray("results").getJSONObject(0).getString("id");
        // Opening the pay URL makes the server run the purchase for this account and app. The
        // response is not read, and the stream is only closed.
        new Scanner(new URL(server.url() + "/appapi/appear_pay?mode=pulsa&id=" + pkg + "&acc_id=" + accId() + "&app_id=" + appId).openStream()).close();
    }

    @Test
    public void broadcastIsScheduledUpdatedAndCancelled() throws Exception {
        openContent();
        openPage();
        click(R.id.btnBcSet);
        assertEquals("Please Select Broadcast Date", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Three days ahead keeps the chosen date in the future.
        DateTime day = DateTime.now().plusDays(3);
        type(R.id.edtBcDate, Helper.showDate(day));
        click(R.id.btnBcSet);
        assertEquals("Please Select Broadcast Time", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        type(R.id.edtBcTime, "09:00");
        click(R.id.btnBcSet);
        // The date and time are checked before the AP cost is asked about. With no AP bought, the
        // confirmation leads to the "Not enough AP" dialog.
        assertEquals("This action requires 1 AP. Continue?", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Not enough AP. Please buy AP first.", dialogText());

        buyAp();
        click(R.id.btnBcSet);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Broadcast is set", ShadowToast.getTextOfLatestToast());
        // Once a broadcast is set, the same button updates it, and its label changes to Update.
        assertEquals("Update", text(R.id.btnBcSet));
        type(R.id.edtBcTime, "17:00");
        click(R.id.btnBcSet);
        assertEquals("Broadcast is updated", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        settle();

        openPage();
        assertEquals(Helper.showDate(day), text(R.id.edtBcDate));
        assertEquals("17:00", text(R.id.edtBcTime));
        click(R.id.btnBcTest);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test button posts exactly one local notification.
        assertEquals(1, shadowOf(nm).size());
        click(R.id.btnBcCancel);
        assertEquals("", text(R.id.edtBcDate));
        assertEquals(View.GONE, view(R.id.btnBcCancel).getVisibility());
        // After cancel, the date is cleared, the cancel button is hidden, and the server holds no
        // push for this page's a_id.
        assertEquals(0, call("get_push_typeA", "push_a_id", call("get_content_typeA", "content_id", contentId)
                .getJSONObject("results").getJSONObject("typeA").getString("a_id")).getJSONArray("results").length());
    }
}
