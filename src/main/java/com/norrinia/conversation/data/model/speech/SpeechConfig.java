/*
 * Recognition settings sent with a SpeechRequest: AMR encoding at 8000 Hz, the phone_call model
 * and enhanced off are fixed, so only languageCode and the context list vary.
 */
package com.norrinia.conversation.data.model.speech;

import java.util.List;

public class SpeechConfig {

    private String encoding = "AMR";
    private int sampleRateHertz = 8000;
    private String languageCode;
    private String model = "phone_call";
    private boolean useEnhanced = false;
    private List<SpeechContext> speechContexts;

    public SpeechConfig(String languageCode, List<SpeechContext> speechContexts) {
        this.languageCode = languageCode;
        this.speechContexts = speechContexts;
    }
}
