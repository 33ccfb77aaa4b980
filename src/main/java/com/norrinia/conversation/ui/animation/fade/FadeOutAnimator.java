/*
 * Fades a view from opaque to transparent; its visibility is left unchanged, so it keeps its place
 * in layout.
 */
package com.norrinia.conversation.ui.animation.fade;

import android.animation.ObjectAnimator;
import android.view.View;

import com.norrinia.conversation.ui.animation.core.ViewAnimator;

public class FadeOutAnimator extends ViewAnimator {
    @Override
    public void animateView(View view) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}));
    }
}
