/*
 * Details for one recognized word: the word text, its start and end times kept as strings, and an
 * integer speaker tag; read-only.
 */
package com.norrinia.conversation.data.model.speech;

public class WordInfo {

    private String startTime;
    private String endTime;
    private int speakerTag;
    private String word;

    public String getEndTime() {
        return endTime;
    }

    public int getSpeakerTag() {
        return speakerTag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWord() {
        return word;
    }
}
