/*
 * Contract for saving and reading a meaning for each video and language.
 */
package app.data.storage;

public interface MeanVideoStore {
    void saveMeanVideo(String videoId, String meaning,String language);
    String getMeanVideoWord(String videoId, String language);
}
