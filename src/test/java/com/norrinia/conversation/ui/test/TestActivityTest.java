package com.norrinia.conversation.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TListenSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TSaySentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TTranslateSentenceFragment;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConversationRepository repo = ConversationRepository.getInstance(app);
    /**
     * This is set by start and read by question and the test bodies, so start must run first in
     * each test.
     */
    private TestActivity screen;

    private Fragment start(int categoryId) {
        StandInServer.start();
        new AppPreferences(app).setLanguageId("th");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Category category = repo.getCategory("th", categoryId).blockingFirst();
        // The category is read synchronously because the intent carries it; the screen is then
        // built and fully set up.
        screen = Robolectric.buildActivity(TestActivity.class, TestActivity.createIntent(app, category, 3)).setup().get();
        // The first question fragment is attached asynchronously, so the test idles up to 100
        // times until it appears.
        for (int i = 0; i < 100 && question() == null; i++) idle();
        return question();
    }

    @Test
    public void answersOfEachKindRightAndWrongUntilTheEndShowStarsAndMarkTheCategory() {
        // Category 7 holds short, medium and long lines, so every kind of question can come up.
        Fragment question = start(7);
        int wrong = 0;
        for (int n = 1; n <= 6; n++) {
            assertEquals(n + " of 6", screen.txtCountTest.getText().toString());
            // Speaking questions are always answered right, and after two wrong answers every
            // answer is right, so the third wrong answer that would end the quiz never happens.
            boolean right = wrong == 2 || question instanceof TSaySentenceFragment;
            answer(question, right);
            if (!(question instanceof TSaySentenceFragment)) {
                // Each wrong answer shows its own panel: the first shows viewCheck1 and the second
                // shows viewCheck2.
                View panel = right ? screen.viewCheckCorrect : wrong == 0 ? screen.viewCheck1 : screen.viewCheck2;
                assertEquals(View.VISIBLE, panel.getVisibility());
                if (!right) {
                    // The post-increment reads textResults for the first wrong answer and
                    // textResults2 for the second, and leaves wrong at 1 or 2.
                    String answer = (wrong++ == 0 ? screen.textResults : screen.textResults2).getText().toString();
                    assertTrue(answer, answer.startsWith("The answer: "));
                }
                // Because wrong was already incremented, a value of 1 means the first wrong panel,
                // whose button is btn_go, and a value of 2 means btn_go2.
                screen.findViewById(right ? R.id.btn_go_correct : wrong == 1 ? R.id.btn_go : R.id.btn_go2).performClick();
                idle();
            }
            if (n < 6) {
                // Every answer except the last must bring a new fragment, never the same instance
                // again.
                assertNotSame(question, question());
                question = question();
            }
        }
        assertEquals(View.VISIBLE, screen.viewDoneCorrect.getVisibility());
        // With two wrong answers out of six, the first star is on and the second is off.
        assertEquals(R.drawable.ic_star, shadowOf(screen.imgStar1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_off, shadowOf(screen.imgStar2.getDrawable()).getCreatedFromResId());
        Category marked = null;
        // The test flag is written asynchronously, so the category is read again after each idle,
        // up to 40 times.
        for (int i = 0; i < 40 && (marked == null || !marked.getIsTest()); i++) {
            idle();
            marked = repo.getCategory("th", 7).blockingFirst();
        }
        assertTrue(marked.getIsLearn() && marked.getIsRead() && marked.getIsTest());
    }

    @Test
    public void theThirdWrongAnswerEndsTheQuiz() {
        // Category 6 holds medium lines only: each question puts words in order.
        start(6);
        View[] panels = {screen.viewCheck1, screen.viewCheck2, screen.viewCheck3};
        int[] buttons = {R.id.btn_go, R.id.btn_go2, R.id.btn_go3};
        for (int wrong = 0; wrong < 3; wrong++) {
            answer(question(), false);
            assertEquals(View.VISIBLE, panels[wrong].getVisibility());
            screen.findViewById(buttons[wrong]).performClick();
            idle();
        }
        // The third wrong answer finishes the screen without the test flag being set.
        assertTrue(screen.isFinishing());
        assertFalse(repo.getCategory("th", 6).blockingFirst().getIsTest());
    }

    @Test
    public void aCategoryOfFifteenLinesEndsAfterTheFourteenthAnswerWithoutAFifteenthQuestion() throws Exception {
        // Fifteen short lines in a category of their own, taken out again at the end.
        Field field = ConversationRepository.class.getDeclaredField("database");
        field.setAccessible(true);
        repo.openDatabase();
        SQLiteDatabase db = (SQLiteDatabase) field.get(repo);
        db.execSQL("insert into category (_id, level, en, th) values (?, ?, ?, ?)", new Object[]{99, 9, "Fifteen", "Fifteen"});
        for (int n = 1; n <= 15; n++) {
            // The ids run from 9901 to 9915 and all belong to category 99, which is spoken by one
            // person.
            db.execSQL("insert into conversation (_id, cat_id, person, english, th) values (?, ?, ?, ?, ?)",
                    new Object[]{9900 + n, 99, "Anna", "Line number " + n, "Line " + n});
        }
        try {
            Fragment question = start(99);
            for (int n = 1; n <= 14; n++) {
                // Fifteen lines give a counter of "n of 14", so the quiz holds one question fewer
                // than the category has lines.
                assertEquals(n + " of 14", screen.txtCountTest.getText().toString());
                question = question();
                answer(question, true);
                if (!(question instanceof TSaySentenceFragment)) {
                    screen.findViewById(R.id.btn_go_correct).performClick();
                    idle();
                }
            }
            assertEquals(View.VISIBLE, screen.viewDoneCorrect.getVisibility());
            // The fragment after the fourteenth answer is the same instance as before, so no
            // fifteenth question was shown.
            assertSame(question, question());
        } finally {
            // The added rows are removed again even when an assertion fails.
            db.execSQL("delete from conversation where cat_id = ?", new Object[]{99});
            db.execSQL("delete from category where _id = ?", new Object[]{99});
        }
    }

    private Fragment question() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** Says, types, orders or picks the sentence of the question, or a wrong one. */
    private void answer(Fragment question, boolean right) {
        View view = question.getView();
        // The expected sentence comes from the fragment's "conversation" argument, so answers
        // never depend on what the screen displays.
        String sentence = ((Conversation) question.getArguments().getParcelable("conversation")).getContentWord();
        if (question instanceof TSaySentenceFragment) {
            view.findViewById(R.id.fr_speaker).performClick();
            idle();
            Bundle heard = new Bundle();
            // The recogniser hears the sentence in lower case, and the fifth star shape shows that
            // it was judged a match.
            heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence.toLowerCase())));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
            // A speaking question is checked with its own txt_btn_check button, and no correct
            // panel has to be dismissed afterwards.
            assertEquals(R.drawable.shape_oval_three, shadowOf(((ImageView) view.findViewById(R.id.imgStar5)).getDrawable()).getCreatedFromResId());
            view.findViewById(R.id.txt_btn_check).performClick();
        } else if (question instanceof TListenSentenceFragment) {
            ((EditText) view.findViewById(R.id.edit_listen)).setText(right ? sentence.toUpperCase() : "no");
        } else if (question instanceof TTranslateSentenceFragment && right) {
            assertEquals("[th] " + sentence, ((TextView) view.findViewById(R.id.txtMean)).getText().toString());
            ViewGroup chips = view.findViewById(R.id.flexbox_layout);
            // For each word in order, the first chip with exactly that text is tapped; a wrong
            // answer taps nothing and is checked as it is.
            for (String word : sentence.split(" ")) {
                for (int i = 0; i < chips.getChildCount(); i++) {
                    TextView chip = (TextView) chips.getChildAt(i);
                    if (chip.getText().toString().equals(word)) {
                        chip.performClick();
                        idle();
                        break;
                    }
                }
            }
        } else if (question instanceof TCompleteSentenceFragment && right) {
            String shown = ((TextView) view.findViewById(R.id.txtWord)).getText().toString();
            String word = sentence.split(" ")[Arrays.asList(shown.split(" ")).indexOf("_____")];
            // Only a choice whose text equals that word is tapped, so a wrong answer leaves all
            // four choices untapped.
            for (int id : new int[]{R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3}) {
                TextView choice = view.findViewById(id);
                if (word.equals(choice.getText().toString())) {
                    choice.performClick();
                    idle();
                    break;
                }
            }
        }
        if (!(question instanceof TSaySentenceFragment)) view.findViewById(R.id.btn_check).performClick();
        idle();
    }

    private static void idle() {
        // Each call gives the looper 8 steps of 50 ms, 400 ms in all, with a 10 ms real pause
        // after each step for background work.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(10_000_000);
        }
    }
}
