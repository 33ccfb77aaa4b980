/*
 * Fades a view from transparent to opaque and makes it visible so the fade shows.
 */
package com.norrinia.conversation.ui.animation.fade;

import android.animation.ObjectAnimator;
import android.view.View;

import com.norrinia.conversation.ui.animation.core.ViewAnimator;

public class FadeInAnimator extends ViewAnimator {
    @Override
    public void animateView(View view) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}));
        view.setVisibility(View.VISIBLE);
    }
}
