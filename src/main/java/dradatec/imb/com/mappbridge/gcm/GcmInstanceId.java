/*
 * Reacts to instance ID token refreshes by starting the GcmRegistration service, and asks the
 * system to restart it after it is killed.
 */
package dradatec.imb.com.mappbridge.gcm;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmInstanceId extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        // Work for the new token is handed to GcmRegistration instead of being done here.
        startService(new Intent(this, GcmRegistration.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Replaces the superclass's return value while keeping its handling of the intent.
        return Service.START_STICKY;
    }
}
