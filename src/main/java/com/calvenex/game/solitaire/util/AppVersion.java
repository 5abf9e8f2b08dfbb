/*
 * Keeps version markers in a private SharedPreferences file named "version" and reports how many
 * days have passed since first install. init runs once and opens the file. On the first run it
 * writes the install version. When the stored current version is below 42702, it moves that value
 * to the last-version key and stores 42702 as current. The getters open the same file lazily
 * through checkInit, which sets the same static field that init checks. So init must run before
 * any getter; otherwise init sees the field already set and returns without writing anything.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.model.GameStat;

public class AppVersion {
    static private final String SP_VERSION = "version";
    static private final String KEY_CURRENT_VERSION = "current_version";
    static private final String KEY_INSTALL_VERSION = "install_version";
    static private final String KEY_LAST_VERSION = "last_version";

    static private SharedPreferences sharedPreferences;
    /**
     * Value the getters return for a key that was never written.
     */
    static private final int NONE_VERSION = 0;

    private AppVersion() {
    }

    static private synchronized void checkInit() {
        if (sharedPreferences == null) {
            sharedPreferences = App.getAppContext().getSharedPreferences(SP_VERSION, Context.MODE_PRIVATE);
        }
    }

    static public int getCurrentVersion() {
        checkInit();
        return sharedPreferences.getInt(KEY_CURRENT_VERSION, NONE_VERSION);
    } 

    static public int getInstallVersion() {
        checkInit();
        return sharedPreferences.getInt(KEY_INSTALL_VERSION, NONE_VERSION);
    }

    static public int getLastVersion() {
        checkInit();
        return sharedPreferences.getInt(KEY_LAST_VERSION, NONE_VERSION);
    }

    /** Whole days since the app was first installed. */
    static public long getDayCount() {
        Context context = App.getAppContext();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Integer division drops partial days: 36 hours since install gives 1. A failed
            // package lookup returns 0.
            return (System.currentTimeMillis() - installed) / DateUtils.DAY_IN_MILLIS;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    static public synchronized void init(Context context) {
        if (sharedPreferences != null) return;

        sharedPreferences = context.getSharedPreferences(SP_VERSION, Context.MODE_PRIVATE);

        boolean newUser = GameStat.getInstance(context).isNewUser();

        int currentVersion = getCurrentVersion();
        if (getInstallVersion() == NONE_VERSION) {  // 首次启动
            // New users record 42702 as install version and others record 1, so a nonzero value
            // marks the key as written.
            sharedPreferences.edit().putInt(KEY_INSTALL_VERSION, newUser ? 42702 : 1).apply();
        }
        // Trace: a stored current of 0 moves to last as 0 and current becomes 42702; a later run
        // reads 42702 and skips this step.
        if (currentVersion < 42702) {  // 版本更新
            sharedPreferences.edit().putInt(KEY_CURRENT_VERSION, 42702).putInt(KEY_LAST_VERSION, currentVersion).apply();
        }
    }
}
