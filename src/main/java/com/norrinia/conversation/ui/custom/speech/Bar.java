/*
 * Keeps one rounded bar's rectangle, which setHeight recomputes in place from the fixed left edge,
 * the width and the centre line.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.graphics.RectF;

/**
 * One bar of SpeechProgressWhiteView: a fixed left edge and width, centred vertically on centerY,
 * with a height the animator changes between the rounded minimum and maxHeight.
 */
public class Bar {

    private final int left;
    private final int centerY;
    private final int width;
    private final int maxHeight;
    private final int radius;
    private final RectF rect = new RectF();

    public Bar(int left, int centerY, int width, int maxHeight, int radius) {
        this.left = left;
        this.centerY = centerY;
        this.width = width;
        this.maxHeight = maxHeight;
        this.radius = radius;
        // Starts at the minimum height with no offset, so getRect already holds a usable rectangle
        // before any animation frame.
        setHeight(radius * 2, 0);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinHeight() {
        return radius * 2;
    }

    /**
     * The bar keeps its centre, moved by offsetY.
     */
    public void setHeight(float height, float offsetY) {
        // Top comes from the shifted centre: centerY 50, offsetY 5 and height 20 give top 45 and
        // bottom 65.
        float top = centerY + offsetY - height / 2;
        rect.set(left, top, left + width, top + height);
    }

    public RectF getRect() {
        return rect;
    }
}
