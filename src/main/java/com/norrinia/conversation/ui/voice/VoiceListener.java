/*
 * Callbacks for sound level, stop, text, and a value paired with text.
 */
package com.norrinia.conversation.ui.voice;

public interface VoiceListener {

    void onLevel(double level);

    void onStop();

    void onText(String text);

    void onResult(double value, String text);
}
