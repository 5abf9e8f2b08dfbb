/*
 * Static app-wide helpers that init wires to the Application. From then on, lifecycle callbacks
 * keep a list of live activities, a weak reference to the most recently created, started or
 * resumed one, and counters of lifecycle events. Other methods read that state to find or finish
 * an activity by class and to tell whether the app is in the foreground. init must run first:
 * getApp throws before it, and the lookups find nothing. The callbacks also forward pause and
 * resume to Adjust.
 */
package com.calvenex.game.solitaire.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class Utils {
    @SuppressLint("StaticFieldLeak") private static Application sApplication;
    private static int started;
    private static int stopped;
    private static int resumed;
    private static int paused;
    /**
     * Weak, so holding the top activity does not keep it alive after it is destroyed.
     */
    static WeakReference<Activity> sTopActivityWeakRef;
    static List<Activity> sActivityList = new LinkedList<>();

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Finishes only the first matching activity. The immediate return after removing it stops the
     * loop from continuing over the list it just changed.
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : sActivityList) {
            if (activity.getClass().equals(cls)) {
                sActivityList.remove(activity);
                activity.finish();
                return;
            }
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of cls are not found; returns null when no
     * live activity matches.
     */
    public static Activity getActivity(Class<?> cls) {
        for (Activity activity : sActivityList) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public static Application getApp() {
        Objects.requireNonNull(sApplication, "u should init first");
        return sApplication;
    }

    /**
     * Any failure, including calling this before init, is reported as not debuggable.
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = getApp().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * New means the first install time equals the last update time, so the app has not been
     * updated since it was installed. A failed package lookup reports false.
     */
    public static boolean isNewUser() {
        boolean isNew = false;
        PackageInfo packInfo = null;
        try {
            packInfo = sApplication.getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
            if (packInfo.firstInstallTime == packInfo.lastUpdateTime) {
                isNew = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isNew;
    }

    /**
     * More starts than stops means at least one activity sits between onStart and onStop.
     */
    public static boolean isApplicationInForeground() {
        return started > stopped;
    }

    public static Activity getTopActivity() {
        if (sTopActivityWeakRef != null) {
            return sTopActivityWeakRef.get();
        } else {
            return null;
        }
    }

    public static void init(@NonNull final Application application) {
        Utils.sApplication = application;
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    private static ActivityLifecycleCallbacks mCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sActivityList.add(activity);
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityList.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivityWeakRef(activity);
            started++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            stopped++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused++;
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivityWeakRef(activity);
            resumed++;
            Adjust.onResume();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    /**
     * Replaces the reference only when the activity differs from the current target or the old
     * target has already been collected, since get() then returns null.
     */
    private static void setTopActivityWeakRef(Activity activity) {
        if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
            sTopActivityWeakRef = new WeakReference<>(activity);
        }
    }
}
