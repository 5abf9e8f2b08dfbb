/*
 * Keeps a counter for each event name in the "event" preferences, through static methods that lock
 * on the class. init must run before any other call, or ensureInitialized throws
 * NullPointerException, and later init calls keep the first preferences.
 */
package com.calvenex.game.solitaire.event;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps track of how many times an event count and whether it happened or not. */
public class EventCounter {

    private static SharedPreferences preferences = null;

    private static synchronized void ensureInitialized() {
        if (preferences == null) {
            throw new NullPointerException("init first");
        }
    }

    public static synchronized void init(Context context) {
        if (preferences != null) return;
        preferences = context.getSharedPreferences("event", Context.MODE_PRIVATE);
    }

    public static synchronized boolean hasEvent(String name) {
        ensureInitialized();
        return getCount(name) != 0;
    }

    public static synchronized void increment(String name) {
        ensureInitialized();
        // The read and the write happen under the class lock, so two concurrent increments cannot
        // store the same count, and hasEvent turns true after the first one.
        int count = getCount(name);
        preferences.edit().putInt(name, count + 1).apply();
    }

    public static synchronized int getCount(String name) {
        ensureInitialized();
        return preferences.getInt(name, 0);
    }

}
