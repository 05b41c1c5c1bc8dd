/*
 * Rounded-rectangle drawable with a top-to-bottom linear gradient over the given colors, plus a
 * helper that sets its opacity from a transparency percentage.
 */
package com.talnevia.MetroEnergySavers.lochelper;

import android.graphics.drawable.GradientDrawable;

public class GridentHeaderBg extends GradientDrawable {

    public GridentHeaderBg(int[] colors, int curve) {
        super(Orientation.TOP_BOTTOM, colors);
        try {
            this.setShape(GradientDrawable.RECTANGLE);
            this.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            this.setCornerRadius(curve);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GridentHeaderBg SetTransparency(int percentage) {
        // Integer maths: 25 gives 255 - 6375/100 = 255 - 63 = 192; 0 keeps the drawable opaque at
        // 255 and 100 gives 0.
        this.setAlpha(255 - ((255 * percentage) / 100));
        return this;
    }

}
