/*
 * Builds and posts a tray notification from push data. The media variant packs the DTO into the
 * caller's intent, then defers to the five-argument method. That method downloads the optional
 * image, wraps the intent in a pending intent and creates the channel when it is missing. It posts
 * with a picture style when a bitmap loaded and a big-text style otherwise. The timestamp sets the
 * notification time, falling back to now. isAppIsInBackground and getCurrentDate are separate
 * helpers that share only the time format.
 */
package com.evsaren.patient.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evsaren.patient.app.Config;
import com.evsaren.patient.model.NotificationDtoMedia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows push messages in the notification tray; a tap opens the given intent.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    /**
     * Android keeps a created channel on the device, so renaming this id makes a second channel
     * rather than changing the first.
     */
    private static final String CHANNEL_ID = "evsaren_messages";
    /**
     * A timeStamp that does not parse in this pattern is shown with the current time instead.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * With an image URL that loads, the image is shown big under the text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // An empty or null message posts nothing, even when a title or image is given.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The download runs on the calling thread before anything is posted, and Android rejects
        // network access on the main thread, so this must be called from a background thread.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with that
        // code, so this intent's extras are the ones delivered. FLAG_IMMUTABLE meets the
        // mutability flag that Android 12 targets demand.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, and older versions ignore the channel id given to
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, Config.EVSAREN_TITLE,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // Each kind posts under one fixed id, so a new notification replaces the last of its kind,
        // leaving at most one picture and one text notification in the tray.
        notificationManager.notify(bitmap != null ? Config.NOTIFICATION_ID_BIG_IMAGE : Config.NOTIFICATION_ID, builder.build());
    }

    /**
     * The media goes with the intent, as the bundle "type" holding "notificationDtoWithMedia", for
     * the home screen to show; imageUrl is its preview.
     */
    public void showNotificationWithMedia(Context context, String title, String message, String timeStamp, Intent intent,
                                          String imageUrl, NotificationDtoMedia notificationDtoMedia) {
        Bundle bundle = new Bundle();
        // The DTO travels as a Serializable inside a nested bundle stored under "type", so the
        // reader fetches that bundle first and then this key. The caller's intent itself is
        // modified.
        bundle.putSerializable("notificationDtoWithMedia", notificationDtoMedia);
        intent.putExtra("type", bundle);
        showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // startsWith also matches the app's processes with a ":" suffix. Only
                // IMPORTANCE_FOREGROUND counts, and a null process list also answers true.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.startsWith(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getCurrentDate() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    private static long getTimeMilliSec(String timeStamp) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(timeStamp).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which leads to the big-text
                // style just as a failed download does.
                return BitmapFactory.decodeStream(input);
            } finally {
                // Runs after the stream is closed, whether decoding returned a bitmap or not.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "Image not loaded: " + e);
            return null;
        }
    }
}
