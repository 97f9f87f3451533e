package dradatec.imb.com.mappbridge.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

/**
 * Fetches this device's GCM token and keeps it in Pref under GCM_TOKEN. Started by
 * AHome.activatePushNotif and again by GcmInstanceId when the token is refreshed.
 */
public class GcmRegistration extends IntentService {

    public GcmRegistration() {
        super("GcmRegistration");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.google_api_key), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Pref.getInstance(this).setString(Pref.GCM_TOKEN, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
