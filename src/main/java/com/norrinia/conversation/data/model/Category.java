/*
 * Plain model of one category row: id, level, word, its meaning, a link, and four progress flags.
 * Values are set field by field after the no-argument constructor. The class travels between
 * screens as a Parcelable, written and read in one fixed field order.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson category of one level. The four progress flags are stored as int (0 or 1), as in the
 * category table, and read as boolean.
 */
public class Category implements Parcelable {

    private int id;
    private int level;
    private String word;
    private String mean;
    private String link;
    /**
     * The flags hold the raw row value; the getters below turn only exactly 1 into true.
     */
    private int isRead;
    private int isLearn;
    private int isPractive;
    private int isTest;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getWord() {
        return word;
    }

    public String getMean() {
        return mean;
    }

    public String getLink() {
        return link;
    }

    public boolean getIsRead() {
        // Only 1 reads as true, so a stored 2 or -1 reads as false.
        return isRead == 1;
    }

    public boolean getIsLearn() {
        return isLearn == 1;
    }

    public boolean getIsPractive() {
        return isPractive == 1;
    }

    public boolean getIsTest() {
        return isTest == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The setters take the raw int, so a value other than 0 or 1 is kept as is and later reads as
     * false.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public void setIsPractive(int isPractive) {
        this.isPractive = isPractive;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    /**
     * Read order must match writeToParcel exactly. Swapping two reads would silently put values
     * into the wrong fields.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        level = in.readInt();
        word = in.readString();
        mean = in.readString();
        link = in.readString();
        isRead = in.readInt();
        isLearn = in.readInt();
        isPractive = in.readInt();
        isTest = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are written as raw ints, so the values round-trip unchanged, including
        // anything other than 0 or 1.
        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(word);
        dest.writeString(mean);
        dest.writeString(link);
        dest.writeInt(isRead);
        dest.writeInt(isLearn);
        dest.writeInt(isPractive);
        dest.writeInt(isTest);
    }

    /**
     * Android looks up this exact static field name to rebuild Category objects from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }
}
