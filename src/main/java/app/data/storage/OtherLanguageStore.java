package app.data.storage;

public interface OtherLanguageStore {
    void saveConMeaning(String tvMean,String tvClickWord,String idCon);
    String getConMeaning(String tvMean,String tvClickWord);

    void saveCateMeaning(String tvMean,String tvClickWord,String idCate);
    String getCateMeaning(String tvMean,String tvClickWord);
}
