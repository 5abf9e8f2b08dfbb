/*
 * Wraps one private SharedPreferences file per name, cached in a static map so every getInstance
 * call with the same name shares one object. Writes use apply, so the new value is readable at
 * once and is saved to disk in the background.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per preferences file name.
 */
public class SPUtils {
    private static final Map<String, SPUtils> sInstances = new HashMap<>();
    private final SharedPreferences mSp;

    private SPUtils(String name) {
        mSp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both miss the map and create two instances for one name.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils spUtils = sInstances.get(name);
        if (spUtils == null) {
            spUtils = new SPUtils(name);
            sInstances.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key also reads as false; contains tells the two cases apart.
        return mSp.getBoolean(key, false);
    }

    public boolean contains(String key) {
        return mSp.contains(key);
    }
}
