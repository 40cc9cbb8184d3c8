/*
 * Stand-in for EasyPopup (com.zyyoona7.popup.YGravity), written for this project because no
 * registry here serves that library: vertical placement of a popup against its anchor.
 */
package com.zyyoona7.popup;

public final class YGravity {
    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private YGravity() {
    }
}
