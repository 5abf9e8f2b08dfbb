/*
 * Exposes an experiment assignment stored in a private SharedPreferences file through a lazily
 * created singleton. The stored values are the strategy, country and new-user flag, plus a
 * one-shot "ask dialog shown" flag. init(Context) must run before any getter or setter, because
 * each of them reads or writes mSharedPreferences, which stays null until then. getStrategyStr
 * combines strategy, country and user level into one label, and isExperimentUser decides
 * enrollment from the strategy alone.
 */
package com.calvenex.game.solitaire.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class BigFontExperiment extends BaseExperiment {
    private static final String SP_NAME = "big_font_experiment_v4.26.0";
    private static final String KEY_STRATEGY = "strategy";
    private static final String KEY_HAS_SHOW_ASK_DIALOG = "has_show_ask_dialog";
    private static final String KEY_NEW_USER = "new_user";
    private static final String KEY_COUNTRY = "country";

    /**
     * The sentinels -1 and -2 mark "not enrolled" and "not yet assigned"; 0 and 1 are the two
     * arms.
     */
    public static final int STRATEGY_NONE = -1;
    public static final int STRATEGY_UNDEFINED = -2;
    public static final int STRATEGY_S = 0;
    public static final int STRATEGY_A = 1;

    private static BigFontExperiment sInstance;
    private SharedPreferences mSharedPreferences;

    private BigFontExperiment() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static BigFontExperiment getInstance() {
        if (sInstance == null) {
            synchronized (BigFontExperiment.class) {
                if (sInstance == null) {
                    sInstance = new BigFontExperiment();
                }
            }
        }
        return sInstance;
    }

    private void setCountry(String country) {
        mSharedPreferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    private void setNewUser(boolean newUser) {
        mSharedPreferences.edit().putBoolean(KEY_NEW_USER, newUser).apply();
    }

    private void setStrategy(int strategy) {
        mSharedPreferences.edit().putInt(KEY_STRATEGY, strategy).apply();
    }

    public String getCountry() {
        // With no stored country, falls back to the locale's country code lowercased, e.g. "US"
        // becomes "us".
        return mSharedPreferences.getString(KEY_COUNTRY, Locale.getDefault().getCountry().toLowerCase());
    }

    public int getStrategy() {
        // Returns STRATEGY_UNDEFINED when nothing has been stored yet.
        return mSharedPreferences.getInt(KEY_STRATEGY, STRATEGY_UNDEFINED);
    }

    public String getStrategyStr() {
        String strategyName;
        int strategy = getStrategy();
        String country = getCountry();
        String userLevel = isNewUser() ? "new" : "old";
        // Example: arm A, country "us" and the new-user flag set give "A_us_new"; any stored value
        // that is not one of the four constants gives "unknown".
        switch (strategy) {
            case STRATEGY_S:
                strategyName = String.join("_", "S", country, userLevel);
                break;
            case STRATEGY_UNDEFINED:
                strategyName = "undefined";
                break;
            case STRATEGY_NONE:
                strategyName = "none";
                break;
            case STRATEGY_A:
                strategyName = String.join("_", "A", country, userLevel);
                break;
            default:
                strategyName = "unknown";
        }

        return strategyName;
    }

    public boolean hasShowAskDialog() {
        return mSharedPreferences.getBoolean(KEY_HAS_SHOW_ASK_DIALOG, false);
    }

    public void init(Context context) {
        // Must come before every other call on this instance, since all of them use this field.
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isExperimentUser() {
        int strategy = getStrategy();
        // Any stored value other than the two sentinels counts as enrolled, including values
        // outside S and A.
        return strategy != STRATEGY_UNDEFINED && strategy != STRATEGY_NONE;
    }

    public boolean isNewUser() {
        return mSharedPreferences.getBoolean(KEY_NEW_USER, false);
    }

    public void setHasShowAskDialog() {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // hasShowAskDialog sees true immediately.
        mSharedPreferences.edit().putBoolean(KEY_HAS_SHOW_ASK_DIALOG, true).apply();
    }
}
