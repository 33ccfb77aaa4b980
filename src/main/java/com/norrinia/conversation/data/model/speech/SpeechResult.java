/*
 * One result in a SpeechResponse, holding its list of recognition alternatives.
 */
package com.norrinia.conversation.data.model.speech;

import java.util.List;

public class SpeechResult {

    private List<SpeechRecognitionAlternative> alternatives;

    public List<SpeechRecognitionAlternative> getAlternatives() {
        return alternatives;
    }
}
