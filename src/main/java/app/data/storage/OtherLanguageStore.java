/*
 * Contract for saving and reading two kinds of meaning, con and cate, each keyed by key and
 * language.
 */
package app.data.storage;

public interface OtherLanguageStore {
    void saveConMeaning(String key,String meaning,String language);
    String getConMeaning(String key,String language);

    void saveCateMeaning(String key,String meaning,String language);
    String getCateMeaning(String key,String language);
}
