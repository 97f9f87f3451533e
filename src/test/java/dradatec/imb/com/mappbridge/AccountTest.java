/*
 * Robolectric tests of the account pages as reached through AHome: login, sign-up, password reset
 * and logout. Each test checks which page is on top and what Pref holds. The helpers loggedIn,
 * register, launch, type, click, page, view, dialogText and settle, and the home field, are
 * inherited from AppTest.
 */
package dradatec.imb.com.mappbridge;

import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.Fragment.FForgot;
import dradatec.imb.com.mappbridge.Fragment.FLogin;
import dradatec.imb.com.mappbridge.Fragment.FSignup;
import dradatec.imb.com.mappbridge.Helpers.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void logInOpensMyApps() throws Exception {
        loggedIn();
        assertTrue(page() instanceof FApps);
        GridView lv = view(R.id.lv);
        // A fresh account's grid holds exactly one cell, and it is the create-apps entry.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(((BeanApps) lv.getAdapter().getItem(0)).isCreateApps());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() throws Exception {
        // Three login failures in a row on one page: a wrong password for a registered email, an
        // unknown email, then an empty password that is refused with a field error while FLogin
        // stays on top.
        register("ann@mail.example", "secret");
        launch();
        type(R.id.edtUsername, "ann@mail.example");
        type(R.id.edtPass, "nope");
        click(R.id.btnLogin);
        assertTrue(page() instanceof FLogin);
        assertEquals("Wrong password", dialogText());

        // The password field still holds nope here, so the unknown email alone decides the
        // message.
        type(R.id.edtUsername, "nobody@mail.example");
        click(R.id.btnLogin);
        assertEquals("User not found", dialogText());

        type(R.id.edtPass, "");
        click(R.id.btnLogin);
        assertNotNull(((EditText) view(R.id.edtPass)).getError());
        assertTrue(page() instanceof FLogin);
    }

    @Test
    public void signUpLogsIn() {
        launch();
        click(R.id.btnSignup);
        assertTrue(page() instanceof FSignup);
        type(R.id.edtName, "Ann");
        type(R.id.edtEmail, "ann@mail.example");
        type(R.id.edtPhone, "+62811");
        type(R.id.edtPass, "secret");
        // A mismatched confirmation must keep FSignup on top with an alert; once it matches,
        // submitting goes on to FApps.
        type(R.id.edtPass2, "other");
        click(R.id.btnSubmit);
        assertEquals("Password not match", dialogText());
        assertTrue(page() instanceof FSignup);

        type(R.id.edtPass2, "secret");
        click(R.id.btnSubmit);
        assertTrue(page() instanceof FApps);
        // The stored login must contain the email, which shows that sign-up also saves the
        // account.
        assertTrue(Pref.getInstance(home).getString(Pref.PREF_ACC).contains("ann@mail.example"));
    }

    @Test
    public void resetPassword() throws Exception {
        register("ann@mail.example", "secret");
        launch();
        click(R.id.btnForgot);
        assertTrue(page() instanceof FForgot);
        // Tapping reset with the email empty must put an error on the field.
        click(R.id.btnReset);
        assertNotNull(((EditText) view(R.id.edtEmail)).getError());

        type(R.id.edtEmail, "ann@mail.example");
        click(R.id.btnReset);
        // A successful reset is reported by a toast whose text contains reset, and the page goes
        // back to FLogin.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reset"));
        assertTrue(page() instanceof FLogin);
    }

    @Test
    public void logOutForgetsTheLogin() throws Exception {
        loggedIn();
        click(R.id.llLogout);
        assertTrue(page() instanceof FLogin);
        assertEquals("", Pref.getInstance(home).getString(Pref.PREF_ACC));

        // A new AHome is built, so the start on FLogin comes from the cleared PREF_ACC and not
        // from any page left over.
        home = Robolectric.setupActivity(AHome.class);
        settle();
        assertTrue(page() instanceof FLogin);
    }
}
