// Stand-in for the "appear" library's UIHelper: short view animations, dp conversion, refresh colours.
package com.imb.appear.demo.helpers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iapps.libs.helpers.BaseUIHelper;

public class UIHelper extends BaseUIHelper {

    private static final long DURATION = 250;

    public static void animFadeIn(View v) {
        run(v, new AlphaAnimation(0f, 1f), View.VISIBLE);
    }

    public static void animFadeOut(View v) {
        run(v, new AlphaAnimation(1f, 0f), View.GONE);
    }

    public static void animSlideInFromBottom(View v) {
        run(v, slide(1f, 0f), View.VISIBLE);
    }

    public static void animSlideOutFromTop(View v) {
        run(v, slide(0f, 1f), View.GONE);
    }

    private static Animation slide(float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    // A view being animated is still drawn after it is made GONE, until the animation ends.
    private static void run(View v, Animation a, int visibility) {
        a.setDuration(DURATION);
        v.setVisibility(visibility);
        v.startAnimation(a);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    public static void setRefreshColor(SwipeRefreshLayout sr) {
        sr.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }
}
