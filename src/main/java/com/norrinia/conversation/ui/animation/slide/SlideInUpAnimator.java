/*
 * Slides a view up into place from below its parent's bottom edge while fading it in.
 */
package com.norrinia.conversation.ui.animation.slide;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.norrinia.conversation.ui.animation.core.ViewAnimator;

public class SlideInUpAnimator extends ViewAnimator {
    @Override
    public void animateView(View view) {
        ViewGroup parent = (ViewGroup)view.getParent();
        // A parent height of 1000 and a top of 600 give 400, so the view starts with its top at
        // the parent's bottom edge.
        int distance = parent.getHeight() - view.getTop();
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(view, "translationY", new float[]{distance, 0.0F}));
        view.setVisibility(View.VISIBLE);
    }
}
