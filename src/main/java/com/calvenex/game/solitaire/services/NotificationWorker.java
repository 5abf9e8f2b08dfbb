/*
 * Runs as a WorkManager job that posts a reminder notification only when the app is not in the
 * foreground. The title and message are picked at random from numbered string resources. Tapping
 * the notification opens the game screen if it still exists, and the splash screen otherwise.
 */
package com.calvenex.game.solitaire.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.splash.SplashActivity;
import com.talsaren.calvenex.solitaire.R;

import java.util.Random;

import app.AdManager;

public class NotificationWorker extends Worker {

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private String getNotificationMessage(Context context) {
        // nextInt(12) gives 0 to 11, so notification_msg_0 to notification_msg_11 must all exist.
        // A missing one yields resource id 0, and getString then fails.
        int num = new Random().nextInt(12);
        int res = context.getResources().getIdentifier("notification_msg_" + num, "string", context.getPackageName());
        return context.getString(res);
    }

    private String getNotificationTitle(Context context) {
        // The title index is drawn separately from the message index, so the two need not match.
        int num = new Random().nextInt(12);
        int res = context.getResources().getIdentifier("notification_title_" + num, "string", context.getPackageName());
        return context.getResources().getString(res);
    }

    /**
     * @return 游戏页面是否存在
     */
    private boolean isCalvenexActivityAlive() {
        return AdManager.findActivity(CalvenexActivity.class) != null;
    }

    private void sendNotification(final Context context, final String title, final String msg) {
        Log.d("hhh", "sendNotification, isCalvenexActivityAlive:" + isCalvenexActivityAlive());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The activity lookup runs again here instead of reusing the logged value, so the two
        // results can differ if the game screen closes in between.
        Intent intent = new Intent(context, isCalvenexActivityAlive() ? CalvenexActivity.class : SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .G(R.mipmap.ic_launcher)
                .t(title)
                .s(msg)
                .r(pendingIntent)
                .u(-1)
                .m(true);
        // Notification channels exist only from Android 8.0 (API 26). The same channel id is
        // created on every run, so repeated runs keep one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName() + "_" + 1;
            String description = context.getPackageName() + "_channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, description, importance);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.o(channelId);
        }

        // The notification id is fixed at 0, so a new notification replaces any earlier one still
        // showing.
        manager.notify(0, builder.c());

    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("hhh", "NotificationService doWork");
        Context context = getApplicationContext();
        // Returns the same result whether or not a notification was posted.
        if (AdManager.isAppForeground()) {
            Log.d("hhh", "前台");
        } else {
            Log.d("hhh", "后台");
            sendNotification(context, getNotificationTitle(context), getNotificationMessage(context));
        }
        return Result.c();
    }
}
