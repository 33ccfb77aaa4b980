/*
 * Fetches translations and updates a phrase flag through Callback results, while getVoice returns
 * a string directly.
 */
package app.data.repo;

public interface TranslationApi {
    void fetchTranslation(String key, String sentences, int pos, Callback<String> cb);
    void updateFlag(String phraseId, String isFlag, Callback<Boolean> cb);
    String getVoice();
}
