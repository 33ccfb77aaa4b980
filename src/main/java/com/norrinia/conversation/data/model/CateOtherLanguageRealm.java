/*
 * Realm row that caches one meaning per primary key, storing the language code beside it.
 */
package com.norrinia.conversation.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cached translation, keyed by the text's key joined with the language (AdsHelper.buildKey).
 */
public class CateOtherLanguageRealm extends RealmObject {
    /**
     * With a primary key, Realm holds at most one row per key.
     */
    @PrimaryKey
    private String idCate;
    private String mean;
    private String languageId;

    /**
     * Realm requires a public no-argument constructor to build managed instances.
     */
    public CateOtherLanguageRealm() {
    }

    /**
     * meanWord is stored in the field mean, which getMeanWord reads.
     */
    public CateOtherLanguageRealm(String idCate, String meanWord, String languageId) {
        this.idCate = idCate;
        this.mean = meanWord;
        this.languageId = languageId;
    }

    public String getMeanWord() {
        return mean;
    }
}
