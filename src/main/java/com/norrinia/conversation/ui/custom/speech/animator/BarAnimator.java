/*
 * Lets the bar view drive any bar motion through start and a per-frame update.
 */
package com.norrinia.conversation.ui.custom.speech.animator;

/**
 * Moves the bars of SpeechProgressWhiteView; update is called once per drawn frame.
 */
public interface BarAnimator {

    void start();

    void update();
}
