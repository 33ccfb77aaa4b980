/*
 * Parcelable model of one conversation entry: numeric id and category, word and meaning text, a
 * person, an mp3 file name, a record message, and active, favorite and recording flags.
 * writeToParcel and the Parcel constructor must handle fields in the same order, because a Parcel
 * has no field names. The no-argument constructor plus setters, or the four-argument constructor,
 * build instances in memory.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {

    private int id;
    private int catId;
    private String contentWord;
    private String contentMean;
    private String person;
    private String mp3Name;
    private String recordMessage;
    private boolean isActive;
    private boolean isFavorite;
    private boolean isRecording;

    public Conversation() {
    }

    public int getCatId() {
        return catId;
    }

    public String getContentMean() {
        return contentMean;
    }

    public String getContentWord() {
        return contentWord;
    }

    public int getId() {
        return id;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public String getPerson() {
        return person;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setContentMean(String contentMean) {
        this.contentMean = contentMean;
    }

    public void setContentWord(String contentWord) {
        this.contentWord = contentWord;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    /**
     * Sets only the id, the two texts and mp3Name; catId stays 0, person and recordMessage stay
     * null, and all three flags stay false.
     */
    public Conversation(int id, String contentWord, String contentMean, String mp3Name){
        this.id = id;
        this.contentWord = contentWord;
        this.contentMean = contentMean;
        this.mp3Name = mp3Name;
    }

    /**
     * Flips the flag in memory only; nothing here persists it.
     */
    public void toggleFavorite(){
        this.isFavorite = !this.isFavorite;
    }

    /**
     * Writes id, catId, the five strings, then the three flags as 1 or 0 bytes. The Parcel
     * constructor reads in exactly this order, so a new field has to be added at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.catId);
        dest.writeString(this.contentWord);
        dest.writeString(this.contentMean);
        dest.writeString(this.person);
        dest.writeString(this.mp3Name);
        dest.writeString(this.recordMessage);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
    }

    protected Conversation(Parcel in) {
        this.id = in.readInt();
        this.catId = in.readInt();
        this.contentWord = in.readString();
        this.contentMean = in.readString();
        this.person = in.readString();
        this.mp3Name = in.readString();
        this.recordMessage = in.readString();
        // Any nonzero byte reads back as true, matching the 1 written for true.
        this.isActive = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.isRecording = in.readByte() != 0;
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
