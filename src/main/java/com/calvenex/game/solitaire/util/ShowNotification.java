/*
 * Broadcast receiver that posts one push notification per alarm. While repeats remain, it asks
 * NotificationUtil to schedule the next one and passes down a countdown carried in the intent
 * extras.
 */
package com.calvenex.game.solitaire.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cydadex.library.R;

public class ShowNotification extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION_TIMES = "notification-times";
    public static String NOTIFICATION_DELAY = "notification-delay";

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        // A missing count defaults to 1, so after the decrement a plain intent posts once and
        // schedules nothing. For example, times 3 posts now and reschedules with 2.
        int times = intent.getIntExtra(NOTIFICATION_TIMES, 1);
        times = times - 1;
        long delay = intent.getLongExtra(NOTIFICATION_DELAY, 0);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = NotificationUtil.getNotification(context, context.getResources().getString(R.string.notification_push));
        manager.notify(notificationId, notification);
        FL.log("Push notification");

        // A zero delay, which is the default when the extra is absent, also ends the chain.
        if (times > 0 && delay > 0) {
            NotificationUtil.getInstance().scheduleNotification(delay, times);
        }
    }
}
