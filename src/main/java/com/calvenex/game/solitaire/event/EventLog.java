/*
 * Counts how often named events have happened, keeping one int per event name in a private
 * SharedPreferences file named "event", so the counts last across launches. The preferences open
 * on first use from the App context, or earlier through init. send adds one to a count,
 * getOccurredCount reads it with 0 for a name never sent, and hasOccurred tests for a nonzero
 * count.
 */
package com.calvenex.game.solitaire.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.App;

public class EventLog {

    private static final String SP_NAME = "event";
    private static final int DEFAULT_OCCURRED_COUNT = 0;
    private static SharedPreferences sharedPreferences;

    private synchronized static void checkInit() {
        if (sharedPreferences == null) {
            sharedPreferences = App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized int getOccurredCount(String event) {
        checkInit();
        return sharedPreferences.getInt(event, DEFAULT_OCCURRED_COUNT);
    }

    public static synchronized boolean hasOccurred(String event) {
        checkInit();
        return getOccurredCount(event) != DEFAULT_OCCURRED_COUNT;
    }

    public static synchronized void init(Context context) {
        if (sharedPreferences != null) {
            return;
        }

        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 发送 eventName 事件
     *
     * @param eventName 事件名
     */
    public static synchronized void send(String eventName) {
        checkInit();
        // Every method is static synchronized on the class, so this read-then-write cannot
        // interleave with another EventLog call; apply updates memory at once and writes to disk
        // in the background.
        int occurredCount = getOccurredCount(eventName);
        sharedPreferences.edit().putInt(eventName, occurredCount + 1).apply();
    }
}
