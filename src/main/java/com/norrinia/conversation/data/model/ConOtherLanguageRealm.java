/*
 * Realm row that caches one meaning per primary key, with the language code it was fetched for.
 */
package com.norrinia.conversation.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cached translation, keyed by the text's key joined with the language (AdsHelper.buildKey).
 */
public class ConOtherLanguageRealm extends RealmObject {
    /**
     * Being the primary key, a given key matches at most one stored row.
     */
    @PrimaryKey
    private String idCon;
    private String mean;
    private String languageId;

    /**
     * Realm needs the public no-argument constructor to create managed objects.
     */
    public ConOtherLanguageRealm() {
    }

    /**
     * The meanWord argument lands in the field mean, which getMeanWord returns.
     */
    public ConOtherLanguageRealm(String idCon, String meanWord, String languageId) {
        this.idCon = idCon;
        this.mean = meanWord;
        this.languageId = languageId;
    }

    public String getMeanWord() {
        return mean;
    }
}
