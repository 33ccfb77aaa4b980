/*
 * Thin wrapper that creates a SpeechEngine with the given listener and forwards speak and stop
 * calls to it.
 */
package com.norrinia.conversation.ui.voice;

import android.content.Context;

public class VoiceController {

    private SpeechEngine recognizer;

    public VoiceController(Context c, VoiceListener listener) {
        this.recognizer = new SpeechEngine(c, listener);
    }

    public void speak(String speakString) {
        recognizer.speak(speakString);
    }

    public void stop() {
        recognizer.stop();
    }
}
