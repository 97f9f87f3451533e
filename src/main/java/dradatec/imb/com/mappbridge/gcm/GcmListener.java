/*
 * Turns each incoming GCM message into a notification, using the data bundle's "message" string
 * with fixed app color and icon resources.
 */
package dradatec.imb.com.mappbridge.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.iapps.libs.helpers.NotificationGenerator;

import dradatec.imb.com.mappbridge.R;

public class GcmListener extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender id is ignored, so messages from any sender produce a notification.
        sendNotification(data);
    }
    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(final Bundle message) {
        // The anonymous subclass captures the bundle and supplies content, color and Lollipop icon
        // by overriding.
        NotificationGenerator notificationGenerator = new NotificationGenerator(this, null) {
            @Override
            public String content() {
                // Returns null when the bundle has no "message" key.
                return message.getString("message");
            }
            @Override
            public int color() {
                return R.color.colorPrimary;
            }
            @Override
            public int iconLollipop() {
                return R.mipmap.ic_launcher_white;
            }
        };
        notificationGenerator.build();
    }
}
