/*
 * Fades a view out while sliding it down until its top reaches its parent's bottom edge, then sets
 * it GONE.
 */
package com.norrinia.conversation.ui.animation.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.norrinia.conversation.ui.animation.core.ViewAnimator;

public class SlideOutDownAnimator extends ViewAnimator {
    @Override
    public void animateView(View view) {
        ViewGroup parent = (ViewGroup)view.getParent();
        // A parent height of 1000 and a top of 600 give 400 px. The parent must be a ViewGroup
        // that has already been laid out, since the distance comes from laid-out values.
        int distance = parent.getHeight() - view.getTop();
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}), ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, distance}));
        // Hidden once the slide has played, so the slide itself stays visible.
        this.getAnimatorSet().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
