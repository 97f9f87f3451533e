// Stand-in for Android-RTEditor's RTApi: what an RTManager is built from (unused by this stand-in).
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTApi {
    public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
    }
}
