// Stand-in for Android-RTEditor's RTProxyImpl; this stand-in editor needs nothing from the activity.
package com.onegravity.rteditor.api;

import android.app.Activity;

public class RTProxyImpl {
    public RTProxyImpl(Activity activity) {
    }
}
