/*
 * Drives the reminder receivers through Robolectric's shadow alarm and notification managers. Each
 * alarmFor call sends the boot broadcast and picks out the alarm whose PendingIntent targets a
 * given receiver. fire sends that PendingIntent, waits about a second of looper passes, then
 * returns every notification posted so far. tapOpens reads which activity a posted notification
 * opens.
 */
package com.norrinia.conversation.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.english.core.repo.prefs.AppPreferences;

import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The reminders: the boot sets both alarms, and each alarm's receiver posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the boot broadcast and returns the alarm it set for the given receiver. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // The boot broadcast is sent on every call, so each test sets up its own alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Alarms are matched by the class name of the component in the saved intent, so the
            // order of the scheduled alarms does not matter.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName() + " among " + alarms.size());
    }

    /** Fires the alarm and returns the notifications posted by then. */
    private List<Notification> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send runs the receiver as the alarm would; 50 passes with 20 ms sleeps give work posted
        // from other threads about one second to show up.
        alarm.operation.send();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The list is cumulative, so a second fire in the same test also returns whatever the
        // first one posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String tapOpens(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent can hold several intents; the last one names the activity the tap
        // shows.
        return intents[intents.length - 1].getComponent().getClassName();
    }

    @Test
    public void bootSetsBothDailyAlarms() {
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(Alarm24hReceiver.class).getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AlarmFavoriteReceiver.class).getIntervalMs());
    }

    @Test
    public void dailyReminderOpensHome() throws Exception {
        List<Notification> posted = fire(alarmFor(Alarm24hReceiver.class));
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.alarm_learn_24h), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), tapOpens(posted.get(0)));
    }

    @Test
    public void favouriteReminderShowsAFavouriteLineOrNothing() throws Exception {
        new AppPreferences(app).setLanguageId("vi");
        ConversationRepository conversations = ConversationRepository.getInstance(app);
        // Every existing favourite for "vi" is removed first, so the first fire has nothing to
        // show.
        for (Conversation starred : conversations.getFavoriteConversations("vi").blockingFirst()) {
            conversations.removeFavorite(starred.getId()).blockingFirst();
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AlarmFavoriteReceiver.class);
        // With no favourites, the receiver posts no notification at all.
        assertTrue(fire(alarm).isEmpty());

        // Favourite 1 is the line whose title and Vietnamese meaning are asserted below; it is
        // removed in finally so the data is left as it was found.
        conversations.addFavorite(1).blockingFirst();
        try {
            List<Notification> posted = fire(alarm);
            // Exactly one, because the first fire posted none.
            assertEquals(1, posted.size());
            assertEquals("Good morning, Ben!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Chào buổi sáng, Ben!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(FavoriteActivity.class.getName(), tapOpens(posted.get(0)));
        } finally {
            conversations.removeFavorite(1).blockingFirst();
        }
    }
}
