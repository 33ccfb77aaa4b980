/*
 * Maps each animation constant to its animator class; the constant-specific bodies build a fresh
 * ViewAnimator on every call, so no animator instance is shared between two plays.
 */
package com.norrinia.conversation.ui.animation.core;

import com.norrinia.conversation.ui.animation.fade.FadeInAnimator;
import com.norrinia.conversation.ui.animation.fade.FadeOutAnimator;
import com.norrinia.conversation.ui.animation.slide.SlideInUpAnimator;
import com.norrinia.conversation.ui.animation.slide.SlideOutDownAnimator;

/**
 * The animations AnimationComposer can play; each gives a new animator for every use.
 */
public enum AnimationType {
    FadeIn {
        @Override
        public ViewAnimator createAnimator() {
            return new FadeInAnimator();
        }
    },
    FadeOut {
        @Override
        public ViewAnimator createAnimator() {
            return new FadeOutAnimator();
        }
    },
    SlideInUp {
        @Override
        public ViewAnimator createAnimator() {
            return new SlideInUpAnimator();
        }
    },
    SlideOutDown {
        @Override
        public ViewAnimator createAnimator() {
            return new SlideOutDownAnimator();
        }
    };

    /**
     * Every constant must override this, so a new constant without a body that returns a new
     * animator will not compile.
     */
    public abstract ViewAnimator createAnimator();
}
