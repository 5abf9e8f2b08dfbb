package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.GameData;

/**
 * Play progress that the UI2 screens gate on: games played, games won (event unlocks) and whether
 * the daily quests were opened before.
 */
public class SessionStore {
    private static SessionStore instance;
    private final SharedPreferences preferences;

    private SessionStore() {
        preferences = App.getAppContext().getSharedPreferences("session_store", Context.MODE_PRIVATE);
    }

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public int getCount() {
        return GameData.getInstance().getGameCount();
    }

    public int getUnlockProgress() {
        return GameData.getInstance().getWinCount();
    }

    public boolean isDailyQuestShown() {
        return preferences.getBoolean("daily_quest_shown", false);
    }

    public void markDailyQuestShown() {
        preferences.edit().putBoolean("daily_quest_shown", true).apply();
    }
}
