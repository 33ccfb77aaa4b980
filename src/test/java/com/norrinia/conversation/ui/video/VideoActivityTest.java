/*
 * Two Robolectric tests of VideoActivity, each saving its videos through LanguageRepository before
 * the screen is built so that the first load finds them. The first test pages through the videos
 * and checks their "[th] " meanings. It checks the speech result through ShadowSpeechRecognizer,
 * marks a favourite and lets the current video end, which must show the replay view and store the
 * video as seen. It then opens FavoriteVideoActivity with the translate address pointed at
 * nothing, so the favourite's meaning must come from what was stored before. The second test
 * checks that a microphone granted after setup is seen when the speaker is tapped. Pages are
 * looked up by their title text rather than by their position.
 */
package com.norrinia.conversation.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;
import app.english.core.repo.prefs.AppPreferences;

import com.google.android.youtube.player.YouTubePlayerView;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.ui.video.adapter.VideoPagerAdapter;
import com.norrinia.conversation.ui.video.viewhodel.VideoViewHodel;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the application of its own
     * Robolectric run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesThroughTheVideosWithMeaningsChecksSpeechStoresFavouritesAndMarksAnEndedVideoSeen() {
        StandInServer.start();
        new AppPreferences(app).setLanguageId("th");
        // Granted before setup, so that taps on the speaker can start recognition.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LanguageRepository repository = new LanguageRepository(app);
        repository.saveVideos(new ArrayList<>(Arrays.asList(new MVideo("v1", "video-0001", "Nice to meet you.", "Nice to meet you.", 1, 0),
                new MVideo("v2", "video-0002", "What time is it?", "What time is it?", 1, 0),
                new MVideo("v3", "video-0003", "Can I see the menu?", "Can I see the menu?", 2, 0))));

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        idle(() -> screen.viewPagerVideo.getAdapter() != null);
        // The sentences are read from the adapter's own list, so the test does not depend on the
        // order in which the screen shows the saved videos.
        List<MVideo> shown = ((VideoPagerAdapter) screen.viewPagerVideo.getAdapter()).getVideos();
        String one = shown.get(0).getSub(), two = shown.get(1).getSub();
        // page() gives null until the ViewPager has built that page, and meaning(null) gives "",
        // so the wait simply goes on.
        idle(() -> meaning(page(screen.viewPagerVideo, one)).length() > 0);
        VideoViewHodel first = page(screen.viewPagerVideo, one);
        assertEquals("[th] " + one, meaning(first));

        // The speech check: a right sentence, then a wrong one with its wrong and missed words.
        say(first, one.toLowerCase());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewCorrect).getVisibility());
        // For "Nice to meet you." this says "so Nice to meet": "so" is an extra word, which shows
        // viewError, and the dropped last word shows viewMiss.
        say(first, "so " + one.substring(0, one.lastIndexOf(' ')));
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewError).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewMiss).getVisibility());

        // The favourite is checked at the end through loadFavoriteVideos, after the favourites
        // screen has also used it.
        first.findViewById(R.id.cbLove).performClick();
        screen.viewPagerVideo.setCurrentItem(1);
        idle(() -> meaning(page(screen.viewPagerVideo, two)).length() > 0);
        assertEquals("[th] " + two, meaning(page(screen.viewPagerVideo, two)));

        // Advancing the looper by YouTubePlayerView.DURATION_MILLIS is expected to end the video
        // now on screen, the second one, which must show the replay view and store isSee as 1.
        ShadowLooper.idleMainLooper(YouTubePlayerView.DURATION_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.viewReplay.getVisibility());
        assertEquals(1, video(repository, false, shown.get(1).get_id()).getIsSee());

        // Nothing answers now: the favourite's meaning must come from the cache.
        System.setProperty("conversation.translate", "http://127.0.0.1:1/");
        try {
            FavoriteVideoActivity favourites = Robolectric.buildActivity(FavoriteVideoActivity.class).setup().get();
            idle(() -> meaning(page(favourites.viewPagerVideo, one)).length() > 0);
            assertEquals("[th] " + one, meaning(page(favourites.viewPagerVideo, one)));
        } finally {
            // Called in finally so that it runs even when the favourites check fails after the
            // property was changed.
            StandInServer.start();
        }
        assertTrue(video(repository, true, shown.get(0).get_id()).getFavorite());
    }

    @Test
    public void aMicrophoneGrantedAfterTheScreenOpenedLetsTheSpeakerListen() {
        StandInServer.start();
        new AppPreferences(app).setLanguageId("th");
        // Denied at setup and granted only after it, so the test proves that the permission is
        // checked at tap time and not only when the screen opens.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        new LanguageRepository(app).saveVideos(new ArrayList<>(Arrays.asList(new MVideo("v1", "video-0001", "Nice to meet you.", "Nice to meet you.", 1, 0))));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        idle(() -> screen.viewPagerVideo.getChildCount() > 0);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.viewPagerVideo.getChildAt(0).findViewById(R.id.fr_speaker).performClick();
        idle(() -> false);
        // A recognizer must have been created by the tap after the fixed wait.
        assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Taps the speaker, waits a fixed time so that recognition can start, then feeds a bundle with
     * one result to the latest recognizer's shadow. This relies on the tap having created that
     * recognizer; otherwise the result goes to an older one.
     */
    private static void say(VideoViewHodel page, String heard) {
        page.findViewById(R.id.fr_speaker).performClick();
        idle(() -> false);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    /**
     * Searches only the pages the ViewPager currently holds as children, whose order is not their
     * adapter position; returns null when the page is not built.
     */
    private static VideoViewHodel page(ViewPager pager, String sentence) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoViewHodel page = (VideoViewHodel) pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txtTitle)).getText().toString().equals(sentence)) return page;
        }
        return null;
    }

    /**
     * Accepts null so that idle predicates can run before the page exists.
     */
    private static String meaning(VideoViewHodel page) {
        return page == null ? "" : ((TextView) page.findViewById(R.id.txtMean)).getText().toString();
    }

    /**
     * found is read right after the load call, so the helper only sees results the callback
     * delivers before loadVideos or loadFavoriteVideos returns; onFinished is ignored.
     */
    private static MVideo video(LanguageRepository repository, boolean favourites, String id) {
        List<MVideo> found = new ArrayList<>();
        Callback<List<MVideo>> callback = new Callback<List<MVideo>>() {
            public void onResult(List<MVideo> videos) { found.addAll(videos); }
            public void onFinished() { }
        };
        if (favourites) repository.loadFavoriteVideos(callback); else repository.loadVideos(callback);
        for (MVideo video : found) if (video.get_id().equals(id)) return video;
        return null;
    }

    /**
     * Up to 100 rounds of 50 ms of looper time and 20 ms of real sleep, returning quietly on
     * timeout.
     */
    private static void idle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(20_000_000);
        }
    }
}
