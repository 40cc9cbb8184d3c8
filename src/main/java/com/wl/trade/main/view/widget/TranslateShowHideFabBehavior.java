/*
 * Slides a FloatingActionButton out below its place, and back, in response to vertical nested
 * scrolling in a CoordinatorLayout. onStartNestedScroll accepts only vertical scrolls, and
 * onNestedScroll decides between showFab and hideFab. hideFab moves the button down by 1.5 times
 * its height and makes it INVISIBLE when the animation ends, with isHiding set while it runs.
 * showFab makes the button visible and moves it back to translation 0, removing that listener.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wl.trade.quotation.view.widget.AppBarRecyclerView;

public class TranslateShowHideFabBehavior extends FloatingActionButton.Behavior {
  /**
   * Static, so all instances share one FastOutSlowIn interpolator.
   */
  private static final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
  // 是否正在隐藏
  private boolean isHiding = false;

  /**
   * The (Context, AttributeSet) constructor lets the behavior be named in layout XML; neither
   * argument is used.
   */
  public TranslateShowHideFabBehavior(Context context, AttributeSet attrs) {

  }


  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View
      target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
        dyUnconsumed, type);
    // Any scroll from an AppBarRecyclerView that is not in the showing direction starts a hide,
    // before the show and hide checks below.
    if ( target instanceof AppBarRecyclerView){
      // Hides on any scroll with no positive consumed distance from that view, without checking
      // isHiding or visibility.
      if (child != null && dyConsumed <= 0){
        hideFab(child);
      }
    }
    // Shows only when the scroll was fully consumed with a positive distance and the button is not
    // visible. Hides when nothing was consumed and the leftover is negative, and only if no hide
    // is running and the button is visible.
    if (dyConsumed > 0 && dyUnconsumed == 0 && child.getVisibility() != View.VISIBLE) {
      showFab(child);
    } else if (dyConsumed == 0 && dyUnconsumed < 0 && !isHiding && child.getVisibility() ==
        View.VISIBLE) {
      // 当不是正在隐藏并且是处于显示状态时才执行隐藏动画
      hideFab(child);
    }
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View
      directTargetChild, View target, int nestedScrollAxes, int type) {
    // Only vertical nested scrolls reach onNestedScroll.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
  }

  private void showFab(FloatingActionButton button) {
    button.setVisibility(View.VISIBLE);
    // Below this API level showFab still makes the button visible but does not animate, and
    // hideFab does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      ViewPropertyAnimatorCompat animator = ViewCompat.animate(button);
      animator.translationY(0);
      animator.setInterpolator(interpolator);
      animator.withLayer();
      // Reset if we're showing / hiding the fab
      animator.setListener(null);
      animator.start();
    }
  }

  private void hideFab(FloatingActionButton button) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      ViewPropertyAnimatorCompat animator = ViewCompat.animate(button);
      // For example, a 56 px button ends 84 px below its resting place.
      animator.translationY((int) (button.getHeight() * 1.5));
      animator.setInterpolator(interpolator);
      animator.withLayer();
      animator.setListener(new ViewPropertyAnimatorListener() {

        @Override
        public void onAnimationCancel(View view) {
          // A cancelled hide clears the flag but leaves the button visible.
          TranslateShowHideFabBehavior.this.isHiding = false;
        }

        @Override
        public void onAnimationEnd(View view) {
          TranslateShowHideFabBehavior.this.isHiding = false;
          // INVISIBLE keeps the button's layout space, and the visibility check in onNestedScroll
          // now treats it as hidden so it can be shown again.
          view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(View view) {
          TranslateShowHideFabBehavior.this.isHiding = true;
        }
      });
      animator.start();
    }
  }

}
