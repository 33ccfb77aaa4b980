package app.data.repo;

/**
 * Backend contract whose call results are delivered through the supplied Callback.
 */
public interface TranslationApi {
    void fetchTranslation(String text, String inLang, int outLang, Callback<String> cb);
    void updateFlag(String textVi, String textEn, Callback<Boolean> cb);
    String getVoice();
}
