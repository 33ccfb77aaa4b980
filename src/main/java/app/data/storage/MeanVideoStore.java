package app.data.storage;

public interface MeanVideoStore {
    void saveMeanVideo(String videoId, String tvClickVi,String tvMeanVi);
    String getMeanVideoWord(String videoId, String tvClickVi);
}
