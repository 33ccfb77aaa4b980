/*
 * Computes each bar's height and vertical offset purely from the time since start, so update keeps
 * no state between frames and works at any frame rate.
 */
package com.norrinia.conversation.ui.custom.speech.animator;

import android.os.SystemClock;

import com.norrinia.conversation.ui.custom.speech.Bar;

import java.util.List;

/**
 * Lets each bar grow and shrink on its own phase from the moment start is called, and bounces it
 * up and down by the amplitude. It keeps the list it is given, so bars added later animate too.
 */
public class BarAnimatorThread implements BarAnimator {

    /**
     * One full height cycle every 600 ms of uptime.
     */
    private static final float PERIOD_MS = 600f;

    private final List<Bar> bars;
    private final int amplitude;
    private long startTime;

    public BarAnimatorThread(List<Bar> bars, int amplitude) {
        this.bars = bars;
        this.amplitude = amplitude;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void update() {
        // Elapsed time turned into an angle: 300 ms after start gives π.
        double time = (SystemClock.uptimeMillis() - startTime) / PERIOD_MS * 2 * Math.PI;
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            double wave = Math.sin(time + i * Math.PI / 2.5);
            // (wave + 1) / 2 maps the sine from -1..1 onto 0..1, so height runs from the minimum
            // at wave -1 to maxHeight at wave 1.
            float height = (float) (bar.getMinHeight() + (bar.getMaxHeight() - bar.getMinHeight()) * (wave + 1) / 2);
            bar.setHeight(height, (float) (amplitude * Math.cos(time + i)));
        }
    }
}
