/*
 * Shows a notification built from a random favorite conversation when its broadcast arrives.
 * onReceive creates a LanguageRepository and asks it for one random favorite; the callback posts a
 * notification titled with the word and carrying its meaning, which opens FavoriteActivity on tap.
 * Notification building follows Alarm24hReceiver and uses the same channel id, so whichever runs
 * first creates the shared channel. alertUser plays correct.mp3 or vibrates only when asked, and
 * showNotification turns both off.
 */
package com.norrinia.conversation.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversationenglish.R;

public class AlarmFavoriteReceiver extends BroadcastReceiver {
    /**
     * Filled lazily by buildNotification and reused afterwards.
     */
    private NotificationManager notificationManager;
    private LanguageRepository languageRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new repository is created for each broadcast.
        this.languageRepository = new LanguageRepository(context);
        languageRepository.loadRandomFavorite(new Callback<Conversation>() {
            @Override
            public void onResult(Conversation result) {
                // A null result, e.g. when there are no favorites, shows nothing; onFinished does
                // no work.
                if (result != null) {
                    // The word becomes the title and its meaning the body text.
                    showNotification(context, result.getContentWord(), result.getContentMean());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showNotification(Context context, String title, String message) {

        Intent notificationIntent = new Intent(context, FavoriteActivity.class);
        // If FavoriteActivity is already in the task, activities above it are closed instead of
        // stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);
        // Same request code 0 as the other receiver, but the intent targets a different activity,
        // so the two PendingIntents stay separate.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = buildNotification(context, title, message, contentIntent);
            // Ids 111 and 602 differ from the other receiver's 120 and 112, so both reminders can
            // show at once and each replaces only its own earlier notice.
            manager.notify(111, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Replaces the builder's flags; FLAG_INSISTENT keeps repeating the sound until the
            // notification is cancelled or opened.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            manager.notify(602, notification);
        }

        // Both options off, so no extra sound or vibration follows.
        alertUser(context, false, false);
    }

    private NotificationCompat.Builder buildNotification(Context context, String title, String message, PendingIntent contentIntent) {
        // The builder stays null below O, so only the O-and-later branch of showNotification calls
        // this.
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Channel id matches Alarm24hReceiver, so an existing channel from either receiver is
            // reused with its current settings.
            NotificationChannel nChannel = notificationManager.getNotificationChannel("my_package_channel_1");
            if (nChannel == null) {
                nChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                nChannel.setDescription("my_package_first_channel");

                nChannel.enableVibration(true);
                // Alternating wait and vibrate durations in milliseconds, starting with a 100 ms
                // wait.
                nChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                notificationManager.createNotificationChannel(nChannel);
            }

            builder = new NotificationCompat.Builder(context, "my_package_channel_1");
            builder.setContentTitle(title);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText(message);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            builder.setTicker(message);
        }

        return builder;
    }

    public static void alertUser(Context context, boolean playSound, boolean vibrate) {
        if (playSound) {
            // Any failure, such as a missing asset or a playback error, is swallowed and nothing
            // plays.
            try {
                AssetFileDescriptor afd = context.getAssets().openFd("correct.mp3");
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken the file, offset and
                // length.
                afd.close();
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mp.prepare();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Frees the player once playback ends, as no other reference is kept.
                        mp.release();
                    }
                });
                mp.start();
            } catch (Exception e) {
            }
        }

        if (vibrate) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates once for 1000 ms; errors, e.g. no vibrator service, are ignored.
                vibrator.vibrate(1000);
            } catch (Exception e) {
            }
        }
    }
}
