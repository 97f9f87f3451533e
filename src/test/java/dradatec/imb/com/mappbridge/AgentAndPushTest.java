/*
 * Drives the app's agent pages and push messaging under Robolectric, starting each test from an
 * account made through the inherited helpers against a fresh server. The agent tests reach the
 * agent page in one of two ways. Either a code is submitted on the scan page, or the agent is
 * linked on the server first and the app refreshes. They then check what the page shows, which
 * intents its call and mail rows start, and what a complaint leaves on the server. The push test
 * runs the registration service by hand and clears the stored token. It then runs registration
 * again through the instance-id service, feeds the listener a message and reads back the
 * notification it posts.
 */
package dradatec.imb.com.mappbridge;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.iapps.libs.views.ImageViewLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dradatec.imb.com.mappbridge.Fragment.FAgent;
import dradatec.imb.com.mappbridge.Fragment.FAgentReport;
import dradatec.imb.com.mappbridge.Fragment.FAgentScan;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.gcm.GcmInstanceId;
import dradatec.imb.com.mappbridge.gcm.GcmListener;
import dradatec.imb.com.mappbridge.gcm.GcmRegistration;
import mappserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentAndPushTest extends AppTest {

    /** Links the account to an agent on the server, then refreshes My Apps so login_me brings it. */
    private void withAgent(String code) throws Exception {
        loggedIn();
        // The link is made straight on the server, so the app only sees it after the refresh
        // reloads the account.
        call("ia_agent_registration", "agent_id", code, "acc_id", accId());
        click(R.id.btnRefresh);
        click(R.id.llAgent);
        assertTrue(page() instanceof FAgent);
    }

    @Test
    public void getAnAgentByCode() throws Exception {
        loggedIn();
        click(R.id.llAgent);
        assertTrue(page() instanceof FAgentScan);

        // An empty code is refused on the page: the field gets an error and the scan page stays on
        // top.
        click(R.id.btnSubmit);
        assertNotNull(((EditText) view(R.id.edtCode)).getError());
        assertTrue(page() instanceof FAgentScan);

        // A code the server does not know ends in a dialog, and the page does not change.
        type(R.id.edtCode, "NOPE");
        click(R.id.btnSubmit);
        assertEquals("Unknown agent code", dialogText());
        assertTrue(page() instanceof FAgentScan);

        type(R.id.edtCode, "AGT001");
        click(R.id.btnSubmit);
        assertTrue(page() instanceof FAgent);
        assertEquals("Budi Santoso", text(R.id.tvName));
        // A single fragment in the manager shows the scan page was not kept under the agent page.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        // Logging in again straight on the server shows the lookup also linked the agent to the
        // account, not only displayed it.
        JSONObject me = call("login_me", "usrname", "ann@mail.example", "pswd", "secret");
        assertEquals("AGT001", me.getJSONObject("agent").getString("username"));
    }

    @Test
    public void seeMyAgentAndCallOrMailThem() throws Exception {
        withAgent("AGT002");
        assertEquals("Sari Dewi", text(R.id.tvName));
        assertEquals("Silver Agent", text(R.id.tvRank));
        assertEquals("+62811000222", text(R.id.tvCall));
        assertEquals("sari@agents.example", text(R.id.tvEmail));
        assertEquals(View.VISIBLE, view(R.id.imgRank).getVisibility());
        Bitmap photo = ((BitmapDrawable) ((ImageViewLoader) view(R.id.imgProfile)).getImage().getDrawable()).getBitmap();
        // The photo must differ from the placeholder drawable, which shows the picture was loaded;
        // settle waits for image loads as well as requests.
        assertFalse(photo.sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.ic_person)));

        click(R.id.llCall);
        // getNextStartedActivity takes the intent off the queue, so the mail check below reads the
        // next one started.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+62811000222", dial.getDataString());

        click(R.id.llEmail);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sari@agents.example", mail.getDataString());
    }

    @Test
    public void reportMyAgent() throws Exception {
        withAgent("AGT001");
        click(R.id.btnReport);
        assertTrue(page() instanceof FAgentReport);
        Spinner spinner = view(R.id.spinner);
        // Three entries; position 1 is selected below and stored on the server as template id 2.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("My agent gave wrong information", spinner.getAdapter().getItem(1).toString());

        spinner.setSelection(1);
        type(R.id.edt, "Wrong prices");
        click(R.id.btnSubmit);
        assertEquals("Report submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FAgent);

        // The server keeps each complaint, so exactly one entry shows the report was sent once.
        JSONArray kept = server.complaints();
        assertEquals(1, kept.length());
        JSONObject c = kept.getJSONObject(0);
        assertEquals("AGT001", c.getString("agent_id"));
        assertEquals("2", c.getString("complaint_template_id"));
        assertEquals("Wrong prices", c.getString("additional_msg"));
        assertEquals(String.valueOf(Helper.getUser(home).getId()), c.getString("acc_id"));

        // With the server stopped, submitting the newly opened report page ends in the
        // select-a-complaint dialog.
        server.stop();
        click(R.id.btnReport);
        click(R.id.btnSubmit);
        assertEquals("Please select a complaint", dialogText());
        // Started again so the inherited after-step has a running server to stop.
        server = BackendServer.start(0);
    }

    /** Checks that GcmRegistration was started, then runs it as Android would. */
    private void runRegistration(Application app) {
        // Robolectric records started services without running them, so the service is built and
        // started here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmRegistration.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmRegistration.class, started).create().startCommand(0, 1);
        // Every looper is idled, not only the main one, so work the service posted elsewhere
        // finishes before the token is read.
        for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    }

    @Test
    public void pushRegistersAndShowsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loggedIn();
        runRegistration(app);
        // Logging in alone starts registration; a saved token shows it completed.
        String token = Pref.getInstance(app).getString(Pref.GCM_TOKEN);
        assertFalse(token.isEmpty());

        // Clearing the token first means a token found afterwards must have come from the
        // registration that the instance-id service started.
        Pref.getInstance(app).setString(Pref.GCM_TOKEN, "");
        Robolectric.buildService(GcmInstanceId.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        runRegistration(app);
        assertFalse(Pref.getInstance(app).getString(Pref.GCM_TOKEN).isEmpty());

        // The listener posts the message extra as the notification text; exactly one notification
        // is expected.
        Intent msg = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "123").putExtra("message", "Your app is live");
        Robolectric.buildService(GcmListener.class, msg).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your app is live", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
