/*
 * Drives TimeLineActivity under Robolectric for category 2 with the language set to "th", and
 * checks the whole screen in one pass. It first waits for the translated meaning, then checks the
 * title and the meaning. Next, for each of the four step blocks, it expands that block, checks
 * that no other block stays open, taps Go and checks which screen was started and with what
 * category. Then it opens the preview and help dialogs. Last, it marks category 2 tested through
 * the repository and does a pause and resume, so the screen reloads and the test can see the new
 * step icons.
 */
package com.norrinia.conversation.ui.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.HelpDialog;
import com.norrinia.conversation.ui._dialog.PreviewConversationFragment;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.ui.timeline.view.TimeLineBlockView;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest {

    @Test
    public void showsTheCategoryAndFourStepsThatOpenTheirScreensAndMarksADoneStepOnReturn() {
        // Started before the activity is built, because setup already begins the screen's loading.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Stored before setup so the screen picks the language up on its first load; the "[th] "
        // prefix asserted below matches this id.
        new AppPreferences(app).setLanguageId("th");
        // Category 2 is the id that every started screen's intent must carry back in its
        // "category" extra.
        ActivityController<TimeLineActivity> controller = Robolectric.buildActivity(TimeLineActivity.class,
                TimeLineActivity.createIntent(app, 2, 1)).setup();
        TimeLineActivity screen = controller.get();
        // The meaning is filled in after setup, so the test waits for it before checking either
        // text.
        idle(() -> screen.txtMean.getText().length() > 0);
        assertEquals("Introducing Yourself", screen.txtTitle.getText().toString());
        assertEquals("[th] Introducing Yourself", screen.txtMean.getText().toString());
        // Nothing is done yet: the first step is open.
        assertEquals(View.VISIBLE, screen.blockConversation.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.GONE, screen.blockTesting.findViewById(R.id.bottomLayout).getVisibility());

        // The two arrays are kept in matching order: index i pairs a block with the activity its
        // Go button must open, so reordering one array alone breaks the loop's checks.
        TimeLineBlockView[] blocks = {screen.blockConversation, screen.blockLearning, screen.blockTesting, screen.blockPractice};
        Class<?>[] opens = {ConversationActivity.class, LearnActivity.class, TestActivity.class, PracticeActivity.class};
        for (int i = 0; i < 4; i++) {
            // Expanding a block must collapse the others: the inner loop asserts that exactly the
            // tapped block's bottom layout is visible.
            blocks[i].findViewById(R.id.btn_get_practice).performClick();
            for (TimeLineBlockView block : blocks) {
                assertEquals(block == blocks[i] ? View.VISIBLE : View.GONE, block.findViewById(R.id.bottomLayout).getVisibility());
            }
            blocks[i].findViewById(R.id.btnGo).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the intent from its own tap.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(2, ((Category) next.getParcelableExtra("category")).getId());
        }
        screen.blockConversation.findViewById(R.id.btnPreview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreviewConversationFragment);
        screen.onClickHelp(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);

        // blockingFirst waits for the write to finish, so the reload triggered by the resume below
        // already sees the tested state.
        ConversationRepository.getInstance(app).markTested(2).blockingFirst();
        // The test relies on the screen re-reading progress on resume; no new activity is built.
        controller.pause().resume();
        idle(() -> icon(screen.blockTesting) == R.drawable.ic_check);
        assertEquals(R.drawable.ic_check, icon(screen.blockTesting));
        // Marking the test step done must not mark learning done, so that block keeps its
        // round-one icon.
        assertEquals(R.drawable.ic_round_one, icon(screen.blockLearning));
    }

    /**
     * Compares drawables by the resource id they were created from, read through Robolectric's
     * drawable shadow, rather than by instance.
     */
    private static int icon(TimeLineBlockView block) {
        return shadowOf(((ImageView) block.findViewById(R.id.view_round_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Up to 100 rounds, each advancing the main looper by 50 ms and then sleeping 20 ms of real
     * time so that background threads can post their results. That is at most about 5 s of looper
     * time and 2 s of wall time. On timeout it returns quietly, so the next assertion reports the
     * failure.
     */
    private static void idle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(20_000_000);
        }
    }
}
