/*
 * Schedules one delayed reminder notification and clears it when the app comes to the foreground.
 * init creates the single instance with the application context and registers lifecycle callbacks.
 * Creating a CalvenexActivity sets an alarm for a ShowNotification broadcast, asking for the
 * notification permission first when it is missing. Resuming any activity cancels notification id
 * 1. getNotification builds a notification whose tap opens SplashActivity, creating its channel
 * first on API 26 and later.
 */
package com.calvenex.game.solitaire.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.splash.SplashActivity;
import com.tapjoy.sdk.R;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";
    /**
     * Shared by prepareNotificationChannel and the builder in getNotification; both must use the
     * same id, or the notification has no channel on API 26 and later.
     */
    public static final String CHANNEL_NOTIFICATION = "notification";

    /**
     * Sent as the NOTIFICATION_ID extra when scheduling and cancelled on resume, so both refer to
     * the same id.
     */
    public static final int mNotificationId = 1;
    private static NotificationUtil instance;
    private final Context mContext;
    /**
     * Only CalvenexActivity creation schedules a reminder, but resuming any activity cancels the
     * shown notification.
     */
    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!(activity instanceof CalvenexActivity)) return;
            Log.i(TAG, "initialize schedule notification");
            // Every creation, including a recreated activity, schedules again. Because each call
            // produces the same PendingIntent, the new alarm replaces the old one and the delay
            // starts over.
            initializeSchedule((CalvenexActivity) activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.i(TAG, "cancel notification");
            // Removes only a notification already on screen; a pending alarm stays set.
            NotificationUtil.this.cancelNotification();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private NotificationUtil(Context ctx) {
        mContext = ctx;
        initialize();
    }

    private void cancelNotification() {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(mNotificationId);
    }

    /**
     * 432000000 ms = 5 days after CalvenexActivity creation or after permission is granted.
     */
    private void doAddNotification() {
        scheduleNotification(432000000, mNotificationId);
    }

    /**
     * Throws until init has run, so init must be called before any call here.
     */
    public static synchronized NotificationUtil getInstance() {
        if (null == instance) {
            throw new RuntimeException("NotificationUtil#init first");
        }
        return instance;
    }

    public static Notification getNotification(Context ctx, String content) {

        // On API 26 and later the channel must exist before posting; creating a channel that
        // already exists again has no harmful effect.
        prepareNotificationChannel(ctx);
        Intent intent = new Intent(ctx, SplashActivity.class);

        String title = ctx.getResources().getString(R.string.app_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_NOTIFICATION);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(com.talsaren.calvenex.solitaire.R.mipmap.ic_launcher);
        builder.setTicker(ctx.getText(org.cydadex.library.R.string.notification_ticker));
        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE));

        return builder.build();
    }

    public static synchronized void init(Context ctx) {
        // Later calls are ignored, so only the first context is kept and the callbacks are
        // registered once.
        if (instance != null) {
            return;
        }
        instance = new NotificationUtil(ctx.getApplicationContext());
    }

    private void initialize() {
        Log.i(TAG, "initialize");
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mCallbacks);
    }

    private void initializeSchedule(CalvenexActivity app) {
        // no scheduled notifications on Xiaomi devices
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return;
        }
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            doAddNotification();
        } else {
            // The result comes back through onPermissionResult, which schedules only when the
            // permission was granted. A denial schedules nothing.
            app.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                this.onPermissionResult(isGranted);
            }).launch(Manifest.permission.POST_NOTIFICATIONS);
        }

    }

    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            doAddNotification();
        }
    }

    private static void prepareNotificationChannel(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String name = ctx.getString(R.string.app_name);
        NotificationChannel channel = new NotificationChannel(CHANNEL_NOTIFICATION, name,
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Sets a wake-up alarm on the elapsed-realtime clock, which counts time since boot including
     * sleep, to fire delay ms from now. For example, 432000000 is added to the current elapsed
     * time. The second argument goes into the NOTIFICATION_TIMES extra, while NOTIFICATION_ID
     * always carries mNotificationId.
     */
    @SuppressLint("MissingPermission")
	void scheduleNotification(long delay, int distractId) {
        Intent notificationIntent = new Intent(mContext, ShowNotification.class);
        notificationIntent.putExtra(ShowNotification.NOTIFICATION_ID, mNotificationId);
        notificationIntent.putExtra(ShowNotification.NOTIFICATION_TIMES, distractId);
        notificationIntent.putExtra(ShowNotification.NOTIFICATION_DELAY, delay);
        // Request code 0 and the same target give the same PendingIntent on every call, so a new
        // alarm replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        long futureTime = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // From API 31 the inexact set is used, so delivery may be delayed. API 23 to 30 uses
        // setExactAndAllowWhileIdle, which also fires in Doze, and API 19 to 22 uses setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, pendingIntent);
        }
    }


}
