/*
 * A platform long press starts a runnable that calls the listener and then reposts itself every
 * 100 ms. Lifting the finger, a cancelled touch or detaching from the window stops it. The
 * repeating flag and the posted callback are the shared state, and stopRepeat clears both
 * together.
 */
package com.westock.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that, held down, repeats its action every 100 ms until released (a stepper's
 * plus and minus). A short tap stays an ordinary click.
 */
public class LongClickButton extends AppCompatImageView {

    /** The action repeated while the button is held. */
    public interface LongClickRepeatListener {
        void repeatAction();
    }

    private static final long REPEAT_INTERVAL_MS = 100;

    private LongClickRepeatListener repeatListener;
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // These checks run on every tick, so removing the listener or disabling the button
            // ends the repeat without any touch event.
            if (!repeating || repeatListener == null || !isEnabled()) {
                repeating = false;
                return;
            }
            repeatListener.repeatAction();
            postDelayed(this, REPEAT_INTERVAL_MS);
        }
    };

    public LongClickButton(Context context) {
        this(context, null);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(v -> {
            if (repeatListener == null) {
                // With no listener, returning false leaves the long press unconsumed.
                return false;
            }
            repeating = true;
            // The runnable is posted rather than run directly, so the first action happens on the
            // next pass of the main loop, not inside the long-press callback.
            post(repeat);
            return true;
        });
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener) {
        this.repeatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The event still goes to super afterwards, so a short tap without a long press still
            // produces a click.
            stopRepeat();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRepeat();
        super.onDetachedFromWindow();
    }

    private void stopRepeat() {
        repeating = false;
        removeCallbacks(repeat);
    }
}
