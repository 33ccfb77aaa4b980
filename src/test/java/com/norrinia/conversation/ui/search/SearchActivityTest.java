/*
 * Drives the sentence search screen over the served phrasebook: it checks the full list, filtering
 * by typed text, swapping which language is shown first, and that a pinned sentence is still
 * pinned on a new screen. It also provides static helpers that other screen tests use: preparing
 * the phrasebook data, reading a text view from every row of a list, and polling the looper until
 * a condition holds.
 */
package com.norrinia.conversation.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;
import app.shared.core.util.StorageUtils;

import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** A Vietnamese learner, with the phrasebook the server stand-in serves where the app keeps it. */
    public static Application phrasebookOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setLanguageId("vi");
        // Files.copy without REPLACE_EXISTING throws if phrasebook.db is already in storage, so
        // this must run once per fresh application.
        Files.copy(Paths.get("stubs/server/data/phrasebook.db"), Paths.get(StorageUtils.getStoragePath(app), "phrasebook.db"));
        return app;
    }

    @Test
    public void typingFiltersTheSwapReloadsAndAPinSurvivesARestart() throws Exception {
        Application app = phrasebookOfTheServer();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(app)).setup().get();
        RecyclerView list = screen.findViewById(R.id.listSentences);
        // The full phrasebook has 26 sentences, and the list loads asynchronously.
        waitUntil(() -> texts(list, R.id.tv_item_text).size() == 26);
        assertEquals("Hello.", texts(list, R.id.tv_item_text).get(0));
        assertEquals("Xin chào.", texts(list, R.id.tv_item_mean).get(0));

        EditText search = screen.findViewById(R.id.edtSearch);
        // The filter matches "where" regardless of case, and two sentences contain it.
        search.setText("where");
        waitUntil(() -> texts(list, R.id.tv_item_text).size() == 2);
        for (String text : texts(list, R.id.tv_item_text)) assertTrue(text.toLowerCase().contains("where"));
        search.setText("");
        waitUntil(() -> texts(list, R.id.tv_item_text).size() == 26);

        // The language checkbox swaps the two columns, so the Vietnamese text becomes the main
        // text and the English becomes the meaning.
        screen.findViewById(R.id.cb_language).performClick();
        waitUntil(() -> texts(list, R.id.tv_item_text).get(0).equals("Xin chào."));
        assertEquals("Hello.", texts(list, R.id.tv_item_mean).get(0));

        row(list, 1).findViewById(R.id.img_item_icon_left).performClick();
        // The pin icon is compared by the drawable resource it was created from; ic_pin_disable
        // marks a pinned row here.
        waitUntil(() -> pin(row(list, 1)) == R.drawable.ic_pin_disable);
        screen.finish();

        // A new screen instance reads the pins back from storage, so a pin that survives shows it
        // was persisted.
        RecyclerView again = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(app)).setup().get()
                .findViewById(R.id.listSentences);
        waitUntil(() -> texts(again, R.id.tv_item_text).size() == 26);
        assertEquals(R.drawable.ic_pin_disable, pin(row(again, 1)));
        assertEquals(R.drawable.ic_pin_enable, pin(row(again, 0)));
    }

    private static int pin(View row) {
        return Shadows.shadowOf(((ImageView) row.findViewById(R.id.img_item_icon_left)).getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView list, int position) {
        // A height of 20000 pixels lays out all 26 rows, so that every position has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A list with no adapter yet yields an empty list, so waits can poll before loading has
        // finished.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return texts;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is polled up to 200 times, each time with 50 ms of looper time and 20 ms
        // of real sleep; the final assert turns a timeout into a test failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
