// Stand-in for florent37 ViewAnimator's AnimationBuilder: an alpha fade of the given views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class AnimationBuilder {

    private final View[] views;
    private long duration = 300;
    private float from = 0f, to = 1f;
    private AnimationListener.Stop stop;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder fadeIn() {
        from = 0f;
        to = 1f;
        return this;
    }

    public AnimationBuilder fadeOut() {
        from = 1f;
        to = 0f;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        this.stop = stop;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<>();
        for (View v : views) list.add(ObjectAnimator.ofFloat(v, View.ALPHA, from, to));
        set.playTogether(list);
        set.setDuration(duration);
        if (stop != null) set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stop.onStop();
            }
        });
        set.start();
        // The returned ViewAnimator is a new object with no hold on the running set. In the
        // library, start returns the ViewAnimator that runs the chain.
        return new ViewAnimator();
    }
}
