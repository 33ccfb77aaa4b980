/*
 * Carries the audio content string sent in a SpeechRequest.
 */
package com.norrinia.conversation.data.model.speech;

public class SpeechAudio {

    private String content;

    public SpeechAudio(String content) {
        this.content = content;
    }
}
