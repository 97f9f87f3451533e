// Stand-in for Android-RTEditor's RTMediaFactoryImpl; this stand-in editor handles no media.
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTMediaFactoryImpl {
    public RTMediaFactoryImpl(Context context, boolean externalStorage) {
    }
}
