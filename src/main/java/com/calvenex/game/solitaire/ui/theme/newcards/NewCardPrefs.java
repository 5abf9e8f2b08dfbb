/*
 * Keeps the new-item state for one theme kind in its own SharedPreferences file. On construction
 * it replays per-version upgrade hooks so subclasses can flag items added since the stored
 * version. Two keys hold the state. A boolean tab-level flag is set by markNew and cleared by
 * clearNewCards. A string set of item names is grown by markNew and pruned one name at a time by
 * removeNewCard.
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.util.AppInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class NewCardPrefs implements NewCardStore {

    private final SharedPreferences prefs;

    public NewCardPrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        migrate();
    }

    /**
     * Fresh data (stored version 0 and data version equal to the app version) only records the
     * version, so nothing is flagged. Otherwise each version from stored+1 up to the data version
     * goes to onVersionUpgrade in order; stored 30 with data 40 runs 31 through 40. Writing the
     * data version afterwards keeps the hooks from running again.
     */
    private void migrate() {
        int prefVersion = prefs.getInt("version", 0);
        int appVersion = AppInfo.getVersionCode();
        int dataVersion = AppInfo.getDataVersion();
        if (prefVersion == 0 && dataVersion == appVersion) {
            prefs.edit().putInt("version", dataVersion).apply();
        } else {
            for (int ver = prefVersion + 1; ver <= dataVersion; ver++) {
                onVersionUpgrade(ver);
            }
            prefs.edit().putInt("version", dataVersion).apply();
        }
    }

    abstract protected void onVersionUpgrade(int version);

    /**
     * Sets the tab flag, then adds the names to a copy of the stored set, because the set returned
     * by getStringSet must not be modified in place.
     */
    protected final void markNew(String ...name) {
        prefs.edit().putBoolean("new_card", true).apply();
        Set<String> store = new HashSet<>(getNewCardSet());
        store.addAll(Arrays.asList(name));
        prefs.edit().putStringSet("new_card_set", store).apply();
    }

    @Override
    public boolean hasNewCards() {
        return prefs.getBoolean("new_card", false);
    }

    public Set<String> getNewCardSet() {
        return prefs.getStringSet("new_card_set", Collections.<String>emptySet());
    }

    @Override
    public boolean isNewCard(String name) {
        return getNewCardSet().contains(name);
    }

    @Override
    public void clearNewCards() {
        prefs.edit().putBoolean("new_card", false).apply();
    }

    @Override
    public void removeNewCard(String name) {
        Set<String> set = new HashSet<>(getNewCardSet());
        set.remove(name);
        prefs.edit().putStringSet("new_card_set", set).apply();
    }
}
