/*
 * Builds and starts a view animation in one chain: with() asks an AnimationType for a
 * ViewAnimator, the Builder gathers timing and end callbacks, and into() names the target view,
 * copies the builder state into a composer and runs animate(). animate() first lets the animator
 * reset the view and fill its AnimatorSet, then sets pivots, duration, interpolator, delay and
 * listeners. When repeat is on it also adds a listener that restarts the animation, and then it
 * plays. Each into() call builds a new composer around the builder's single ViewAnimator.
 */
package com.norrinia.conversation.ui.animation.core;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationComposer {
    private ViewAnimator animator;
    private long duration;
    private Interpolator interpolator;
    private List<Animator.AnimatorListener> listeners;
    private long startDelay;
    private boolean repeat = false;
    private View target;
    /**
     * Number of starts after which repeating stops; it only matters while repeat is true.
     */
    private long repeatCount = 0L;
    private float pivotX;
    private float pivotY;

    private AnimationComposer(Builder builder) {
        this.animator = builder.animator;
        this.duration = builder.duration;
        this.startDelay = builder.delay;
        this.repeat = builder.repeat;
        this.repeatCount = builder.repeatCount;
        this.interpolator = builder.interpolator;
        this.pivotX = builder.pivotX;
        this.pivotY = builder.pivotY;
        this.listeners = builder.listeners;
        this.target = builder.target;
    }

    public static Builder with(AnimationType type) {
        return new Builder(type);
    }

    /**
     * playOn must run first, because it resets the view and lets the subclass fill the AnimatorSet
     * that the setters below configure. An unset pivot comes from the measured size, so a measured
     * width of 200 gives pivotX 100, and an unmeasured view gets 0.
     */
    private ViewAnimator animate() {
        this.animator.playOn(this.target);
        // Float.MAX_VALUE marks a pivot that was not set; the view's centre is used then
        if (this.pivotX == Float.MAX_VALUE) {
            this.target.setPivotX(this.target.getMeasuredWidth() / 2.0F);
        } else {
            this.target.setPivotX(this.pivotX);
        }

        if (this.pivotY == Float.MAX_VALUE) {
            this.target.setPivotY(this.target.getMeasuredHeight() / 2.0F);
        } else {
            this.target.setPivotY(this.pivotY);
        }

        this.animator.setDuration(this.duration);
        this.animator.setInterpolator(this.interpolator);
        this.animator.setStartDelay(this.startDelay);
        if (this.listeners.size() > 0) {
            for (Animator.AnimatorListener listener : this.listeners) {
                this.animator.addListener(listener);
            }
        }

        if (this.repeat) {
            // restarts the animation until it has started repeatCount times (-1 repeats forever)
            this.animator.addListener(new Animator.AnimatorListener() {
                // Counts starts across restarts. With repeatCount 3, the ends after starts 1 and 2
                // restart the animation, and the end after start 3 finds 3 >= 3 and stops. A
                // repeatCount of 0 or 1 stops after a single play.
                private long startCount = 0L;

                // Android reports an end right after a cancel, so clearing repeat here keeps
                // onAnimationEnd from restarting a cancelled animation.
                public void onAnimationCancel(Animator animation) {
                    AnimationComposer.this.repeatCount = 0L;
                    AnimationComposer.this.repeat = false;
                }

                public void onAnimationEnd(Animator animation) {
                    if (AnimationComposer.this.repeat) {
                        if (AnimationComposer.this.repeatCount != -1L && this.startCount >= AnimationComposer.this.repeatCount) {
                            return;
                        }

                        AnimationComposer.this.animator.restart();
                    }
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    ++this.startCount;
                }
            });
        }

        this.animator.play();
        return this.animator;
    }

    /**
     * No-op base, so listen() only has to override onAnimationEnd.
     */
    private static class EmptyAnimatorListener implements Animator.AnimatorListener {
        private EmptyAnimatorListener() {
        }

        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Invoked from the onAnimationEnd of the listener that listen() adds.
     */
    public interface AnimatorCallback {
        void onEnd(Animator animator);
    }

    public static final class Builder {
        private ViewAnimator animator;
        /**
         * Milliseconds; stays at 1000 unless duration() is called.
         */
        private long duration = 1000L;
        private long delay = 0L;
        private List<android.animation.Animator.AnimatorListener> listeners = new ArrayList<>();
        private boolean repeat = false;
        private long repeatCount = 0L;
        private Interpolator interpolator;
        private float pivotX = Float.MAX_VALUE;
        private float pivotY = Float.MAX_VALUE;
        private View target;

        private Builder(AnimationType type) {
            this.animator = type.createAnimator();
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call adds one more end listener; they pile up and are all attached in animate().
         */
        public AnimationComposer.Builder listen(final AnimationComposer.AnimatorCallback callback) {
            Animator.AnimatorListener listener = new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    callback.onEnd(animator);
                }
            };
            this.listeners.add(listener);
            return this;
        }

        /**
         * Starts the animation at once, so it belongs at the end of the chain.
         */
        public AnimationComposer.AnimationHandle into(View view) {
            this.target = view;
            return new AnimationHandle(new AnimationComposer(this).animate(), this.target);
        }
    }

    public static final class AnimationHandle {
        private AnimationHandle(ViewAnimator animator, View view) {
        }
    }
}
