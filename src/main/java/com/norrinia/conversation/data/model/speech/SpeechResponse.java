/*
 * Top of a speech response, exposing its list of SpeechResult entries.
 */
package com.norrinia.conversation.data.model.speech;

import java.util.List;

public class SpeechResponse {

    private List<SpeechResult> results;

    public List<SpeechResult> getResults() {
        return results;
    }
}
