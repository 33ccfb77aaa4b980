/*
 * Contract for saving videos singly or in bulk, updating one, and listing all videos or the
 * favorites.
 */
package app.data.storage;

import com.norrinia.conversation.data.model.MVideo;

import java.util.List;

public interface VideoStore {
    List<MVideo> getAllVideos();
    void saveVideos(List<MVideo> videos);
    void saveVideo(MVideo video);
    List<MVideo> getFavoriteVideos();
    void updateVideo(MVideo video);
}
