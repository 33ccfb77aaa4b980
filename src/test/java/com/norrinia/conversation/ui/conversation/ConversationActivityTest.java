/*
 * Plays a whole conversation in ConversationActivity and checks the order of its sounds, the
 * fetched meanings, the closing timeline panel and the read flag, then checks that a line whose
 * sound fails to load does not stop playback. Robolectric's SoundPool never loads anything by
 * itself. The tests therefore read the activity's private player fields by reflection and report
 * each file loaded or failed through ShadowSoundPool, pumping the main looper between checks.
 */
package com.norrinia.conversation.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.SoundPool;
import android.view.View;

import app.english.core.repo.prefs.AppPreferences;
import app.util.AudioDownloader;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void playsEachLineInOrderFillsMeaningsThenShowsThePanelAndMarksTheCategoryRead() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setLanguageId("th");
        ConversationRepository repo = ConversationRepository.getInstance(app);
        Category category = repo.getCategory("th", 3).blockingFirst();
        List<String> expected = new ArrayList<>();
        // One single-byte mp3 per line, named by line id in the folder named after the category's
        // zip link without ".zip". The files only have to exist, and their paths in list order are
        // the order playback must follow.
        File folder = new File(AudioDownloader.getAudioPath("", app) + category.getLink().replace(".zip", ""));
        folder.mkdirs();
        for (Conversation line : repo.getConversations("th", 3).blockingFirst()) {
            File mp3 = new File(folder, line.getId() + ".mp3");
            Files.write(mp3.toPath(), new byte[]{0});
            expected.add(mp3.getPath());
        }

        // createIntent gets the category and 1.
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.createIntent(app, category, 1)).setup();
        ConversationActivity screen = controller.get();
        List<String> played = new ArrayList<>();
        // Up to 400 rounds, each moving the looper clock 50 ms and sleeping 40 ms of real time,
        // ending as soon as the timeline panel is visible.
        for (int i = 0; i < 400 && screen.layoutTimeLine.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
            // The sound pool of the line now playing reports its file loaded, as the device would.
            Object player = field(screen, "conversationPlayer");
            Object sound = field(player, "player");
            String path = (String) field(player, "path");
            // The contains check reports each path once, even though the same player stays in the
            // field for several rounds.
            if (sound != null && !played.contains(path)) {
                ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field(sound, "soundPool"));
                pool.notifyPathLoaded(path, true);
                assertTrue(pool.wasPathPlayed(path));
                played.add(path);
            }
        }
        // Equal lists prove every line was played once and in list order.
        assertEquals(expected, played);
        assertEquals(View.VISIBLE, screen.layoutTimeLine.getVisibility());
        for (Conversation line : screen.adapter.getVisibleConversations()) {
            // A fetched meaning is the English line with the language id in brackets in front,
            // e.g. "[th] Good morning, Ben!".
            assertEquals("[th] " + line.getContentWord(), line.getContentMean());
        }
        // Gives the background write of the read flag time to land before it is read back.
        Thread.sleep(300);
        assertTrue(repo.getCategory("th", 3).blockingFirst().getIsRead());
        controller.pause().stop().destroy();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, and throws
        // NoSuchFieldException for a missing name.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aLineWhoseSoundFailsToLoadIsNotPlayedButSpokenAndTheConversationGoesOn() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setLanguageId("th");
        Category category = ConversationRepository.getInstance(app).getCategory("th", 3).blockingFirst();
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.createIntent(app, category, 1)).setup();
        ConversationActivity screen = controller.get();

        // No mp3 files are written in this test; it waits for the first line's sound object to
        // appear.
        Object first = nextSound(screen, null);
        // On the sound object the path field is named filePath, while the player's own copy used
        // in the other test is path.
        String path = (String) field(first, "filePath");
        ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field(first, "soundPool"));
        // A failed load must not lead to play, yet text-to-speech is created and the next line
        // still gets its own sound object.
        pool.notifyPathLoaded(path, false);
        assertFalse(pool.wasPathPlayed(path));
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNotNull(nextSound(screen, first));
        controller.pause().stop().destroy();
    }

    /** Waits for the sound player of a line after the given one. */
    private static Object nextSound(ConversationActivity screen, Object previous) throws Exception {
        // Up to 100 rounds of 50 ms looper time and 40 ms sleep. The comparison is by identity, so
        // a new object for the next line counts even if it has the same class, and the method
        // returns null on timeout.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
            Object sound = field(field(screen, "conversationPlayer"), "player");
            if (sound != null && sound != previous) return sound;
        }
        return null;
    }
}
