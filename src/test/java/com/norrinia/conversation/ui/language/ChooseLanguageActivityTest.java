/*
 * Checks ChooseLanguageActivity with a French device: French is preselected and OK stores "fr"
 * before opening home. The last row instead opens ChooseOtherLanguageActivity, whose first row
 * stores "de" and again leads home. Waits use HomeActivityTest.idle, and started intents are read
 * from the activity shadows.
 */
package com.norrinia.conversation.ui.language;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.home.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


/**
 * The "fr" qualifier gives the test a French device locale, which the chooser's preselection
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class ChooseLanguageActivityTest {

    @Test
    public void theDeviceLanguageIsPreselectedAndAPickIsStoredBeforeHomeOpens() throws Exception {
        ChooseLanguageActivity first = Robolectric.buildActivity(ChooseLanguageActivity.class,
                ChooseLanguageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        HomeActivityTest.idle();
        // The title shows the preselected language before any tap.
        assertEquals("Français", first.txtTitleLanguage.getText().toString());
        first.btnOk.performClick();
        // The choice is already stored when the next activity is requested, not later.
        assertEquals("fr", new AppPreferences(first).getLanguage());
        assertEquals(HomeActivity.class.getName(), next(first).getComponent().getClassName());

        // The last row of language.json is "other": it leads to the other list, whose pick is stored too.
        ChooseLanguageActivity again = Robolectric.buildActivity(ChooseLanguageActivity.class,
                ChooseLanguageActivity.createIntent(first)).setup().get();
        HomeActivityTest.idle();
        // Taps the last row of the adapter, however many rows the list holds.
        tap(again.rvLanguage, again.rvLanguage.getAdapter().getItemCount() - 1);
        Intent other = next(again);
        assertEquals(ChooseOtherLanguageActivity.class.getName(), other.getComponent().getClassName());
        // The captured intent is used to build the next screen, as the system would.
        ChooseOtherLanguageActivity pick = Robolectric.buildActivity(ChooseOtherLanguageActivity.class, other).setup().get();
        HomeActivityTest.idle();
        tap(pick.rvLanguage, 0);
        // The first row of the other list is German, and its pick is stored just like a main-list
        // pick.
        assertEquals("de", new AppPreferences(pick).getLanguage());
        assertEquals(HomeActivity.class.getName(), next(pick).getComponent().getClassName());
    }

    private static void tap(RecyclerView list, int row) {
        // Scrolling and idling first makes sure the row has a view holder; otherwise it is null
        // and the click throws.
        list.scrollToPosition(row);
        HomeActivityTest.idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static Intent next(android.app.Activity activity) {
        // Each call consumes one started intent.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
