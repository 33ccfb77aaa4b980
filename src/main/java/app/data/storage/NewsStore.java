/*
 * Contract for replacing the stored news list and reading all news or channel news.
 */
package app.data.storage;

import com.norrinia.conversation.data.model.News;

import java.util.List;

public interface NewsStore {
    void saveNews(List<News> listNewsRes);
    List<News> getChannelNews();
    List<News> getAllNews();
}
