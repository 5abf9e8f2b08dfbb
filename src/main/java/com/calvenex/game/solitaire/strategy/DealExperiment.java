/*
 * Assigns an experiment arm once per install, persists it and caches it in mStrategy. If init
 * finds nothing stored, eligible users are split at random between A and S and the enrollment is
 * logged; everyone else gets NONE. Eligible means install version 42701 or higher and locale
 * country "ar". getStrategyStr and isExperimentUser read the cached field, so they report "not yet
 * assigned" until init runs. getStrategy reads the preferences and fails without init.
 */
package com.calvenex.game.solitaire.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.AppVersion;

import java.util.Locale;
import java.util.Random;

public class DealExperiment extends BaseExperiment {
    private static final String SP_NAME = "deal_experiment_v4.27.0";
    private static final String KEY_STRATEGY = "strategy";
    public static final int STRATEGY_NONE = -1;
    public static final int STRATEGY_UNDEFINED = -2;
    public static final int STRATEGY_S = 0;
    public static final int STRATEGY_A = 1;

    private static DealExperiment sInstance;
    private SharedPreferences mSharedPreferences;
    /**
     * Cached copy of the stored arm; holds STRATEGY_UNDEFINED until init has run.
     */
    private int mStrategy = STRATEGY_UNDEFINED;

    private DealExperiment() {
    }

    public static DealExperiment getInstance() {
        if (sInstance == null) {
            synchronized (DealExperiment.class) {
                if (sInstance == null) {
                    sInstance = new DealExperiment();
                }
            }
        }
        return sInstance;
    }

    private void setStrategy(int strategy) {
        // The cache is updated together with the write so getStrategyStr and isExperimentUser
        // agree with the stored value in this session.
        mStrategy = strategy;
        mSharedPreferences.edit().putInt(KEY_STRATEGY, strategy).apply();
    }

    public int getStrategy() {
        return mSharedPreferences.getInt(KEY_STRATEGY, STRATEGY_UNDEFINED);
    }

    public String getStrategyStr() {
        String strategyName;
        switch (mStrategy) {
            case STRATEGY_S:
                strategyName = "S";
                break;
            case STRATEGY_UNDEFINED:
                strategyName = "undefined";
                break;
            case STRATEGY_NONE:
                strategyName = "none";
                break;
            case STRATEGY_A:
                strategyName = "A";
                break;
            default:
                strategyName = "unknown";
        }

        return strategyName;
    }

    public void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mStrategy = getStrategy();
        // Assignment happens only once: after it, the stored value is NONE, A or S, so later
        // launches skip this branch.
        if (mStrategy == STRATEGY_UNDEFINED) {
            String country = Locale.getDefault().getCountry().toLowerCase();
            if (AppVersion.getInstallVersion() >= 42701
                    && country.equalsIgnoreCase("ar")) {
                // nextBoolean is true about half the time: true gives A, false gives S.
                setStrategy(new Random().nextBoolean() ? STRATEGY_A : STRATEGY_S);
                Flurry42.logDealExperiment();
            } else {
                setStrategy(STRATEGY_NONE);
            }
        }

        Log.d("hhh", "DealExperiment init, strategy:" + getStrategyStr());
    }

    public boolean isExperimentUser() {
        return mStrategy != STRATEGY_UNDEFINED && mStrategy != STRATEGY_NONE;
    }
}
