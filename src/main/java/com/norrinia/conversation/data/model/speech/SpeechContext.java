/*
 * Holds one group of phrases inside a SpeechConfig's context list.
 */
package com.norrinia.conversation.data.model.speech;

public class SpeechContext {

    private String[] phrases;

    public SpeechContext(String[] phrases) {
        this.phrases = phrases;
    }
}
