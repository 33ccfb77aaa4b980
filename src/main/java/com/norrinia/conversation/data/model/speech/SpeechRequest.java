/*
 * Pairs the audio content with its recognition settings as the body of one speech request.
 */
package com.norrinia.conversation.data.model.speech;

public class SpeechRequest {

    private SpeechAudio audio;
    private SpeechConfig config;

    public SpeechRequest(SpeechAudio audio, SpeechConfig config) {
        this.audio = audio;
        this.config = config;
    }
}
