/*
 * Stand-in for ViewAnimator (com.github.florent37.viewanimator.AnimationBuilder), written for this
 * project because no registry here serves that library. Collects the animated properties of the
 * views, the duration and the listeners; start() runs them together.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** Animates the views' alpha through these values. */
    public AnimationBuilder alpha(float... alpha) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", alpha));
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    List<Animator> createAnimators() {
        return animators;
    }

    /** Starts the animation and returns its ViewAnimator, which can cancel it. */
    public ViewAnimator start() {
        viewAnimator.start();
        return viewAnimator;
    }
}
