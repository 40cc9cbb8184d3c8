/*
 * Animates quote rows in a RecyclerView: adds fade the row in, changes snap the old and new rows
 * into place with zero duration, and removes fade the row out. Each animation puts its holder into
 * the matching pending list before starting, takes it out in onAnimationEnd, then calls
 * dispatchFinishedWhenDone. Adds and changes may also flash the ivBackground image in the up or
 * down colour by stretching it five times wide while fading it out. Adds take the direction from
 * the item view's tag, and changes take it from the sign of the tvRatio text.
 */
package com.wl.trade.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.qiniu.quotation.utils.NumberFormatUtils;
import com.westock.common.anim.BaseItemAnimator;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.main.util.ColorUtils;

/**
 * 单个 item 更新动画
 */

public class QuoteItemAnimator extends BaseItemAnimator {
    /**
     * Runs only when the item view's tag is a string of the form "<colour>_<type>"; an empty tag
     * or a tag without exactly two parts skips the animation and ends the add at once.
     */
    @Override
    public void animateAddImpl(final RecyclerView.ViewHolder holder) {
        // 背景颜色还原
        final View view = holder.itemView;
        final String quoteUpDown = (String) view.getTag();
        if (TextHelper.isEmpty(quoteUpDown)) {
            endAnimation(holder);
            return;
        }
        // A tag such as "red_1" splits into colour "red" and type "1"; "red" alone or "red_1_x"
        // ends the add without animating.
        final String[] updownArr = quoteUpDown.split("_");
        if (updownArr.length != 2) {
            endAnimation(holder);
            return;
        }

        // A non-numeric second part, as in "red_x", keeps type 0, so the row still fades in but
        // gets no background flash.
        int type = 0;
        if (NumberFormatUtils.isDigitsOnly(updownArr[1])) {
            type = Integer.parseInt(updownArr[1]);
        }

        // From here the holder stays in addAnimations until onAnimationEnd removes it.
        addAnimations.add(holder);
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        animator.alpha(1.0f);
        animator.setDuration(getAddDuration());
        animator.setListener(new ViewAnimatorListenerAdapter() {
            // Cancelling only restores full opacity; the finish dispatch and list removal are left
            // to onAnimationEnd.
            @Override
            public void onAnimationCancel(View view) {
                ViewCompat.setAlpha(view, 1);
            }

            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // The animator from ViewCompat.animate belongs to the view, so clearing the
                // listener stops later animations on this view from dispatching for this holder
                // again.
                animator.setListener(null);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);

                dispatchFinishedWhenDone();
            }
        });
        animator.start();

        // 设置背景
        if (1 == type) {
            // Type 1 requires the holder to be a BaseViewHolder; any other holder class fails this
            // cast.
            BaseViewHolder viewHolder = (BaseViewHolder) holder;

            ImageView imageView = viewHolder.getView(R.id.ivBackground);
            if (imageView != null) {
                // Only the colour "red" picks the up background; any other colour, such as
                // "green", picks the down background.
                if ("red".equals(updownArr[0])) {
                    imageView.setImageResource(ColorUtils.getUpBackground());
                } else {
                    imageView.setImageResource(ColorUtils.getDownBackground());
                }

                // The flash runs on its own 400 ms AnimatorSet, apart from the add bookkeeping, so
                // it does not hold back dispatchAddFinished.
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
                ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 5f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorAlpha, animatorScaleX);
                animatorSet.setDuration(400).start();
            }
        }

    }

    @Override
    public void animateChangeImpl(final ChangeInfo changeInfo) {
        // Either holder may be null, and then its half of the change is skipped.
        final View view1 = changeInfo.oldHolder == null ? null : changeInfo.oldHolder.itemView;
        final View view2 = changeInfo.newHolder == null ? null : changeInfo.newHolder.itemView;

        if (view1 != null) {
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view1);
            // Zero duration makes the old row jump at once: it is shifted by toX - fromX and toY -
            // fromY (fromY 0 and toY 120 give a 120 px shift) and made transparent.
            animator.setDuration(0);
            changeAnimations.add(changeInfo.oldHolder);
            animator.translationX(changeInfo.toX - changeInfo.fromX);
            animator.translationY(changeInfo.toY - changeInfo.fromY);
            animator.alpha(0);
            animator.setListener(new ViewAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(changeInfo.oldHolder, true);
                }

                @Override
                public void onAnimationEnd(View view) {
                    animator.setListener(null);
                    // Alpha and translation are reset before dispatching so the old holder's view
                    // is back at rest when it is reused.
                    ViewCompat.setAlpha(view, 1);
                    ViewCompat.setTranslationX(view, 0);
                    ViewCompat.setTranslationY(view, 0);
                    dispatchChangeFinished(changeInfo.oldHolder, true);
                    changeAnimations.remove(changeInfo.oldHolder);

                    dispatchFinishedWhenDone();
                }
            });
            animator.start();
        }
        if (view2 != null) {
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view2);
            changeAnimations.add(changeInfo.newHolder);
            // The new row is put at its laid-out position, fully opaque, also with zero duration.
            animator.translationX(0);
            animator.translationY(0);
            animator.setDuration(0);
            animator.alpha(1);
            animator.setListener(new ViewAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(changeInfo.newHolder, false);
                }

                @Override
                public void onAnimationEnd(View view) {
                    animator.setListener(null);
                    ViewCompat.setAlpha(view2, 1);
                    ViewCompat.setTranslationX(view2, 0);
                    ViewCompat.setTranslationY(view2, 0);
                    dispatchChangeFinished(changeInfo.newHolder, false);
                    changeAnimations.remove(changeInfo.newHolder);

                    dispatchFinishedWhenDone();
                }
            });
            animator.start();

            // 设置背景
            BaseViewHolder viewHolder = (BaseViewHolder) changeInfo.newHolder;
            // newHolder has just been cast to BaseViewHolder, so any other holder class fails
            // before this lookup.
            ImageView imageView = viewHolder.getView(R.id.ivBackground);
            final TextView textView = viewHolder.getView(R.id.tvRatio);

            // A row layout without ivBackground or tvRatio returns here after its change animation
            // has already started, so the bookkeeping is unaffected.
            if (imageView == null || textView == null) {
                return;
            }

            // With the normalized ratio text, "+1.25%" flashes up, "-0.50%" flashes down, and "+0"
            // or an unsigned "0.00%" returns with no flash.
            String str = TextHelper.normalize(textView.getText().toString());
            if (str.startsWith("+") && !"+0".equals(str)) {
                imageView.setImageResource(ColorUtils.getUpBackground());
                imageView.setColorFilter(ColorUtils.getUpColor());

            } else if (str.startsWith("-") && !"+0".equals(str)) {
                imageView.setImageResource(ColorUtils.getDownBackground());
                imageView.setColorFilter(ColorUtils.getDownColor());
            } else {
                return;
            }

            // The change flash lasts 300 ms, 100 ms shorter than the add flash.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 5f);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorAlpha, animatorScaleX);
            animatorSet.setDuration(300).start();
        }
    }

    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;

        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        removeAnimations.add(holder);
        animator.setDuration(getRemoveDuration());
        // Removal fades the row to transparent over the remove duration.
        animator.alpha(0);
        animator.setListener(new ViewAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animator.setListener(null);
                // Alpha is put back to 1 before dispatchRemoveFinished so the recycled view is not
                // left invisible.
                ViewCompat.setAlpha(view, 1);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);

                dispatchFinishedWhenDone();
            }
        });
        animator.start();
    }
}
