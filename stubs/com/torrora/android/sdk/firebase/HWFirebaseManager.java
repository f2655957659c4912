// Stand-in for the SDK's analytics and push helper (a service not rebuilt here): events are
// logged, not sent; a notification is posted for real with the NotificationManager.
package com.torrora.android.sdk.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class HWFirebaseManager {
    private static final String TAG = "QuickGameManager";
    private static final String CHANNEL_ID = "messages";
    private static int notificationId = 0;

    public void logLoginEvent(String openType) {
        Log.i(TAG, "logLoginEvent openType=" + openType);
    }

    public void logLevelEvent(String name, int level) {
        Log.i(TAG, "logLevelEvent name=" + name + " level=" + level);
    }

    public void sendNotification(Activity activity, String title, String body, Intent intent) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(++notificationId, new NotificationCompat.Builder(activity, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
