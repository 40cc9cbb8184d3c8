/*
 * Stand-in for the skin-support FlycoTabLayout scale tab strip
 * (skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout), written for this
 * project because no registry here serves that library. A SlidingTabLayout whose selected title is
 * drawn larger and bold.
 */
package skin.support.flycotablayout.widget.ScaleTabLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

public class SlidingScaleTabLayout extends SlidingTabLayout {

    private static final float SELECTED_TEXT_SP = 18f;
    private static final float UNSELECTED_TEXT_SP = 14f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < getTabsContainer().getChildCount(); i++) {
            View child = getTabsContainer().getChildAt(i);
            if (child instanceof TextView) {
                TextView title = (TextView) child;
                boolean selected = child.isSelected();
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SP : UNSELECTED_TEXT_SP);
                title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}
