/*
 * Video entry stored in Realm under the primary key _id and passed between components as a
 * Parcelable. The favorite flag is stored as an int and read back as a boolean that is true only
 * for 1. The parcel holds every field except dateTime, so a copy rebuilt from a Parcel has a null
 * dateTime.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MVideo extends RealmObject implements Parcelable {

    /**
     * Realm primary key; two objects with the same _id refer to the same stored record.
     */
    @PrimaryKey
    private String _id;
    private String idVideo;
    private String sub;
    private String mean;
    private String en;
    private int level;
    private Date dateTime;
    /**
     * Stored as an int; getFavorite treats only 1 as favorite, so 0 and 2 both read as false.
     */
    private int favorite;
    private int isSee;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public MVideo() {
    }
    /**
     * Leaves mean and dateTime null and isSee at 0.
     */
    public MVideo(String _id, String idVideo, String sub, String en, int level, int favorite) {

        this._id = _id;
        this.idVideo = idVideo;
        this.sub = sub;
        this.en = en;
        this.level = level;
        this.favorite = favorite;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getEn() {
        return en;
    }

    public boolean getFavorite() {
        return (favorite == 1);
    }

    public String getIdVideo() {
        return idVideo;
    }

    public int getIsSee() {
        return isSee;
    }

    public int getLevel() {
        return level;
    }

    public String getMean() {
        return mean;
    }

    public String getSub() {
        return sub;
    }

    public String get_id() {
        return _id;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public void setIsSee(int isSee) {
        this.isSee = isSee;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes _id, idVideo, sub, en, level, favorite, isSee and then mean, in the order the Parcel
     * constructor reads them; dateTime is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.idVideo);
        dest.writeString(this.sub);
        dest.writeString(this.en);
        dest.writeInt(this.level);
        dest.writeInt(this.favorite);
        dest.writeInt(this.isSee);
        dest.writeString(this.mean);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The result is a plain object that Realm
     * does not manage until it is stored.
     */
    protected MVideo(Parcel in) {
        this._id = in.readString();
        this.idVideo = in.readString();
        this.sub = in.readString();
        this.en = in.readString();
        this.level = in.readInt();
        this.favorite = in.readInt();
        this.isSee = in.readInt();
        this.mean = in.readString();
    }

    public static final Creator<MVideo> CREATOR = new Creator<MVideo>() {
        @Override
        public MVideo createFromParcel(Parcel source) {
            return new MVideo(source);
        }

        @Override
        public MVideo[] newArray(int size) {
            return new MVideo[size];
        }
    };
}
