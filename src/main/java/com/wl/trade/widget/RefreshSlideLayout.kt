/*
 * A FrameLayout that, during each touch gesture, decides whether the finger is dragging along its
 * configured direction. While that holds, it asks its parent not to intercept, so the parent
 * leaves the gesture to this view's children. It never intercepts by itself and only returns the
 * FrameLayout default. DOWN records the start point, MOVE decides once per gesture, and UP or
 * CANCEL release the parent again.
 */
package com.wl.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class RefreshSlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is the minimum travel, in pixels, before a move counts as a drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).getScaledTouchSlop()

    private var downX: Float = 0f
    private var downY: Float = 0f

    // True once a drag along the configured direction has been detected
    private var isSliding: Boolean = false

    // Slide direction
    private val horizontalDirection = 0
    private val verticalDirection = 1

    // Default direction
    private  var direction : Int = verticalDirection

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // A drag must pass the slop and beat the other axis. For example, with a slop of 8, a
            // move of dy 12 and dx 5 starts a vertical slide, while dy 12 and dx 15 does not.
            MotionEvent.ACTION_MOVE -> if (!isSliding) {
                val x = ev.x
                val y = ev.y
                val xDiff = Math.abs(x - downX)
                val yDiff = Math.abs(y - downY)
                if (direction == horizontalDirection) {
                    isSliding = xDiff > touchSlop && xDiff > yDiff
                } else if (direction == verticalDirection) {
                    isSliding = yDiff > touchSlop && yDiff > xDiff
                }
                parent.requestDisallowInterceptTouchEvent(isSliding)
            } else {
                // Once sliding, each later move repeats the request, and the flag stays set until
                // UP or CANCEL.
                parent.requestDisallowInterceptTouchEvent(isSliding)
            }
            // Resetting here keeps a new gesture from inheriting the previous gesture's decision.
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isSliding = false
            }
            MotionEvent.ACTION_UP -> {
                isSliding = false
                parent.requestDisallowInterceptTouchEvent(isSliding)
            }
            MotionEvent.ACTION_CANCEL -> {
                isSliding = false
                parent.requestDisallowInterceptTouchEvent(isSliding)
            }
        }
        // The result always comes from the superclass, so the decision above only affects the
        // parent's interception.
        return super.onInterceptTouchEvent(ev)
    }

}
