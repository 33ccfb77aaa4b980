/*
 * Read-only pair of language code and display name. Gson fills the fields by name, since there are
 * no setters or constructor.
 */
package com.norrinia.conversation.data.model;

/**
 * One entry of res/raw/language.json or otherlanguage.json (read with Gson).
 */
public class Language {

    private String languageId;
    private String languageName;

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
