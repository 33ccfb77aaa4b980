package app.util;

import android.graphics.Color;

/**
 * Colour helper.
 */
public class ColorHelper {

    /**
     * The colour with its alpha cut to n percent, e.g. a(0xC7DDAEFA, 60) keeps 60 % of 0xC7.
     */
    public static int a(int color, int n) {
        return Color.argb(Color.alpha(color) * n / 100, Color.red(color), Color.green(color), Color.blue(color));
    }
}
