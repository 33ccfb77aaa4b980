/*
 * Scales only the alpha channel of a packed ARGB colour by a percentage; red, green and blue pass
 * through.
 */
package app.util;

import android.graphics.Color;

/**
 * Colour helper.
 */
public class ColorHelper {

    /**
     * The colour with its alpha cut to percent, e.g. withAlpha(0xC7DDAEFA, 60) keeps 60 % of 0xC7.
     */
    public static int withAlpha(int color, int percent) {
        // Integer division truncates: alpha 0xC7 (199) at 60 gives 11940 / 100 = 119.
        return Color.argb(Color.alpha(color) * percent / 100, Color.red(color), Color.green(color), Color.blue(color));
    }
}
