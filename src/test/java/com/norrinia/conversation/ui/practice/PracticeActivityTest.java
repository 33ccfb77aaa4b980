/*
 * Runs the practice screen end to end under Robolectric, answering for the device: each prepared
 * sound is reported as loaded, each speech recognition gets a queued result, and each recording
 * gets a file whose length is measured. The tests reach into the screen's private players and
 * adapter by reflection to see when a sound, a listen or a recording starts. Record-mode tests
 * swap RxJava's computation scheduler for a TestScheduler and advance it together with the main
 * looper, so that timed waits and posted work move in step. Each test ends by checking the rows of
 * the conversation list and the category's practised flag in the repository.
 */
package com.norrinia.conversation.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import com.norrinia.conversation.common.SoundPlayer;
import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.learn.LearnActivityTest;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Test
    public void pronunciationRunsEveryLineShowsMatchErrorAndMissThenMarksTheCategory() throws Exception {
        // Category 1 as its second person in pronunciation mode; the title confirms that this
        // second person is Ben.
        ActivityController<PracticeActivity> controller = startAsSecondPerson(1, R.id.btnPronunciation);
        PracticeActivity screen = controller.get();
        ConversationRepository repo = ConversationRepository.getInstance(screen);
        assertEquals("You are Ben", ((TextView) screen.findViewById(R.id.titlePractice)).getText().toString());

        // Ben's three lines: said right, said wrong, and four times nothing.
        LinkedList<String> answers = new LinkedList<>(Arrays.asList(
                "good morning Anna how are you", "very good thanks", "", "", "", ""));
        // These hold the last recogniser intent and the last sound player that were answered, so
        // that each listen and each sound is answered exactly once.
        Intent heard = null;
        Object sound = null;
        // The loop is bounded at 600 pumps of 50 ms; it ends as soon as the timeline panel
        // appears, which marks the end of the flow.
        for (int i = 0; i < 600 && screen.layoutTimeLine.getVisibility() != View.VISIBLE; i++) {
            pump(50);
            // The sound pool and the recogniser report back as the device's would.
            Object player = field(field(screen, "soundPlayer"), "player");
            // A player object that differs from the last one means a new sound was prepared, and
            // it only plays once its path is reported as loaded.
            if (player != null && player != sound) {
                sound = player;
                Shadows.shadowOf((SoundPool) field(player, "soundPool")).notifyPathLoaded((String) field(player, "filePath"), true);
            }
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // A new recogniser intent means a new listen has started; each one takes the next
            // queued answer.
            if (recognizer != null && Shadows.shadowOf(recognizer).getLastRecognizerIntent() != heard) {
                heard = Shadows.shadowOf(recognizer).getLastRecognizerIntent();
                Bundle results = new Bundle();
                String answer = answers.remove();
                // An empty answer becomes an empty result list, which is what the recogniser
                // delivers when nothing was heard.
                results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                        answer.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(answer)));
                Shadows.shadowOf(recognizer).triggerOnResults(results);
            }
        }
        // All six answers must be used; a seventh listen would have made remove throw, so exactly
        // six listens took place.
        assertTrue(answers.isEmpty());
        assertEquals(View.VISIBLE, screen.layoutTimeLine.getVisibility());

        RecyclerView lines = screen.findViewById(R.id.listConversations);
        assertEquals(6, lines.getAdapter().getItemCount());
        // Ben speaks the second line of each exchange, so his lines are rows 1, 3 and 5 of the
        // six.
        View right = row(lines, 1), wrong = row(lines, 3), missed = row(lines, 5);
        // A matched line turns green and hides its result panel, while a wrong line shows the
        // words that were heard.
        assertEquals(Color.parseColor("#4CAF50"), ((TextView) right.findViewById(R.id.messageRight)).getCurrentTextColor());
        assertEquals(View.GONE, right.findViewById(R.id.viewCheckResultVoice).getVisibility());
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.viewError).getVisibility());
        assertEquals("very good thanks", ((TextView) wrong.findViewById(R.id.textError)).getText().toString());
        assertEquals(View.VISIBLE, missed.findViewById(R.id.viewMiss).getVisibility());
        // The missed line shows the line that was expected, without the error panel.
        assertEquals(View.GONE, missed.findViewById(R.id.viewError).getVisibility());
        assertEquals("Goodbye, have a nice day.", ((TextView) missed.findViewById(R.id.textMiss)).getText().toString());

        // The category flags are written in the background, so the looper is given time before the
        // repository is read.
        pump(500);
        Category marked = repo.getCategory("vi", 1).blockingFirst();
        assertTrue(marked.getIsPractive() && marked.getIsLearn() && marked.getIsRead());
        controller.pause().stop().destroy();
    }

    @Test
    public void recordModeRecordsEachLineForItsLengthThenListenPlaysTheRecordingsInTheConversation() throws Exception {
        // The flow's waits run on RxJava's computation timers: a test clock moves them with the looper.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Every media file reports a 500 ms duration and no preparation delay, so playbacks finish
        // once the looper passes 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The finally block resets RxJavaPlugins so that later tests get real schedulers again,
        // even when an assertion fails.
        try {
            ActivityController<PracticeActivity> controller = startAsSecondPerson(2, R.id.btnRecord);
            PracticeActivity screen = controller.get();
            ConversationRepository repo = ConversationRepository.getInstance(screen);
            assertEquals("You are Lisa", ((TextView) screen.findViewById(R.id.titlePractice)).getText().toString());

            // Lisa's lines have 8, 5 and 5 words: the recorder runs 8, 5 and 5 seconds.
            List<Long> seconds = new ArrayList<>();
            run(screen, clock, seconds);
            // The durations are measured in looper time, which idleMainLooper advances, so an
            // 8-word line recorded for 8000 ms adds 8000 / 1000 = 8.
            assertEquals(Arrays.asList(8L, 5L, 5L), seconds);
            RecyclerView lines = screen.findViewById(R.id.listConversations);
            assertEquals(6, lines.getAdapter().getItemCount());
            // After recording, the next-lesson button reads "listen" and leads into playback of
            // the same conversation.
            assertEquals(getString(R.string.btn_listen), ((TextView) screen.findViewById(R.id.btn_next_lesson)).getText().toString());
            // The practised flag is polled for up to 50 pumps, because it is written
            // asynchronously after the timeline appears.
            for (int i = 0; i < 50 && !repo.getCategory("vi", 2).blockingFirst().getIsPractive(); i++) pump(50);
            assertTrue(repo.getCategory("vi", 2).blockingFirst().getIsPractive());

            // "listen": Lisa's lines now come from her recordings, and only their end moves it on.
            screen.findViewById(R.id.btn_next_lesson).performClick();
            // This second run must not record, so the three durations from the first run stay
            // unchanged.
            run(screen, clock, seconds);
            assertEquals(3, seconds.size());
            assertEquals(6, lines.getAdapter().getItemCount());
            Object note = field(field(screen, "conversationAdapter"), "voiceNote");
            // The voice note's player ending in PLAYBACK_COMPLETED shows that playback of the last
            // recording ran to its end.
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, Shadows.shadowOf((MediaPlayer) field(note, "player")).getState());
            controller.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void leavingAndComingBackBeforeAPersonIsChosenStillStartsAtTheFirstLine() throws Exception {
        ActivityController<PracticeActivity> controller = open(1);
        // The screen is taken through a full stop and restart while no person has been chosen yet,
        // before any other input.
        controller.pause().stop().restart().start().resume();
        PracticeActivity screen = controller.get();
        ((RecyclerView) screen.findViewById(R.id.listPersons)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click).performClick();
        screen.findViewById(R.id.btnPronunciation).performClick();
        RecyclerView lines = screen.findViewById(R.id.listConversations);
        // The conversation rows load asynchronously, so the test waits for at least one row, for
        // up to 100 pumps.
        for (int i = 0; i < 100 && lines.getAdapter().getItemCount() == 0; i++) pump(50);
        // Row 0 must still be the first person's line, so the restart did not move the start of
        // the conversation.
        assertEquals("Anna", ((TextView) row(lines, 0).findViewById(R.id.personLeft)).getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the practice of a category in "vi" as the timeline does, picks its second person and
     * taps the mode button.
     */
    private static ActivityController<PracticeActivity> startAsSecondPerson(int categoryId, int mode) throws Exception {
        // The person list has to show its second row before the tap, and open waits for that row.
        ActivityController<PracticeActivity> controller = open(categoryId);
        PracticeActivity screen = controller.get();
        ((RecyclerView) screen.findViewById(R.id.listPersons)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click).performClick();
        screen.findViewById(mode).performClick();
        return controller;
    }

    /** Opens the practice of a category in "vi" as the timeline does, and waits for its persons. */
    private static ActivityController<PracticeActivity> open(int categoryId) throws Exception {
        LearnActivityTest.freshStatics();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The microphone permission is granted through the shadow application, because both the
        // recorder and the recogniser need it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new AppPreferences(app).setLanguageId("vi");
        // The category is read synchronously with blockingFirst, because the intent has to carry
        // it.
        Category category = ConversationRepository.getInstance(app).getCategory("vi", categoryId).blockingFirst();
        ActivityController<PracticeActivity> controller = Robolectric.buildActivity(PracticeActivity.class,
                PracticeActivity.createIntent(app, category, 1)).setup();
        PracticeActivity screen = controller.get();
        RecyclerView persons = screen.findViewById(R.id.listPersons);
        // The second person's row is awaited for up to 50 pumps, because the list fills
        // asynchronously.
        for (int i = 0; i < 50 && persons.findViewHolderForAdapterPosition(1) == null; i++) pump(50);
        return controller;
    }

    /**
     * Runs the flow to the timeline panel, answering as the device would: each sound loads, and
     * each recording leaves its file, whose length in seconds is added to the list.
     */
    private static void run(PracticeActivity screen, TestScheduler clock, List<Long> seconds) throws Exception {
        Object sound = null, recording = null;
        long started = 0;
        // Work posted while the screen was set up runs first, before the clocks start moving.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 1000 && screen.layoutTimeLine.getVisibility() != View.VISIBLE; i++) {
            // The test clock and the looper are advanced by the same 50 ms, so Rx timers and
            // posted work stay in step.
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Object player = field(field(screen, "soundPlayer"), "player");
            if (player != null && player != sound) {
                sound = player;
                ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field(player, "soundPool"));
                // A sound pool with an entry in idToRes loaded a bundled resource, such as a cue,
                // and is answered by resource id; otherwise it loaded a file path.
                SparseIntArray cue = (SparseIntArray) field(pool, "idToRes");
                if (cue.size() > 0) pool.notifyResourceLoaded(cue.valueAt(0), true);
                else pool.notifyPathLoaded((String) field(player, "filePath"), true);
            }
            Object note = field(field(screen, "conversationAdapter"), "voiceNote");
            // Until the adapter creates its voice note there is nothing to record or time, so only
            // the sounds are answered.
            if (note == null) continue;
            // A stopped recording's recorder is released and dropped.
            MediaRecorder recorder = (MediaRecorder) field(note, "recorder");
            boolean on = recorder != null && Shadows.shadowOf(recorder).getState() == ShadowMediaRecorder.STATE_RECORDING;
            // A recording that has just started gets bytes written to its output path, so that a
            // file exists when it is later played back.
            if (on && note != recording) {
                recording = note;
                started = SystemClock.uptimeMillis();
                Files.write(Paths.get(Shadows.shadowOf(recorder).getOutputPath()), new byte[]{1, 2, 3});
            } else if (!on && note == recording) {
                recording = null;
                seconds.add((SystemClock.uptimeMillis() - started) / 1000);
            }
        }
        assertEquals(View.VISIBLE, screen.layoutTimeLine.getVisibility());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static View row(RecyclerView list, int position) {
        // Rows only have view holders after layout, so the list is measured and laid out at 480 by
        // 4000 pixels, which is tall enough for all six rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pump(long millis) throws InterruptedException {
        // The looper is idled first, and then the real thread sleeps 20 ms so that background
        // threads such as database reads can finish.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the owner's own class, so each name has to be declared on
        // the exact runtime class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void recordModeAddsTheLearnersLineOnlyOnceTheVoiceStartCueHasPlayed() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        try {
            ActivityController<PracticeActivity> controller = startAsSecondPerson(2, R.id.btnRecord);
            PracticeActivity screen = controller.get();
            RecyclerView lines = screen.findViewById(R.id.listConversations);
            SoundPlayer cue = null;
            Object sound = null;
            // The loop answers every sound until one of them is loaded from a resource; that sound
            // is the voice-start cue, and it ends the loop.
            for (int i = 0; i < 400 && cue == null; i++) {
                clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Object player = field(field(screen, "soundPlayer"), "player");
                if (player == null || player == sound) continue;
                sound = player;
                ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field(player, "soundPool"));
                SparseIntArray res = (SparseIntArray) field(pool, "idToRes");
                if (res.size() == 0) {
                    pool.notifyPathLoaded((String) field(player, "filePath"), true);
                } else {
                    pool.notifyResourceLoaded(res.valueAt(0), true);
                    cue = (SoundPlayer) player;
                }
            }
            // The row count is taken when the cue starts, so that any row added afterwards can be
            // detected.
            int shown = lines.getAdapter().getItemCount();
            // 400 ms after the cue starts it is still playing, and the learner's line must not
            // have been added yet.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            clock.advanceTimeBy(400, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            assertTrue(cue.isPlaying());
            assertEquals(shown, lines.getAdapter().getItemCount());

            // After a further 200 ms, 600 ms in total, the cue has stopped, and exactly one row,
            // the learner's line, has been added.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            assertFalse(cue.isPlaying());
            assertEquals(shown + 1, lines.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
