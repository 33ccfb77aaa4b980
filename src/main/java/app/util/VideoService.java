/*
 * Shrinks and fades each pager page in proportion to its distance from the centre slot, up to one
 * page width away.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the card pagers (learn and video): the page in the middle is full size, its
 * neighbours, which the negative page margin lets show at the sides, are smaller and paler.
 */
public class VideoService implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    public VideoService(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1, so pages more than one width away stay at the minimum scale and alpha
        // instead of shrinking further.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Example: at position 0.5, scale is 1 - 0.15 * 0.5 = 0.925 and alpha is 1 - 0.4 * 0.5 =
        // 0.8.
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
