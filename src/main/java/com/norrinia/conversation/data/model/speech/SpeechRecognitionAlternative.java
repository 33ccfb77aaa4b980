/*
 * One alternative inside a SpeechResult: its transcript, confidence score and a single WordInfo;
 * there are no setters.
 */
package com.norrinia.conversation.data.model.speech;

public class SpeechRecognitionAlternative {

    private double confidence;
    private String transcript;
    private WordInfo words;

    public double getConfidence() {
        return confidence;
    }

    public String getTranscript() {
        return transcript;
    }

    public WordInfo getWords() {
        return words;
    }
}
