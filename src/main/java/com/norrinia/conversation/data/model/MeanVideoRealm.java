/*
 * Realm entity that links an id to a meaning string and a language id. The field is named mean,
 * but the constructor and accessors call it meanWord. A public no-argument constructor is kept
 * because Realm needs it to create instances.
 */
package com.norrinia.conversation.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MeanVideoRealm extends RealmObject {
    /**
     * Primary key; Realm stores at most one record per id.
     */
    @PrimaryKey
    private String id;
    private String mean;
    private String languageId;

    public MeanVideoRealm() {
    }

    public MeanVideoRealm(String id, String meanWord, String languageId) {
        this.id = id;
        this.mean = meanWord;
        this.languageId = languageId;
    }

    public String getId() {
        return id;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getMeanWord() {
        return mean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setMeanWord(String mean) {
        this.mean = mean;
    }
}
