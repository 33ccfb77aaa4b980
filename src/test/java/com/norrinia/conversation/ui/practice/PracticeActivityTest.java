package com.norrinia.conversation.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;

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
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Test
    public void pronunciationRunsEveryLineShowsMatchErrorAndMissThenMarksTheCategory() throws Exception {
        LearnActivityTest.freshStatics();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new AppPreferences(app).setLanguageId("vi");
        ConversationRepository repo = ConversationRepository.getInstance(app);
        Category category = repo.getCategory("vi", 1).blockingFirst();
        ActivityController<PracticeActivity> controller = Robolectric.buildActivity(PracticeActivity.class,
                PracticeActivity.createIntent(app, category, 1)).setup();
        PracticeActivity screen = controller.get();

        RecyclerView persons = screen.findViewById(R.id.listPersons);
        for (int i = 0; i < 50 && persons.findViewHolderForAdapterPosition(1) == null; i++) pump(50);
        persons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click).performClick();
        screen.findViewById(R.id.btnPronunciation).performClick();
        assertEquals("You are Ben", ((TextView) screen.findViewById(R.id.titlePractice)).getText().toString());

        // Ben's three lines: said right, said wrong, and four times nothing.
        LinkedList<String> answers = new LinkedList<>(Arrays.asList(
                "good morning Anna how are you", "very good thanks", "", "", "", ""));
        Intent heard = null;
        Object sound = null;
        for (int i = 0; i < 600 && screen.layoutTimeLine.getVisibility() != View.VISIBLE; i++) {
            pump(50);
            // The sound pool and the recogniser report back as the device's would.
            Object player = field(field(screen, "soundPlayer"), "player");
            if (player != null && player != sound) {
                sound = player;
                Shadows.shadowOf((SoundPool) field(player, "soundPool")).notifyPathLoaded((String) field(player, "filePath"), true);
            }
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            if (recognizer != null && Shadows.shadowOf(recognizer).getLastRecognizerIntent() != heard) {
                heard = Shadows.shadowOf(recognizer).getLastRecognizerIntent();
                Bundle results = new Bundle();
                String answer = answers.remove();
                results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                        answer.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(answer)));
                Shadows.shadowOf(recognizer).triggerOnResults(results);
            }
        }
        assertTrue(answers.isEmpty());
        assertEquals(View.VISIBLE, screen.layoutTimeLine.getVisibility());

        RecyclerView lines = screen.findViewById(R.id.listConversations);
        assertEquals(6, lines.getAdapter().getItemCount());
        View right = row(lines, 1), wrong = row(lines, 3), missed = row(lines, 5);
        assertEquals(Color.parseColor("#4CAF50"), ((TextView) right.findViewById(R.id.messageRight)).getCurrentTextColor());
        assertEquals(View.GONE, right.findViewById(R.id.viewCheckResultVoice).getVisibility());
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.viewError).getVisibility());
        assertEquals("very good thanks", ((TextView) wrong.findViewById(R.id.textError)).getText().toString());
        assertEquals(View.VISIBLE, missed.findViewById(R.id.viewMiss).getVisibility());
        assertEquals(View.GONE, missed.findViewById(R.id.viewError).getVisibility());
        assertEquals("Goodbye, have a nice day.", ((TextView) missed.findViewById(R.id.textMiss)).getText().toString());

        pump(500);
        Category marked = repo.getCategory("vi", 1).blockingFirst();
        assertTrue(marked.getIsPractive() && marked.getIsLearn() && marked.getIsRead());
        controller.pause().stop().destroy();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pump(long millis) throws InterruptedException {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
