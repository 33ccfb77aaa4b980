/*
 * Walks LearnActivity through a category's lines. Meanings are fetched from StandInServer, and the
 * favourite star survives a rebuild of the screen. The record and translate buttons open their
 * dialogs, the hide switch hides every meaning, and the finish button closes the screen and marks
 * the category learned. freshStatics and waitUntil are shared with LearnDialogsTest: the first
 * resets static state left by earlier tests, and the second pumps the looper until a condition
 * holds or fails the test.
 */
package com.norrinia.conversation.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.english.core.repo.prefs.AppPreferences;

import butterknife.internal.DebouncingOnClickListener;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui._dialog.DownloadAppFragment;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {

    @Test
    public void pagesShowLinesWithFetchedMeaningsKeepTheStarFollowTheHideSwitchAndFinishMarksLearned() throws Exception {
        // Run before anything else so clicks are not swallowed and no stale screen still receives
        // events.
        freshStatics();
        StandInServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the record button opens its dialog instead of asking for the microphone.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new AppPreferences(app).setLanguageId("th");
        ConversationRepository repo = ConversationRepository.getInstance(app);
        Category category = repo.getCategory("th", 1).blockingFirst();

        ActivityController<LearnActivity> first = Robolectric.buildActivity(LearnActivity.class,
                LearnActivity.createIntent(app, category, category.getLevel())).setup();
        ViewPager pager = first.get().findViewById(R.id.listConversation);
        // The page may not exist yet; text() then gives "" and the wait goes on.
        waitUntil(() -> text(page(pager, "Good morning, Ben!"), R.id.txtMean).equals("[th] Good morning, Ben!"));
        page(pager, "Good morning, Ben!").findViewById(R.id.cbLove).performClick();
        // Gives the background write of the favourite time to land before the screen is destroyed.
        Thread.sleep(300);
        first.pause().stop().destroy();

        // A second screen for the same category must read the star back from storage.
        LearnActivity screen = Robolectric.buildActivity(LearnActivity.class,
                LearnActivity.createIntent(app, category, category.getLevel())).setup().get();
        ViewPager pages = screen.findViewById(R.id.listConversation);
        waitUntil(() -> page(pages, "Good morning, Ben!") != null);
        assertTrue(((CheckBox) page(pages, "Good morning, Ben!").findViewById(R.id.cbLove)).isChecked());
        page(pages, "Good morning, Ben!").findViewById(R.id.img_micro_record).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogRecordFragment);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        page(pages, "Good morning, Ben!").findViewById(R.id.btn_translate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadAppFragment);
        ShadowDialog.getLatestDialog().dismiss();

        ((Switch) screen.findViewById(R.id.switch_hide_scription)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Moving to page 4 makes the pager create pages past the first, and their meanings must
        // also be hidden.
        pages.setCurrentItem(4);
        waitUntil(() -> text(page(pages, "See you later!"), R.id.txtMean).equals("[th] See you later!"));
        for (int i = 0; i < pages.getChildCount(); i++) {
            View mean = pages.getChildAt(i).findViewById(R.id.txtMean);
            // Only pages that have a meaning view are checked; other pages the pager holds may
            // lack one.
            if (mean != null) assertEquals(View.GONE, mean.getVisibility());
        }

        // The last page holds the finish button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        waitUntil(() -> pages.findViewById(R.id.btn_finish) != null);
        pages.findViewById(R.id.btn_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // The learned flag is written in the background, so it is waited for rather than read
        // once.
        waitUntil(() -> repo.getCategory("th", 1).blockingFirst().getIsLearn());
    }

    private static View page(ViewPager pager, String line) {
        // Looks only at the pages the pager currently holds as children, so a line far from the
        // current page is not found and null comes back.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof LearnView && line.equals(text(page, R.id.txtTitle))) return page;
        }
        return null;
    }

    private static String text(View page, int id) {
        // A null page gives "" so waiting conditions can be checked before the page exists.
        return page == null ? "" : ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Statics outlive a test: ButterKnife's click debouncing is one flag, left off by a test that
     * ended right after a click, and the default EventBus keeps the screens other tests left open.
     */
    public static void freshStatics() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Debouncing on again, so the next click is not treated as a repeat.
        enabled.set(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, EventBus.getDefault() builds a fresh bus on its next call.
        bus.set(null, null);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds with 20 ms sleeps; the final assert fails the test if the condition
        // never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
