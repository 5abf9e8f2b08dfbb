/*
 * Writes go through apply: reads see them at once, while the disk write is done later. Utils.init
 * must run before getInstance, because the constructor takes the application from Utils.
 */
package com.ly.updatechecker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file of the given name, of the application given to Utils.init. Missing keys
 * read as "", 0 or false.
 */
public class SPUtils {
    private final SharedPreferences mSp;

    private SPUtils(String name) {
        mSp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Nothing is cached, so two calls with one name give separate wrappers over the same
     * preferences.
     */
    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * defaultValue is returned only when the key is missing.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }
}
