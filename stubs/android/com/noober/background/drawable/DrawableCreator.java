/*
 * Stand-in for BackgroundLibrary (com.noober.background.drawable.DrawableCreator), written for this
 * project because no registry here serves that library. The builder makes a real GradientDrawable
 * from the gradient angle and colours the app gives.
 */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * This stub's builder takes only a gradient angle and a start and end colour and always gives a
 * plain rectangle, while the library's builder also sets corner radii, a solid fill, a stroke and
 * more.
 */
public class DrawableCreator {

    private DrawableCreator() {
    }

    public static class Builder {
        private int gradientAngle = -1;
        private Integer startColor;
        private Integer endColor;

        /** The gradient's direction in degrees, a multiple of 45: 0 runs left to right. */
        public Builder setGradientAngle(int gradientAngle) {
            this.gradientAngle = gradientAngle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (startColor != null && endColor != null) {
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setOrientation(orientation(gradientAngle));
                drawable.setColors(new int[]{startColor, endColor});
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            switch (((angle % 360) + 360) % 360) {
                case 45:
                    return GradientDrawable.Orientation.BL_TR;
                case 90:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 135:
                    return GradientDrawable.Orientation.BR_TL;
                case 180:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 225:
                    return GradientDrawable.Orientation.TR_BL;
                case 270:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 315:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
