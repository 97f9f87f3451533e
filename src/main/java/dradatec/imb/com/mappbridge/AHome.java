package dradatec.imb.com.mappbridge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iapps.libs.helpers.BaseHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanInfo;
import dradatec.imb.com.mappbridge.Fragment.FApps;
import dradatec.imb.com.mappbridge.Fragment.FLogin;
import dradatec.imb.com.mappbridge.Helpers.BaseActivityBridge;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.gcm.GcmRegistration;

/**
 * The launcher and the activity every page runs in. It opens FApps when a login is stored, else
 * FLogin, and holds the info pages of the menu's Info row.
 */
public class AHome extends BaseActivityBridge {

    /**
     * From the asset info.json: one entry per infoTag().
     */
    public ArrayList<BeanInfo> alInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInfo();
        if (savedInstanceState == null) {
            // The first page is not on the back stack, so back on it closes the app.
            Fragment first = Helper.isEmpty(Pref.getInstance(this).getString(Pref.PREF_ACC)) ? new FLogin() : new FApps();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commit();
        }
    }

    private void loadInfo() {
        try (InputStream in = getAssets().open("info.json")) {
            JSONArray ja = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < ja.length(); i++) {
                JSONObject j = ja.getJSONObject(i);
                alInfo.add(new BeanInfo(j.getString("id"), j.getString("url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activatePushNotif() {
        startService(new Intent(this, GcmRegistration.class));
    }

    /**
     * A page whose confirmClose() is true is only left after the user agrees to discard changes.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof BaseFragmentBridge && ((BaseFragmentBridge) top).confirmClose()) {
            Helper.confirm(this, "Confirm", "Discard changes?", new BaseHelper.ConfirmListener() {
                @Override
                public void onYes() {
                    AHome.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
