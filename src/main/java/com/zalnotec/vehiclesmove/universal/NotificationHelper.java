/*
 * Posts one notification with a title, a message, a tap intent and the launcher icon. On Android O
 * and later it first creates or refreshes the "my_channel_01" channel, then builds the
 * notification against that same channel id. Every exception is caught and printed, so a caller
 * cannot tell whether the notification appeared.
 */
package com.zalnotec.vehiclesmove.universal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalnotec.vehiclesmove.R;

public class NotificationHelper {
    /**
     * Reusing a NOTIFICATION_ID replaces the notification already shown under that id. notIntent
     * fires on tap, and auto-cancel removes the notification at that moment.
     */
    public static void sendNotification1(Context context, int NOTIFICATION_ID, String title, String message, PendingIntent notIntent) {
        try {
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Channels exist only from Android O. Creating a channel whose id already exists does
            // not duplicate it, so running this on every call is harmless.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String CHANNEL_ID = "my_channel_01";// The id of the channel.
                CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel.
                String Description = context.getString(R.string.app_name);// The user-visible description of the channel.
                // From O onward, importance, lights, vibration and sound come from the channel.
                // The builder's setSound and setVibrate take effect only on older versions.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(Description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotifyManager.createNotificationChannel(mChannel);
            }
            // This builder is created without a channel id; setChannelId below supplies it, and
            // that string must match CHANNEL_ID or nothing is posted on O and later.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);
            mBuilder.setContentIntent(notIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setLargeIcon(icon);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(alarmSound);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId("my_channel_01");
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            // Any failure, such as a missing resource or service, ends here and is only logged.
            e.printStackTrace();
        }
    }
}
