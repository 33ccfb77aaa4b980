/*
 * Reschedules reminders through AdsHelper on any broadcast it receives, without checking the
 * action: first the daily reminder with argument 1, then the favorite reminder.
 */
package com.norrinia.conversation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AdsHelper;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdsHelper.scheduleDailyReminder(context, 1);
        AdsHelper.scheduleFavoriteReminder(context);
    }
}
