/*
 * Lazily creates one config holder that reads remote settings from the ad manager at construction
 * and again whenever the ad manager reports a config change. The numeric "bannerst" setting is
 * copied into the "config" SharedPreferences, and ad readiness is asked of the same ad manager.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ads.sdk.AdManagerProvider;
import ads.sdk.manager.AdManager;

import com.calvenex.game.solitaire.App;

public class AppConfigManager {
    private static AppConfigManager instance;
    private final AdManager adManager;
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    private AppConfigManager() {
        adManager = AdManagerProvider.getInstance().getAdManager();
        // Registering the listener makes later config updates re-run loadConfig, and the direct
        // call below covers values that are already present.
        adManager.addConfigListener(this::loadConfig);
        loadConfig();
    }

    private void loadConfig() {
        boolean en = AdManagerProvider.getInstance().getAdManager().getConfig("ad").contains("chartboost");
        String udtype = AdManagerProvider.getInstance().getAdManager().getConfig("udtype");
        if (!TextUtils.isEmpty(udtype)) {
            int type = Integer.valueOf(udtype);
        }
        String bannerst = AdManagerProvider.getInstance().getAdManager().getConfig("bannerst");
        Log.d("hhh","bannerst:"+bannerst);
        // Null or empty values are skipped and leave any earlier stored value in place. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(bannerst)) {
            int value = Integer.valueOf(bannerst);
            App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("bannerst", value).apply();
        }
    }

    public boolean isAdReady() {
        return adManager.isAdReady(App.getContext());
    }
}
