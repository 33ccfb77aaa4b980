/*
 * Opens UnitActivity for level 1 with the language "th" and checks the category list, the one-time
 * voice dialog and the audio download that leads to the timeline. It waits until the first row
 * shows its translated hint, then checks the row count, the title and the hint. It checks that the
 * voice dialog shows on the first load and not again after a pause and resume. Then it serves half
 * of the archive so the first tap's download fails and checks the cleanup, and makes a second tap
 * with the full archive. That tap must fill the audio folder and start TimeLineActivity with
 * category 1 and index 1.
 */
package com.norrinia.conversation.ui.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;
import app.util.AudioDownloader;

import com.norrinia.conversation.ui._dialog.DownloadFragment;
import com.norrinia.conversation.ui._dialog.SettingVoiceDialog;
import com.norrinia.conversation.ui.home.HomeActivityTest;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {

    @Test
    public void listsTheLevelsCategoriesWithMeaningsAndATapDownloadsTheAudioThenOpensTheTimeline() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setLanguageId("th");
        // Picasso takes its context from this provider, so the provider has to exist before the
        // rows bind their images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<UnitActivity> controller = Robolectric.buildActivity(UnitActivity.class, UnitActivity.createIntent(app, 1)).setup();
        UnitActivity screen = controller.get();
        // The row is null until the RecyclerView lays it out; a hint starting with "[" shows the
        // translated meaning has arrived.
        idle(() -> row(screen, 0) != null && text(row(screen, 0), R.id.txtHint).startsWith("["));

        assertEquals(3, screen.listCategories.getAdapter().getItemCount());
        assertEquals("Greetings", text(row(screen, 0), R.id.txtTitle));
        assertEquals("[th] Greetings", text(row(screen, 0), R.id.txtHint));
        // The voice choice comes up once, on the first load.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingVoiceDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // After the dismiss, a pause, a resume and a fixed wait must leave the dismissed dialog as
        // the latest one, which proves no second voice dialog was opened.
        controller.pause().resume();
        // A predicate that is always false makes idle run all 100 rounds, so this is a fixed wait.
        idle(() -> false);
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // A cut archive closes the dialog and leaves no half-filled folder, so the next tap downloads.
        File audio = new File(AudioDownloader.getAudioPath("", app) + "c1_greetings");
        // The Closeable ends the half archive when the block closes, so the second tap below is
        // served in full.
        try (Closeable cut = HomeActivityTest.serve(HomeActivityTest.halfOf("audio/c1_greetings.zip"))) {
            row(screen, 0).performClick();
            // The cast assumes the tap opened a DownloadFragment as the latest dialog.
            DownloadFragment broken = (DownloadFragment) ShadowDialog.getLatestDialog();
            idle(() -> !broken.isShowing());
            // Both conditions are checked at once: the dialog has closed and nothing of the folder
            // is left behind.
            assertFalse(broken.isShowing() || audio.exists());
        }
        row(screen, 0).performClick();
        DownloadFragment download = (DownloadFragment) ShadowDialog.getLatestDialog();
        // peekNextStartedActivity does not take the intent off the queue, so
        // getNextStartedActivity below still returns it.
        idle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(4, ((RecyclerView) download.findViewById(R.id.listConversations)).getAdapter().getItemCount());
        Intent timeline = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimeLineActivity.class.getName(), timeline.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails the equality with 1 instead of
        // passing.
        assertEquals(1, timeline.getIntExtra(TimeLineActivity.EXTRA_CATEGORY_ID, 0));
        assertEquals(1, timeline.getIntExtra(TimeLineActivity.EXTRA_INDEX, 0));
        // Two of the archive's files are checked as proof that it was unpacked into the folder.
        assertTrue(new File(audio, "1.mp3").isFile() && new File(audio, "6slow.mp3").isFile());
    }

    /**
     * Returns null for a position that is not laid out yet, so callers must check for null before
     * reading texts.
     */
    private static View row(UnitActivity screen, int position) {
        RecyclerView.ViewHolder holder = screen.listCategories.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Up to 100 rounds of 50 ms of looper time and 20 ms of real sleep; on timeout it returns
     * without failing.
     */
    private static void idle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(20_000_000);
        }
    }
}
