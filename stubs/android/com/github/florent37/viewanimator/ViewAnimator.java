/*
 * Stand-in for ViewAnimator (com.github.florent37.viewanimator.ViewAnimator), written for this
 * project because no registry here serves that library. animate(views) starts a builder; the
 * animation runs as an AnimatorSet and calls the start and stop listeners.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {

    private static final long DEFAULT_DURATION = 3000;

    private AnimationBuilder builder;
    private long duration = DEFAULT_DURATION;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.builder = new AnimationBuilder(viewAnimator, views);
        return viewAnimator.builder;
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    ViewAnimator start() {
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(builder.createAnimators());
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    /** Stops the running animation; the stop listener is called as when it ends. */
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
