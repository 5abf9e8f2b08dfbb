package level;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.game.GameData;

/**
 * The journey's levels, kept in the "journey" preferences. The player reaches one level more for
 * every game won since the journey was first opened; the map then unlocks and completes the levels
 * up to it while it plays its progress animation. Every fifth level holds a chest, which opens when
 * that level is completed.
 */
public class LevelManager {
    public static final int CHEST_INTERVAL = 5;

    private static LevelManager instance;
    private final SharedPreferences preferences;

    private LevelManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("journey", Context.MODE_PRIVATE);
    }

    public static synchronized LevelManager getInstance(Context context) {
        if (instance == null) {
            instance = new LevelManager(context);
        }
        return instance;
    }

    /**
     * 1 plus the games won since the first call, which stores the win count it starts from.
     */
    public int getCurrentLevel() {
        int winCount = GameData.getInstance().getWinCount();
        if (!preferences.contains("start_win_count")) {
            preferences.edit().putInt("start_win_count", winCount).apply();
        }
        return 1 + winCount - preferences.getInt("start_win_count", winCount);
    }

    /**
     * The highest level that the map shows unlocked.
     */
    public int getUnlockedLevel() {
        return preferences.getInt("unlocked_level", 1);
    }

    public boolean isUnlocked(int level) {
        return level <= getUnlockedLevel();
    }

    public void unlockLevel(int level) {
        if (!isUnlocked(level)) {
            preferences.edit().putInt("unlocked_level", level).apply();
        }
    }

    public boolean isCompleted(int level) {
        return level <= preferences.getInt("completed_level", 0);
    }

    public void markLevelCompleted(int level) {
        if (!isCompleted(level)) {
            preferences.edit().putInt("completed_level", level).apply();
        }
    }

    public boolean hasChest(int level) {
        return level % CHEST_INTERVAL == 0;
    }

    /**
     * A chest stays locked, its reward not yet given, until its level is completed.
     */
    public boolean isChestLocked(int level) {
        return hasChest(level) && !isCompleted(level);
    }
}
