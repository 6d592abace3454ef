/*
 * Reads the saved list afresh on every broadcast, picks one app by the stored counter, posts a
 * notification whose tap opens that app's link, then saves both counters one higher. Only these
 * preferences carry over between broadcasts.
 */
package com.my.tattoo.photos.name.styles.body.editor.share;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.AdModel;
import com.my.tattoo.photos.name.styles.body.editor.model.NotiModel;

/**
 * The splash's repeating alarm: each time it posts a notification for the next app of the saved
 * "noti_list", in turn. "noti_count" is the index of that app and "m" numbers the notifications;
 * both move on after each one.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "more_apps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An unset key gives "" from SharedPrefs, and Gson reads empty input as null, which the
        // next check catches.
        NotiModel model = new Gson().fromJson(SharedPrefs.getString(context, "noti_list"), NotiModel.class);
        if (model == null || model.getList() == null || model.getList().isEmpty()) {
            return;
        }
        // The modulo wraps the rotation and keeps the index in range if the list has shrunk;
        // example: count 7 with 5 apps picks index 2, and 3 is saved next.
        int index = SharedPrefs.getInt(context, "noti_count") % model.getList().size();
        // Also the PendingIntent's request code, so each notification gets its own PendingIntent
        // instead of FLAG_UPDATE_CURRENT overwriting an earlier one's link.
        int notificationId = SharedPrefs.getInt(context, "m");
        AdModel app = model.getList().get(index);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel must exist before notifying on Android 8 and later; creating it again does
            // not reset an existing one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_link())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required when targeting Android 12 and later; nothing needs to fill in
        // this intent.
        PendingIntent tap = PendingIntent.getActivity(context, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(app.getName())
                .setContentText(context.getString(R.string.try_app))
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(notificationId, notification.build());

        SharedPrefs.save(context, "noti_count", index + 1);
        SharedPrefs.save(context, "m", notificationId + 1);
    }
}
