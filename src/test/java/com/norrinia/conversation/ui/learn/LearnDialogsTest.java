/*
 * Opens the dialogs behind a learn page's microphone buttons and drives them through Robolectric
 * shadows. In the speak dialog, an empty result makes it listen again and leaves the first star
 * gray, and hearing the line fills all five stars. The record dialog records into the recording
 * folder, releases the recorder on stop, and plays the file back. open() builds LearnActivity for
 * category 1, taps a button on the first page and returns the dialog it shows, and private fields
 * are reached by reflection.
 */
package com.norrinia.conversation.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.common.VoiceNote;
import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui._dialog.DialogSpeakFragment;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LearnDialogsTest {

    @Test
    public void speakDialogAsksAgainForNothingHeardAndGivesFiveStarsForTheLine() throws Exception {
        Dialog dialog = open(R.id.img_micro_speak);
        assertTrue(dialog instanceof DialogSpeakFragment);
        // Tapping the speaker starts recognition, which creates the shadow recognizer read next.
        dialog.findViewById(R.id.fr_speaker).performClick();
        ShadowLooper.idleMainLooper();
        ShadowSpeechRecognizer recognizer = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Kept so the test can tell whether a new listening request follows.
        Intent asked = recognizer.getLastRecognizerIntent();

        // No words at all: the dialog must ask again with a fresh intent rather than score.
        hear(recognizer);
        assertNotSame(asked, recognizer.getLastRecognizerIntent());
        assertEquals(R.color.colourGray, starColour(dialog, R.id.imgStar1));

        // Heard text without the comma or the exclamation mark still earns every star.
        hear(recognizer, "good morning Ben");
        for (int star : new int[]{R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5}) {
            assertEquals(R.color.colourOne, starColour(dialog, star));
        }
    }

    @Test
    public void recordDialogRecordsIntoTheRecordingFolderAndPlaysItBack() throws Exception {
        // Every source is reported with a 1000 ms duration and no preparation delay, so playback
        // of the recorded file can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Dialog dialog = open(R.id.img_micro_record);
        assertTrue(dialog instanceof DialogRecordFragment);
        dialog.findViewById(R.id.img_micro_active).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog holds a VoiceNote, which in turn holds the MediaRecorder and later the
        // MediaPlayer.
        VoiceNote note = (VoiceNote) field(dialog, "recorder");
        ShadowMediaRecorder recorder = Shadows.shadowOf((MediaRecorder) field(note, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The output file is named 1 inside the recording folder under .cudu.conversation.
        assertTrue(file.getPath().endsWith(".cudu.conversation/recording/1"));
        Files.write(file.toPath(), new byte[]{1, 2, 3}); // what the device's recorder leaves there

        dialog.findViewById(R.id.img_micro_stop).performClick();
        ShadowLooper.idleMainLooper();
        // Stop must release the recorder, not only stop it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The play-back button shows only once a recording exists.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_volume_active).getVisibility());
        dialog.findViewById(R.id.img_volume_active).performClick();
        MediaPlayer player = (MediaPlayer) field(note, "player");
        // The player must be started on the recorded file.
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(player).getState());
    }

    /** Opens the first line's page from the timeline's Intent and taps one of its buttons. */
    private static Dialog open(int button) throws Exception {
        // Same static reset and setup as LearnActivityTest, including microphone permission so the
        // record dialog opens directly.
        LearnActivityTest.freshStatics();
        StandInServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new AppPreferences(app).setLanguageId("th");
        Category category = ConversationRepository.getInstance(app).getCategory("th", 1).blockingFirst();
        LearnActivity screen = Robolectric.buildActivity(LearnActivity.class,
                LearnActivity.createIntent(app, category, category.getLevel())).setup().get();
        ViewPager pages = screen.findViewById(R.id.listConversation);
        // Waits for the pager to create its first page.
        LearnActivityTest.waitUntil(() -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        // Guards that the first page is the first line, which the speak test's heard phrase relies
        // on.
        assertEquals("Good morning, Ben!", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        page.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void hear(ShadowSpeechRecognizer recognizer, String... heard) {
        Bundle results = new Bundle();
        // With no words the list is empty, which is how the "nothing heard" case is built.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        recognizer.triggerOnResults(results);
        // Lets the dialog handle the results on the main looper before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    /** The colour resource whose value the star's oval is filled with. */
    private static int starColour(Dialog dialog, int star) {
        // The cast expects each star's drawable to be a GradientDrawable; its fill colour is read
        // as a plain int.
        int colour = ((GradientDrawable) ((ImageView) dialog.findViewById(star)).getDrawable()).getColor().getDefaultColor();
        // The fill colour is mapped back to a resource by comparing resolved values; gray is tried
        // first, and any other colour gives 0.
        for (int res : new int[]{R.color.colourGray, R.color.colourOne}) {
            if (ContextCompat.getColor(dialog.getContext(), res) == colour) return res;
        }
        return 0;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
