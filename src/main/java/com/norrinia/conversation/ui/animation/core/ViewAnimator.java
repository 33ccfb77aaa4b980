/*
 * Base for view animations built on one AnimatorSet. A subclass adds its child animators in
 * animateView, and playOn resets the view before triggering that. The setters configure the set,
 * and start applies the stored duration and runs it. restart swaps in a clone of the set and
 * starts the clone.
 */
package com.norrinia.conversation.ui.animation.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class ViewAnimator {
    /**
     * Kept outside the set and applied on every start, including after restart.
     */
    private long duration = 1000L;
    private AnimatorSet animatorSet;

    public ViewAnimator() {
        this.animatorSet = new AnimatorSet();
    }

    public void play() {
        this.start();
    }

    /**
     * Restores alpha, scale, translation and rotations, so leftovers from an earlier animation
     * don't skew the new start values.
     */
    public void reset(View view) {
        view.setAlpha(1.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        view.setRotation(0.0F);
        view.setRotationY(0.0F);
        view.setRotationX(0.0F);
    }

    public ViewAnimator playOn(View view) {
        this.reset(view);
        this.animateView(view);
        return this;
    }

    protected abstract void animateView(View view);

    public void start() {
        this.animatorSet.setDuration(this.duration);
        this.animatorSet.start();
    }

    public ViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator addListener(Animator.AnimatorListener listener) {
        this.animatorSet.addListener(listener);
        return this;
    }

    public void restart() {
        this.animatorSet = this.animatorSet.clone();
        this.start();
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator setStartDelay(long delay) {
        this.getAnimatorSet().setStartDelay(delay);
        return this;
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }
}
