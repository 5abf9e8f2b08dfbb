/*
 * Sets up process-wide services when the application starts. attachBaseContext installs multidex
 * support before onCreate runs. onCreate first prepares core utilities and stores the application
 * context for static access. It then configures remote config, the ad manager with Firebase
 * reporting and Adjust attribution, notifications, locale, audio and the update checker, and
 * initializes the difficulty, font and deal experiments last. getAppContext returns null until
 * onCreate has assigned the context.
 */
package com.calvenex.game.solitaire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import androidx.multidex.MultiDex;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.calvenex.game.solitaire.event.EventLog;
import com.calvenex.game.solitaire.game.DailyChallengeBackup;
import com.calvenex.game.solitaire.game.GameAudioManager;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.strategy.BigFontExperiment;
import com.calvenex.game.solitaire.strategy.DealExperiment;
import com.calvenex.game.solitaire.strategy.DifficultyExperiment;
import com.calvenex.game.solitaire.strategy.EarlyGameDifficultyStrategy_v4_24_0;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.LocalConfig;
import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.calvenex.game.solitaire.util.NotificationUtil;
import com.calvenex.game.solitaire.util.Utils;
import com.ly.updatechecker.UpdateChecker;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.utility.ConfigUtility;
import com.utility.ad.AdManager;
import com.utility.firebase.report.FirebaseReporter;

import java.util.Locale;

public class App extends MultiDexApplication {

    /**
     * Holds the application context rather than an activity, so the static reference lives as long
     * as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext = null;

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Counts both read-write and read-only mounted storage as readable.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }
    /**
     * Only a read-write mount counts as writable; a read-only mount returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files here, so classes used in onCreate can be resolved.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/calvenex/game/solitaire/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        Utils.init(this);
        AndroidThreeTen.init(this);
        AppVersion.init(this);
        // Assigned before the services below are initialized, so any of them can reach
        // getAppContext.
        sContext = getApplicationContext();

        DailyChallengeBackup.init();

        EventLog.init(this);

        // The local flag is fixed at false, so config debugging is off.
        boolean DEBUG = false;
        ConfigUtility.getInstance().setDebug(DEBUG);
        ConfigUtility.getInstance().initialize(this,"solitaire-config.example", LocalConfig.getLocalConfig(), null);
        AdManager.setPreferedBannerSize(6);
        AdManager.setFirebaseEnabled(new FirebaseReporter());
        AdManager.setAdjustEnabled(true);

        Adjust.onCreate(new AdjustConfig(this, "ADJUST_APP_TOKEN", "production"));

        NotificationUtil.init(this);

        // Applies the device's default language and country.
        LocalizationUtil.setSystemLocale(this, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        GameAudioManager.getInstance().init();
        // The update checker's language comes from the saved game settings, not the system locale,
        // and it is set before the checker's init call.
        UpdateChecker.getInstance().setLanguage(CalvenexSettings.getInstance(this).getLanguageISO());
        UpdateChecker.getInstance().init(this);

        // The experiments are initialized after the config, settings and ad setup above.
        EarlyGameDifficultyStrategy_v4_24_0.getInstance().init(this);
        DifficultyExperiment.getInstance().init(this);
        BigFontExperiment.getInstance().init(this);

        DealExperiment.getInstance().init(this);
    }

}
