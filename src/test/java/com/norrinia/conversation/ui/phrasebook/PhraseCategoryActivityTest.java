package com.norrinia.conversation.ui.phrasebook;

import static com.norrinia.conversation.ui.search.SearchActivityTest.phrasebookOfTheServer;
import static com.norrinia.conversation.ui.search.SearchActivityTest.texts;
import static com.norrinia.conversation.ui.search.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhraseCategoryActivityTest {

    @Test
    public void eachCategoryShowsItsOwnPhrases() throws Exception {
        // Sets the language to "vi" and copies the served phrasebook into the app's storage before
        // the screen is built, so the screen reads that data from its first load.
        Application app = phrasebookOfTheServer();
        PhraseCategoryActivity screen = Robolectric.buildActivity(PhraseCategoryActivity.class,
                PhraseCategoryActivity.createIntent(app)).setup().get();
        ListView categories = screen.findViewById(R.id.listCategories);
        RecyclerView phrases = screen.findViewById(R.id.listPhrases);
        // Loading is asynchronous, so the test polls until the adapter exists and holds all seven
        // categories.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 7);
        assertEquals("Essentials", categories.getAdapter().getItem(0));

        // The clicked view can be null here because only the position reaches the list's item
        // click listener.
        categories.performItemClick(null, 0, 0);
        // The phrase list is hidden until a category is chosen, so both its visibility and its
        // five rows are awaited.
        waitUntil(() -> phrases.getVisibility() == View.VISIBLE && texts(phrases, R.id.tv_item_text).size() == 5);
        assertEquals("Hello.", texts(phrases, R.id.tv_item_text).get(0));
        assertEquals("Xin chào.", texts(phrases, R.id.tv_item_mean).get(0));

        // Back returns to the category list on the same screen rather than finishing it.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Position 6 is the seventh and last category, which has four phrases, so its first row
        // must replace "Hello.".
        categories.performItemClick(null, 6, 6);
        waitUntil(() -> texts(phrases, R.id.tv_item_text).size() == 4);
        assertEquals("I need a doctor.", texts(phrases, R.id.tv_item_text).get(0));
    }
}
