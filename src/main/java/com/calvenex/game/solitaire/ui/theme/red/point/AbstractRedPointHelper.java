/*
 * Keeps red-dot state for one theme category in its own SharedPreferences file. That state is a
 * flag saying something new exists, plus the set of item keys still marked new. On construction it
 * migrates: for each app version after the last recorded one it calls the subclass hook
 * initialize(int), which may add keys through addNewList. It then records the current version.
 * browse clears only the flag, while clickCard removes a single key from the set.
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.util.AppVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class AbstractRedPointHelper implements RedPointHelper {

    private static final String KEY_VERSION = "version";
    private static final String KEY_NEW_CARD = "new_card";
    private static final String KEY_NEW_CARD_SET = "new_card_set";

    private final SharedPreferences sharedPreferences;

    public AbstractRedPointHelper(Context context, String sharedPreferences) {
        this.sharedPreferences = context.getSharedPreferences(
                sharedPreferences, Context.MODE_PRIVATE);
        initialize();
    }

    /**
     * Example: stored 30 and current 40 runs the hooks for 31 through 40. Stored 0 with current
     * equal to the install version skips all hooks. Stored 0 with current above install runs the
     * hooks from 1 up to current.
     */
    private void initialize() {
        int version = sharedPreferences.getInt(KEY_VERSION, 0);

        int installVersion = AppVersion.getInstallVersion();

        int currentVersion = AppVersion.getCurrentVersion();

        // A stored 0 means this file was never written. If the app also has not been upgraded
        // since install, nothing counts as new, so only the version is recorded.
        if (version == 0 && currentVersion == installVersion) {
            sharedPreferences.edit().putInt(KEY_VERSION, currentVersion).apply();
            return;
        }

        // Pre-increment starts one past the stored version. When the stored version already equals
        // current, the loop body never runs.
        while (++version <= currentVersion) {
            initialize(version);
        }
        sharedPreferences.edit().putInt(KEY_VERSION, currentVersion).apply();
    }

    protected abstract void initialize(int version);

    /**
     * Sets the flag even when every key was already present. Duplicate keys collapse in the set.
     */
    protected final void addNewList(String... add) {
        sharedPreferences.edit().putBoolean(KEY_NEW_CARD, true).apply();
        Set<String> old = getNewSet();
        // The set returned by getStringSet must not be modified in place, so changes go into a
        // fresh copy that is then written back.
        Set<String> newSet = new HashSet<>(old);
        newSet.addAll(Arrays.asList(add));
        sharedPreferences.edit()
                .putStringSet(KEY_NEW_CARD_SET, newSet)
                .apply();
    }

    @Override
    public void browse() {
        // Only the flag goes off. Keys stay, so isNew remains true for items not yet clicked.
        sharedPreferences.edit().putBoolean(KEY_NEW_CARD, false).apply();
    }

    @Override
    public void clickCard(String key) {
        Set<String> set = getNewSet();
        Set<String> newSet = new HashSet<>(set);
        // Removing a key that is not in the set leaves it unchanged, but the set is still written.
        newSet.remove(key);
        sharedPreferences.edit().putStringSet(KEY_NEW_CARD_SET, newSet).apply();
    }

    @Override
    public Set<String> getNewSet() {
        // Returns an empty set until anything has been added.
        return sharedPreferences.getStringSet(KEY_NEW_CARD_SET, Collections.emptySet());
    }

    @Override
    public boolean hasNew() {
        return sharedPreferences.getBoolean(KEY_NEW_CARD, false);
    }

    @Override
    public boolean isNew(String key) {
        return getNewSet().contains(key);
    }
}
