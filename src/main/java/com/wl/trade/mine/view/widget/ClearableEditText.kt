/*
 * Shows a clear icon in the right compound drawable slot while the field has focus and holds text,
 * and empties the field when a press both starts and ends on that icon. Focus changes and text
 * changes both recompute the icon through setClearIconVisible, which keeps the other three
 * drawable slots as they are. Touches are always passed on to the superclass, so cursor and focus
 * handling still run.
 */
package com.wl.trade.mine.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.wl.trade.R

class ClearableEditText : AppCompatEditText {

    /**
     * True only between an ACTION_DOWN that landed on the icon and the next ACTION_UP.
     */
    private var clearIconPressed: Boolean = false

    private val clearDrawable: Drawable by lazy { resources.getDrawable(R.drawable.ic_edit_text_clear) }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    private fun isInClearIcon(event: MotionEvent): Boolean {
        // Slot 2 is the right drawable. The hit area is its bounds, measured in from the right and
        // bottom padding edges.
        val right = compoundDrawables[2] ?: return false
        return event.x <= width - paddingRight
                && event.x >= width - paddingRight - right.bounds.width()
                && event.y <= height - paddingBottom
                && event.y >= height - paddingBottom - right.bounds.height()
    }

    private fun setClearIconVisible(visible: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                if (visible) clearDrawable else null,
                compoundDrawables[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && length() > 0)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        setClearIconVisible(hasFocus() && text != null && text.isNotEmpty())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                clearIconPressed = isInClearIcon(event)
            }
            MotionEvent.ACTION_UP -> {
                if (clearIconPressed && isInClearIcon(event)) {
                    // Emptying the text makes onTextChanged hide the icon.
                    setText("")
                }
                clearIconPressed = false
            }
        }
        return super.onTouchEvent(event)
    }


}
