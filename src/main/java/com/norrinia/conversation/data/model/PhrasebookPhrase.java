/*
 * Holds one phrasebook phrase (ids, native and English text, language, pronunciation, an expansion
 * flag and a favorite flag) and passes it between Android components as a Parcelable. The favorite
 * flag is a string that isFavorite and toggleFavorite read the same way: null, empty or "0" mean
 * not favorite. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PhrasebookPhrase implements Parcelable {

    private String phraseId;
    private String text;
    private String textEn;
    private String languageCode;
    private String pronunciation;
    /**
     * Boxed Boolean so a setter may store null; defaults to false for every constructor.
     */
    private Boolean shouldBeExpanded = false;
    /**
     * Favorite state kept as a string, not a boolean; see isFavorite for how values are read.
     */
    private String isFavorite;

    public PhrasebookPhrase() {
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPhraseId() {
        return phraseId;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public Boolean getShouldBeExpanded() {
        return shouldBeExpanded;
    }

    public String getText() {
        return text;
    }

    public String getTextEn() {
        return textEn;
    }

    public boolean isFavorite() {
        // Any non-empty value other than "0" counts as favorite, e.g. "1" or "2" give true, while
        // null, "" and "0" give false.
        return !TextUtils.isEmpty(isFavorite) && !isFavorite.equals("0");
    }

    public void toggleFavorite() {
        // Normalizes the flag: a non-favorite becomes "1", and any favorite value, e.g. "2",
        // becomes "0".
        if (TextUtils.isEmpty(isFavorite) || isFavorite.equals("0")) {
            this.isFavorite = "1";
        } else {
            this.isFavorite = "0";
        }
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setShouldBeExpanded(Boolean shouldBeExpanded) {
        this.shouldBeExpanded = shouldBeExpanded;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public PhrasebookPhrase(String phraseId, String text, String isFavorite) {
        this.phraseId = phraseId;
        this.text = text;
        this.isFavorite = isFavorite;
    }

    public PhrasebookPhrase(String phraseId, String textEn, String isFavorite, String pronunciation) {
        this.phraseId = phraseId;
        this.textEn = textEn;
        this.isFavorite = isFavorite;
        this.pronunciation = pronunciation;
    }

    public PhrasebookPhrase(String phraseId, String textEn, String text, String isFavorite, String pronunciation) {
        this.phraseId = phraseId;
        this.textEn = textEn;
        this.text = text;
        this.isFavorite = isFavorite;
        this.pronunciation = pronunciation;
    }

    /**
     * Must read in the same order as writeToParcel writes; reordering either side would put values
     * into the wrong fields.
     */
    protected PhrasebookPhrase(Parcel in) {
        phraseId = in.readString();
        text = in.readString();
        textEn = in.readString();
        languageCode = in.readString();
        pronunciation = in.readString();
        // readValue pairs with writeValue so a null shouldBeExpanded survives the round trip.
        shouldBeExpanded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFavorite = in.readString();
    }

    public static final Creator<PhrasebookPhrase> CREATOR = new Creator<PhrasebookPhrase>() {
        @Override
        public PhrasebookPhrase createFromParcel(Parcel in) {
            return new PhrasebookPhrase(in);
        }

        @Override
        public PhrasebookPhrase[] newArray(int size) {
            return new PhrasebookPhrase[size];
        }
    };

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phraseId);
        dest.writeString(text);
        dest.writeString(textEn);
        dest.writeString(languageCode);
        dest.writeString(pronunciation);
        dest.writeValue(shouldBeExpanded);
        dest.writeString(isFavorite);
    }
}
