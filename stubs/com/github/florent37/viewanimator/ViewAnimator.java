// Stand-in for florent37 ViewAnimator: the entry point returning an AnimationBuilder.
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {

    ViewAnimator() {
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
