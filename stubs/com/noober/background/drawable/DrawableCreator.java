// Stand-in for BackgroundLibrary (com.noober.background, not served): DrawableCreator.Builder with
// the members the app calls; builds a real GradientDrawable, or a StateListDrawable when a pressed
// colour is given.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {

    /**
     * This Builder holds only the solid colour, the pressed colour and the corner radius. The
     * library's Builder also offers stroke, gradient, ripple and further state setters, and none
     * of them exist here.
     */
    public static class Builder {
        private Integer solidColor;
        private Integer pressedSolidColor;
        private float cornersRadius;

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        /** The colour while pressed, and the colour otherwise. */
        public Builder setPressedSolidColor(int pressedSolidColor, int normalSolidColor) {
            this.pressedSolidColor = pressedSolidColor;
            this.solidColor = normalSolidColor;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Drawable build() {
            GradientDrawable normal = shape(solidColor);
            if (pressedSolidColor == null) {
                return normal;
            }
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedSolidColor));
            states.addState(new int[]{}, normal);
            return states;
        }

        private GradientDrawable shape(Integer color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (color != null) {
                drawable.setColor(color);
            }
            drawable.setCornerRadius(cornersRadius);
            return drawable;
        }
    }
}
