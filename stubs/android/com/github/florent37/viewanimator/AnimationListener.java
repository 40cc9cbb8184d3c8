/*
 * Stand-in for ViewAnimator (com.github.florent37.viewanimator.AnimationListener), written for this
 * project because no registry here serves that library: callbacks at the start and the end of an
 * animation.
 */
package com.github.florent37.viewanimator;

public class AnimationListener {

    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
