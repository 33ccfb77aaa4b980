/*
 * Draws five rounded bars that an animator thread keeps moving. init starts the animator at
 * construction, while the bar list is still empty. The first onMeasure fills that list from the
 * measured size and the height table. While animating is set, each onDraw advances the animator,
 * paints every bar and calls invalidate, so the view redraws continuously. Heights and colors come
 * from the setters, with heights in dp scaled by the screen density.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norrinia.conversation.ui.custom.speech.animator.BarAnimator;
import com.norrinia.conversation.ui.custom.speech.animator.BarAnimatorThread;

import java.util.ArrayList;
import java.util.List;

public class SpeechProgressWhiteView extends View {

    private static final int[] defaultMaxHeights = {60, 46, 70, 54, 64};

    private float density;

    /**
     * Bar heights in dp, one per bar; they are converted to pixels only when the bars are built.
     */
    private int[] barMaxHeights = {60, 76, 58, 80, 55};
    private int[] colors = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff")
    };
    /**
     * -1 means no single color is set; it is only read when colors is null.
     */
    private int singleColor = -1;
    private int barRadius;
    private int barSpacing;
    private int barStrokeWidth;

    private final List<Bar> bars = new ArrayList<>();

    private Paint paint;
    private BarAnimator animator;
    private boolean animating;

    public SpeechProgressWhiteView(Context context) {
        super(context);
        init();
    }

    public SpeechProgressWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeechProgressWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);

        density = getResources().getDisplayMetrics().density;
        barRadius = (int)(4 * density);
        barSpacing = (int)(8 * density);
        barStrokeWidth = (int)(3 * density);
        // On low-density screens the stroke is doubled. For example, density 1.5 gives (int) 4.5 =
        // 4 px, which becomes 8 px.
        if (density <= 1.5f) {
            barStrokeWidth *= 2;
        }
        // The animator gets the bars list while it is still empty; createBars adds the bars later.
        startAnimation();
        animating = true;
    }

    /**
     * Transform a list of heights in dp into
     * a list of pixel heights
     */
    private List<Integer> buildBarHeights() {
        List<Integer> barHeights = new ArrayList<>();
        if (barMaxHeights == null) {
            for (int i = 0; i < 5; i++) {
                // Heights are truncated to whole pixels. For example, 60 dp at density 2.0 gives
                // 120 px.
                int barHeight = (int)(defaultMaxHeights[i] * density);
                barHeights.add(barHeight);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                int barHeight = (int)(barMaxHeights[i] * density);
                barHeights.add(barHeight);
            }
        }

        return barHeights;
    }



    private void createBars() {
        List<Integer> heights = buildBarHeights();

        // Puts the third bar's left edge at the horizontal center. For example, at density 2
        // (radius 8, spacing 16) and width 400: startX = 200 - 32 - 32 = 136, so the bars start at
        // 136, 168, 200, 232 and 264.
        int startX = getMeasuredWidth() / 2 - (barSpacing * 2) - (barRadius * 4);
        for (int i = 0; i < 5; i++) {
            int left = startX + (((barRadius * 2) + barSpacing) * i);
            Bar bar = new Bar(left, getMeasuredHeight() / 2, barRadius * 2, heights.get(i), barRadius);
            bars.add(bar);
        }
    }

    private void startAnimation() {
        animator = new BarAnimatorThread(bars, barStrokeWidth);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty()) return;

        if (animating) animator.update();

        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            // Per-bar colors take priority, and colors must have at least as many entries as there
            // are bars.
            if (colors != null) {
                paint.setColor(colors[i]);
            } else if (singleColor != -1) {
                paint.setColor(singleColor);
            }
            canvas.drawRoundRect(bar.getRect(), barRadius, barRadius, paint);
        }

        // Calling invalidate queues the next frame, so the animation keeps drawing itself while
        // animating is true.
        if (animating) invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bars are built only once, from the first measured size. Later size changes, or heights
        // set after this point, do not rebuild them.
        if (bars.isEmpty()) {
            createBars();
        }
    }

    /**
     * Chiều cao của các thanh dạng đứng trong dp, nếu là null thì giữ nguyên cài đặt hiện tại
     * @param barMaxHeightsInDp mảng có 5 phần tử hoặc ít hơn (tương ứng 5 thanh)
     */
    public void setBarMaxHeightsInDp(int[] barMaxHeightsInDp) {
        if (barMaxHeightsInDp == null) return;

        this.barMaxHeights = new int[5];

        // Short input is padded with its first value: {40, 50} becomes {40, 50, 40, 40, 40}. An
        // empty array throws ArrayIndexOutOfBoundsException here, and entries beyond five are
        // dropped.
        if (barMaxHeightsInDp.length < 5) {
            System.arraycopy(barMaxHeightsInDp, 0, barMaxHeights, 0, barMaxHeightsInDp.length);
            for (int i = barMaxHeightsInDp.length; i < 5; i++) {
                barMaxHeights[i] = barMaxHeightsInDp[0];
            }
        } else {
            System.arraycopy(barMaxHeightsInDp, 0, barMaxHeights, 0, 5);
        }
    }

    /**
     * @param colors tối đa 5 màu - dành cho từng thanh
     */
    public void setColors(int[] colors) {
        if (colors == null) return;

        this.colors = new int[5];

        // Same padding as the heights: missing entries repeat colors[0]. The new colors appear on
        // the next draw.
        if (colors.length < 5) {
            System.arraycopy(colors, 0, this.colors, 0, colors.length);
            for (int i=colors.length; i<5; i++) {
                this.colors[i] = colors[0];
            }
        } else {
            System.arraycopy(colors, 0, this.colors, 0, 5);
        }
    }

    /**
     * Set single color for all bars, used only when no per-bar colors are set
     */
    public void setSingleColor(int color) {
        this.singleColor = color;
    }
}
