/*
 * Runs LanguageRepository against a local test server inside a real Robolectric activity, with the
 * learner's language set to "vi". Every repository call goes through await, which pumps the main
 * looper until the callback reports. That lets each test read as straight-line code while the
 * answers are posted back. fetchList and firstCategory are the shared helpers for raw server lists
 * and for a level's first category.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;
import app.shared.core.util.StorageUtils;
import app.util.AudioDownloader;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The data layer's jobs, through LanguageRepository as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRepositoryTest {

    /**
     * A bare activity gives Robolectric and withLifecycle a host to bind the repository to.
     */
    public static class TestHost extends RxAppCompatActivity {
    }

    private String server;
    private TestHost host;
    private LanguageRepository session;

    @Before
    public void setUp() {
        // Base URL of the server; the paths below are appended to it directly.
        server = StandInServer.start();
        // setup drives the activity from creation to the resumed state before the repository is
        // bound to it.
        host = Robolectric.buildActivity(TestHost.class).setup().get();
        session = new LanguageRepository(host).withLifecycle(host);
        // Set before any load, so that meanings and stored items come back for this language.
        session.getPrefs().setLanguageId("vi");
    }

    /** Runs the main looper until the callback has been called; returns what onResult got. */
    private <T> T await(Consumer<Callback<T>> call) {
        // Slot 0 holds the payload and slot 1 the done flag; an array lets the anonymous callback
        // write both.
        Object[] result = {null, false};
        call.accept(new Callback<T>() {
            @Override
            public void onResult(T payload) {
                result[0] = payload;
                result[1] = true;
            }

            @Override
            public void onFinished() {
                // onFinished ends the wait without a payload, so await returns null and callers
                // see a failed load.
                result[1] = true;
            }
        });
        // Fails after 10 seconds of wall time; each pass runs the queued main-thread tasks, then
        // sleeps briefly so background work can post.
        for (long end = System.currentTimeMillis() + 10000; !(boolean) result[1]; ) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            idle();
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private <T> List<T> fetchList(String path, Class<T> type) {
        // A network error calls onFinished, so the list comes back null.
        return await(cb -> AndroidNetworking.get(server + path).build().getAsObjectList(type,
                new ParsedRequestListener<List<T>>() {
                    @Override
                    public void onResponse(List<T> response) {
                        cb.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        cb.onFinished();
                    }
                }));
    }

    private Category firstCategory(int level) {
        List<Category> categories = await(cb -> session.loadCategories(level, cb));
        assertFalse(categories.isEmpty());
        return categories.get(0);
    }

    @Test
    public void categoriesOfALevelCarryTheLearnersMeaning() {
        List<Category> categories = await(cb -> session.loadCategories(2, cb));
        assertFalse(categories.isEmpty());
        for (Category category : categories) {
            assertEquals(2, category.getLevel());
            assertTrue(category.getLink().endsWith(".zip"));
            assertFalse(category.getMean().isEmpty());
        }
    }

    @Test
    public void conversationsOfACategoryComeInOrderWithMeanings() {
        List<Conversation> lines = await(cb -> session.loadConversations(firstCategory(1).getId(), cb));
        assertTrue(lines.size() > 1);
        // The first line of the first level-1 category, with its Vietnamese meaning and its
        // speaker, pins down the expected order.
        assertEquals("Good morning, Ben!", lines.get(0).getContentWord());
        assertEquals("Chào buổi sáng, Ben!", lines.get(0).getContentMean());
        assertEquals("Anna", lines.get(0).getPerson());
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        Category category = firstCategory(3);
        // The explicit Callback type is needed because the lambda's target type cannot be inferred
        // through the chained get(1).
        Conversation line = await((Callback<List<Conversation>> cb) -> session.loadConversations(category.getId(), cb)).get(1);
        assertTrue(await(cb -> session.addFavorite(line, cb)));
        List<Conversation> favourites = await(cb -> session.loadFavoriteConversations(cb));
        Conversation listed = favourites.stream().filter(c -> c.getId() == line.getId()).findFirst().orElse(null);
        assertNotNull(listed);
        // A listed favourite carries its category's archive link as the mp3 name, along with the
        // category id.
        assertEquals(category.getLink(), listed.getMp3Name());
        assertEquals(category.getId(), listed.getCatId());
        // Removing it restores the favourites, so the line must be absent again afterwards.
        assertTrue(await(cb -> session.removeFavorite(line, cb)));
        favourites = await(cb -> session.loadFavoriteConversations(cb));
        assertTrue(favourites.stream().noneMatch(c -> c.getId() == line.getId()));
    }

    @Test
    public void progressOfACategoryIsMarked() {
        int id = firstCategory(2).getId();
        session.markLearned(id); // learned
        session.markRead(id); // read
        Category category = null;
        // markLearned and markRead take no callback, so the category is reloaded until both flags
        // show, idling between polls for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle()) {
            category = await(cb -> session.loadCategory(id, cb));
            if (category.getIsLearn() && category.getIsRead()) break;
        }
        assertTrue(category.getIsLearn() && category.getIsRead());
        // Marking learned and read must leave the test flag unset.
        assertFalse(category.getIsTest());
    }

    @Test
    public void meaningIsTranslatedThroughTheServerThenServedFromTheCache() {
        String text = "Good morning, Anna. How are you?";
        String meaning = await(cb -> session.fetchTranslation("con_2", text, 0, cb));
        assertEquals("Chào buổi sáng, Anna. Bạn khỏe không?", meaning);
        // The translation property now points where nothing answers, so the second result can only
        // come from the cache filled by the first call.
        System.setProperty("conversation.translate", "http://127.0.0.1:1/");
        try {
            String cached = await(cb -> session.fetchTranslation("con_2", text, 0, cb));
            assertEquals(meaning, cached);
        } finally {
            // Restored even on failure, so later requests reach the test server again.
            System.setProperty("conversation.translate", server);
        }
    }

    @Test
    public void newsAndVideosAreSavedAndReadBackKeepingTheLanguage() {
        List<News> news = fetchList("news.json", News.class);
        session.saveNews(news);
        List<News> channels = await(cb -> session.loadChannelNews(cb));
        // The saved news yields two channel entries, the first named as asserted, while
        // loadAllNews returns every saved item.
        assertEquals(2, channels.size());
        assertEquals("English Conversation Channel", channels.get(0).getName_english());
        List<News> all = await(cb -> session.loadAllNews(cb));
        assertEquals(news.size(), all.size());

        assertFalse(session.hasDownloadedVideos());
        List<MVideo> videos = fetchList("videos.json", MVideo.class);
        session.saveVideos(videos);
        // Saving videos flips hasDownloadedVideos and must leave the stored language unchanged.
        assertTrue(session.hasDownloadedVideos());
        assertEquals("vi", session.getPrefs().getLanguage());
        List<MVideo> stored = await(cb -> session.loadVideos(cb));
        assertEquals(videos.size(), stored.size());
        session.markVideoSeen(stored.get(0));
        stored = await(cb -> session.loadVideos(cb));
        // After the first video is marked seen, the last listed video must have isSee 1.
        assertEquals(1, stored.get(stored.size() - 1).getIsSee());
    }

    @Test
    public void phrasebookIsSearchedAndAPhraseFlagged() {
        String folder = StorageUtils.getStoragePath(host);
        // A download error throws AssertionError from the listener; success reports with a null
        // payload.
        await(cb -> AndroidNetworking.download(server + "phrase/phrasebook.zip", folder, "phrasebook.zip")
                .build().startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        cb.onResult(null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        throw new AssertionError(anError);
                    }
                }));
        // The archive is unpacked into the same storage folder before the search.
        assertTrue(AudioDownloader.unzip(folder + "phrasebook.zip", folder));
        List<PhrasebookPhrase> phrases = await(cb -> session.searchPhrasebook("en", "vi", cb));
        assertFalse(phrases.isEmpty());
        PhrasebookPhrase phrase = phrases.get(0);
        assertFalse(phrase.getTextEn().isEmpty());
        assertFalse(phrase.getText().isEmpty());
        // The phrase is flagged with "1" and must then appear among the phrases loaded for "1111".
        assertTrue(await(cb -> session.updateFlag(phrase.getPhraseId(), "1", cb)));
        List<PhrasebookPhrase> flagged = await(cb -> session.loadPhrasebookPhrases("1111", cb));
        assertTrue(flagged.stream().anyMatch(p -> p.getPhraseId().equals(phrase.getPhraseId())));
    }
}
