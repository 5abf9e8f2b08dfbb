/*
 * Assigns this install to a launch experiment arm once and stores it in SharedPreferences. When an
 * arm is drawn, it schedules a single analytics event naming the arm and the country. init must
 * run first, because it opens the preferences that getStrategy and saveStrategy use.
 */
package com.calvenex.game.solitaire.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.util.AppInfo;

import java.util.Locale;
import java.util.Random;

public class LaunchInterExperiment extends DeferredAction {
    private static String prefsName = "launch_inter_experiment_v4.24.0";
    private static LaunchInterExperiment instance;
    private SharedPreferences prefs;
    private String country;

    private LaunchInterExperiment() {}

    public static LaunchInterExperiment getInstance() {
        if (instance == null) {
            synchronized (LaunchInterExperiment.class) {
                if (instance == null) {
                    instance = new LaunchInterExperiment();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        country = Locale.getDefault().getCountry();
        // A random arm, 0 or 1 with even odds, goes only to devices with version code below 42400,
        // an older stored strategy other than 1, and country mx. All others are stored as -1, so
        // this block runs only once.
        if (getStrategy() == -2) {
            // has not set up yet; the strategy stored under the older preferences name is checked too
            SharedPreferences sp = context.getSharedPreferences("launch_inter_experiment", Context.MODE_PRIVATE);
            int strategy = sp.getInt("strategy", -2);
            if (AppInfo.getVersionCode() < 42400 && strategy != 1) {
                if (country.equalsIgnoreCase("mx")) {
                    saveStrategy(new Random().nextBoolean() ? 0 : 1);

                    schedule();
                } else {
                    saveStrategy(-1);
                }
            } else {
                saveStrategy(-1);
            }

        }

        Log.d("hhh", "LaunchInterExperiment init, strategy:" + getStrategyName());
    }

    @Override
    protected void execute() {
        // Sends the arm name, such as A_old, together with the raw locale country read in init.
        FlurryEvents.logLanguageExperiment(getStrategyName(), country);
    }

    public int getStrategy() {
        return prefs.getInt("strategy", -2);
    }

    public String getStrategyName() {
        int strategy = getStrategy();
        switch (strategy) {
            case 1:
                return "A_old";
            case 0:
                return "S_old";
            case -1:
                return "none";
            case -2:
                return "undefined";
            default:
                return "unknown";
        }
    }

    /**
     * True for arms 0 and 1, and false for -1 (not in the experiment) and -2 (not set up).
     */
    public boolean isEnabled() {
        int strategy = getStrategy();
        return strategy != -2 && strategy != -1;
    }

    private void saveStrategy(int strategy) {
        prefs.edit().putInt("strategy", strategy).apply();
    }
}
