package dradatec.imb.com.mappbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.helpers.HTTPImb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

import dradatec.imb.com.mappbridge.Helpers.Pref;
import mappserver.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs AHome under Robolectric against the replacement server, started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    protected AHome home;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("mappbridge.server", server.url());
        Field f = Pref.class.getDeclaredField("pref");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected AHome launch() {
        home = Robolectric.setupActivity(AHome.class);
        settle();
        return home;
    }

    /** Runs the main looper until no request or image load is left. */
    protected void settle() {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (HTTPImb.pending() == 0) return;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        fail("requests still pending");
    }

    /** The page on top of the stack. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page() {
        return (T) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) page().getView().findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Presses a button of the alert dialog on top. */
    protected void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Hands a picture back to the gallery request the page just made, as the gallery would. */
    protected void pickImage() throws Exception {
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A request straight to the server, for what earlier jobs left behind. */
    protected JSONObject call(String name, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/appapi/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    protected void register(String email, String pwd) throws Exception {
        call("register_me", "email", email, "name", "Ann", "phone", "+62811", "pwd", pwd, "pwd2", pwd);
    }

    /** The test account's id, as the server knows it. */
    protected String accId() throws Exception {
        return call("login_me", "usrname", "ann@mail.example", "pswd", "secret").getJSONObject("acc").getString("acc_id");
    }

    /** Makes an app of the type for the test account on the server; returns its id. */
    protected String addApp(String name, String type) throws Exception {
        return call("add_app", "apptitle", name, "app_type", type, "app_acc", accId()).getJSONObject("app").getString("app_id");
    }

    /** Signs up on the server, then logs in through the Login page: My Apps is on top after it. */
    protected void loggedIn() throws Exception {
        register("ann@mail.example", "secret");
        launch();
        type(R.id.edtUsername, "ann@mail.example");
        type(R.id.edtPass, "secret");
        click(R.id.btnLogin);
    }
}
