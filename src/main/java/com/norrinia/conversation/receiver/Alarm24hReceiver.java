/*
 * Posts a reminder notification when its broadcast arrives, opening HomeActivity on tap. onReceive
 * builds the tap intent, then on Android O and later uses buildNotification, which creates a
 * high-importance channel on first use and configures a builder for it; below O it builds a plain
 * notification with auto-cancel and insistent flags. alertUser can play a bundled asset sound and
 * vibrate, but onReceive calls it with both turned off.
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

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationenglish.R;

public class Alarm24hReceiver extends BroadcastReceiver {
    /**
     * Filled lazily by buildNotification and reused on later calls on this receiver instance.
     */
    private NotificationManager notificationManager;

    private NotificationCompat.Builder buildNotification(Context context, String title, String message, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = null;
        // The builder stays null below O, so callers must only use this method on O and later, as
        // onReceive does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Looking the channel up by id means it is created once; later runs reuse it as it
            // already exists.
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
            // Asks for the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            builder.setTicker(message);
        }

        return builder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String title = context.getString(R.string.app_name);
        String message = context.getString(R.string.alarm_learn_24h);

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        // If HomeActivity is already in the task, activities above it are closed instead of
        // stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this intent and
        // updates it on each broadcast.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = buildNotification(context, title, message, contentIntent);
            // Posting again with the same id replaces the shown notification, so repeated
            // broadcasts do not pile up.
            manager.notify(120, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Assigning the flags replaces any the builder set; FLAG_INSISTENT keeps repeating the
            // sound until the notification is cancelled or opened.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            manager.notify(112, notification);
        }

        // Both options off, so no extra sound or vibration follows the notification.
        alertUser(context, false, false);
    }

    public static void alertUser(Context context, boolean playSound, boolean vibrate) {
        if (playSound) {
            // Any failure, such as a missing asset or a playback error, is swallowed and nothing
            // plays.
            try {
                AssetFileDescriptor afd = context.getAssets().openFd("noti_sound.mp3");
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken the file, offset and
                // length.
                afd.close();
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // Synchronous prepare, so start below runs on a ready player.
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
                // Vibrates once for 1000 ms.
                vibrator.vibrate(1000);
            } catch (Exception e) {
            }
        }
    }
}
