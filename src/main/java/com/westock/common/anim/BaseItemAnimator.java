/*
 * Four pending lists collect what RecyclerView's animate* calls request, and four running lists
 * track holders whose animation is under way; isRunning is true while any of the eight is
 * non-empty. runPendingAnimations drains the pending lists in the order removals, moves, changes,
 * additions, handing each entry to the subclass or to animateMoveImpl. endAnimation is the one
 * path that cancels: it dispatches the finish of pending entries, resets their views and drops the
 * holder from the running lists. Every finishing path ends in dispatchFinishedWhenDone, so
 * RecyclerView hears when nothing is left.
 */
package com.westock.common.anim;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclass draws the add, remove and change animations of a row, while
 * this class keeps the bookkeeping RecyclerView needs: pending work is collected by the animate*
 * calls and started by {@link #runPendingAnimations()}, moves are animated here. A subclass adds
 * each holder it animates to {@link #addAnimations}, {@link #removeAnimations} or
 * {@link #changeAnimations}, dispatches its start and finish, removes it when done and calls
 * {@link #dispatchFinishedWhenDone()}.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /** An item that changed: its old and new holder and where each sits. */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        /**
         * Pixel positions as RecyclerView passed them; the holder fields are not final because
         * endAnimation nulls each half once it is finished.
         */
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /** A ViewPropertyAnimatorListener whose callbacks do nothing. */
    public static class ViewAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * A queued move whose start already includes any translation the view had and whose end is its
     * new layout position.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX;
        final int fromY;
        final int toX;
        final int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Requests received since the last runPendingAnimations; only the animate* methods,
     * runPendingAnimations and endAnimation change these lists.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders with an animation under way; protected so the subclass can add a holder on start and
     * remove it on finish, and isRunning counts them.
     */
    protected final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();
    /**
     * Filled and emptied here by animateMoveImpl, not by the subclass.
     */
    protected final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    /** Animates a row coming in; its view starts fully transparent. */
    public abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Animates a row going away. */
    public abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /** Animates a changed row from its old holder to its new one. */
    public abstract void animateChangeImpl(ChangeInfo changeInfo);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends any earlier pending or running animation of the holder first, dispatching its
        // finish, so the holder is queued only once.
        endAnimation(holder);
        pendingRemovals.add(holder);
        // Returning true asks RecyclerView for a later runPendingAnimations call.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Hidden from now on, so the row does not flash at full opacity before animateAddImpl
        // starts.
        holder.itemView.setAlpha(0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Read before endAnimation, whose cancel can reset the translation; this way an
        // interrupted move restarts from where the view is drawn, not from its old layout spot.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A move of zero distance is finished at once, and false tells RecyclerView there is
        // nothing to run.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // The view already sits at its new layout position, so a negative translation draws it
            // back at the old spot: moving from y 100 to y 160 sets translationY to -60, which
            // animateMoveImpl later brings to 0.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // The same holder reused for a change is animated as a plain move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The old view's translation and alpha are saved because endAnimation may reset them, then
        // restored so the change starts from what is on screen.
        float translationX = oldHolder.itemView.getTranslationX();
        float translationY = oldHolder.itemView.getTranslationY();
        float alpha = oldHolder.itemView.getAlpha();
        endAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(translationX);
        oldHolder.itemView.setTranslationY(translationY);
        oldHolder.itemView.setAlpha(alpha);
        if (newHolder != null) {
            endAnimation(newHolder);
            // Puts the new view where the old one is drawn: fromY 100, toY 160 and an old
            // translationY of 10 give -(60-10) = -50, so it shows at y 110, hidden by alpha 0
            // until animateChangeImpl.
            newHolder.itemView.setTranslationX(-(int) (toX - fromX - translationX));
            newHolder.itemView.setTranslationY(-(int) (toY - fromY - translationY));
            newHolder.itemView.setAlpha(0f);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // With nothing queued, returns without dispatching anything.
        if (pendingRemovals.isEmpty() && pendingMoves.isEmpty() && pendingChanges.isEmpty()
                && pendingAdditions.isEmpty()) {
            return;
        }
        // All four groups start in this one call, in this order and with no delays between them;
        // each loop runs over a copy, so a callback that edits the pending list cannot disturb it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (MoveInfo move : new ArrayList<>(pendingMoves)) {
            animateMoveImpl(move);
        }
        pendingMoves.clear();
        for (ChangeInfo change : new ArrayList<>(pendingChanges)) {
            animateChangeImpl(change);
        }
        pendingChanges.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    private void animateMoveImpl(final MoveInfo move) {
        final RecyclerView.ViewHolder holder = move.holder;
        final View view = holder.itemView;
        // Added before start so that isRunning is already true while the move plays.
        moveAnimations.add(holder);
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        animator.translationX(0).translationY(0).setDuration(getMoveDuration())
                .setListener(new ViewAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View v) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View v) {
                        // A cancelled move leaves the view at its layout position, not partway.
                        v.setTranslationX(0);
                        v.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(View v) {
                        // Clears the listener because ViewCompat.animate returns the same animator
                        // for a view, and a later animation must not fire this holder's callbacks.
                        animator.setListener(null);
                        dispatchMoveFinished(holder);
                        moveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    /**
     * Back to the fully visible, untranslated state that animateAdd, animateMove and animateChange
     * alter.
     */
    private static void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancels any running property animation first; the checks below then finish whatever was
        // queued but not yet started.
        ViewCompat.animate(view).cancel();
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        // Scans backwards so that removing by index does not skip the next entry.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                resetView(view);
                dispatchMoveFinished(holder);
                pendingMoves.remove(i);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo c = pendingChanges.get(i);
            // A change involves two holders, and each is finished separately, with the flag
            // telling whether it is the old one; the entry is dropped only once both halves are
            // null.
            if (c.oldHolder == holder || c.newHolder == holder) {
                resetView(view);
                dispatchChangeFinished(holder, c.oldHolder == holder);
                if (c.oldHolder == holder) {
                    c.oldHolder = null;
                } else {
                    c.newHolder = null;
                }
                if (c.oldHolder == null && c.newHolder == null) {
                    pendingChanges.remove(i);
                }
            }
        }
        // Dropping the holder from the running lists also ends the bookkeeping of an animation the
        // subclass had already started.
        addAnimations.remove(holder);
        removeAnimations.remove(holder);
        changeAnimations.remove(holder);
        moveAnimations.remove(holder);
        // Runs on every endAnimation, so RecyclerView is told as soon as the last holder is ended.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Pending entries are ended through endAnimation so each gets its finish dispatched; the
        // copies guard the lists that endAnimation edits.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (MoveInfo move : new ArrayList<>(pendingMoves)) {
            endAnimation(move.holder);
        }
        for (ChangeInfo change : new ArrayList<>(pendingChanges)) {
            if (change.oldHolder != null) {
                endAnimation(change.oldHolder);
            }
            if (change.newHolder != null) {
                endAnimation(change.newHolder);
            }
        }
        // Running animations are only cancelled here; removing them from the running lists is left
        // to their own end callbacks.
        List<RecyclerView.ViewHolder> running = new ArrayList<>();
        running.addAll(addAnimations);
        running.addAll(removeAnimations);
        running.addAll(changeAnimations);
        running.addAll(moveAnimations);
        for (RecyclerView.ViewHolder holder : running) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !addAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !changeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    /** Tells RecyclerView all animations are over, once none is pending or running. */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
