/*
 * Checks FavoriteActivity against favourites stored through ConversationRepository: four are
 * listed with title and meaning, two quick deletes each remove their own row, the two left survive
 * a restart, and tapping one opens ConversationActivity for its category. Waits go through
 * HomeActivityTest.idle, and the last two favourites are removed at the end so the repository
 * holds none of them afterwards.
 */
package com.norrinia.conversation.ui.favorite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.home.HomeActivityTest;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void favouritesAreListedDeletedOneAfterAnotherAndOpenTheirConversation() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication()).setLanguageId("vi");
        ConversationRepository repo = ConversationRepository.getInstance(RuntimeEnvironment.getApplication());
        // blockingFirst waits for each write, so all four rows exist before the screen opens.
        for (int id = 1; id <= 4; id++) repo.addFavorite(id).blockingFirst();

        FavoriteActivity screen = open();
        RecyclerView list = screen.rvFavorite;
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Good morning, Ben!", text(list, 0, R.id.tv_title));
        assertEquals("Chào buổi sáng, Ben!", text(list, 0, R.id.tv_mean));

        // Two deletes before either answer arrives: each must remove its own row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        // Row 1 is still the second favourite here because the first delete has not answered yet;
        // both clicks run before idle lets either result arrive.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        HomeActivityTest.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // With the first two removed, the row that was third is now at the top.
        assertEquals("I'm fine, thank you. And you?", text(list, 0, R.id.tv_title));

        FavoriteActivity restarted = open();
        assertEquals(2, restarted.rvFavorite.getAdapter().getItemCount());
        assertEquals("Very well, thanks.", text(restarted.rvFavorite, 1, R.id.tv_title));
        // Tapping the content view of the second remaining row must open its conversation; the
        // row's category id is 1.
        restarted.rvFavorite.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.smContentView).performClick();
        HomeActivityTest.idle();
        Intent conversation = Shadows.shadowOf(restarted).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(1, ((Category) conversation.getParcelableExtra("category")).getId());
        // Clean-up of the two favourites the deletes left.
        for (int id = 3; id <= 4; id++) repo.removeFavorite(id).blockingFirst();
    }

    private static FavoriteActivity open() {
        // setup runs create through resume, and idle then lets the background load fill the list.
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                FavoriteActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        HomeActivityTest.idle();
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, and this then
        // throws.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
