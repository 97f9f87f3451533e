// Stand-in for the "appear" library's Helper: the iapps BaseHelper plus the YouTube link check this app uses.
package com.imb.appear.demo.helpers;

import com.iapps.libs.helpers.BaseHelper;

import java.util.regex.Pattern;

public class Helper extends BaseHelper {

    private static final Pattern YOUTUBE = Pattern.compile(
            "^(https?://)?(www\\.|m\\.)?(youtube\\.com/watch\\?(\\S*&)?v=|youtu\\.be/)[\\w-]{11}([&?#]\\S*)?$");

    public static boolean isValidYoutubeUrl(String url) {
        return url != null && YOUTUBE.matcher(url.trim()).matches();
    }
}
