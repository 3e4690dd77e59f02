/*
 * Posts or replaces one status-bar notification that shows the given text under the app name and
 * opens ReminderActivity when tapped.
 */
package com.ixnofen.bpbuddy.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.controller.activity.ReminderActivity;

public class NotificationController {
    /**
     * Every call uses this same id, so a new notification replaces the previous one rather than
     * adding another.
     */
    public static final int ID_NORMAL_NOTIFICATION = 202035;

    public static void notify(Context context, String contentText) {

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence contentTitle = context.getResources().getString(R.string.app_name);

        Intent toLaunch = new Intent(context, ReminderActivity.class);
        // NEW_TASK is needed because the intent may be started from a context that is not an
        // Activity.
        toLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and
        // updates its intent.
        PendingIntent intentBack = PendingIntent.getActivity(context, 0, toLaunch, PendingIntent.FLAG_UPDATE_CURRENT);

        // The text is shown both as the ticker and as the body, and the timestamp is taken when
        // the notification is built.
        Notification n = new Notification(R.drawable.ic_launcher,
                contentText, System.currentTimeMillis());
        n.setLatestEventInfo(context, contentTitle, contentText, intentBack);

        nm.notify(ID_NORMAL_NOTIFICATION, n);
    }

}
