/*
 * Tracks a player's first 40 games and decides whether the next one should use a preset easy
 * board. It covers users placed at random in arm A and users whose locale country is "in" or "mx".
 * init opens the preferences and assigns an arm once, giving a random A or S to install version
 * 42400 or higher with country "us" and NONE to everyone else. For eligible users init also loads
 * the draw-1 and draw-3 board lists and restores saved results. onGameEnd records a win (1) or
 * loss (-1) at gameIndex and advances it unless exit is set, and shouldUseEasyBoard compares the
 * early win rate with fixed thresholds. Both methods do nothing while DifficultyExperiment is
 * serving its boards.
 */
package com.calvenex.game.solitaire.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;
import java.util.Random;

// only for country == us, india or mexico
public class EarlyGameDifficultyStrategy_v4_24_0 extends BaseExperiment {
    public static final int STRATEGY_A = 0;
    public static final int STRATEGY_S = 1;
    public static final int STRATEGY_NONE = -1;
    public static final int STRATEGY_UNDEFINED = -2;
    private static String SP_NAME = "EarlyGameDifficultyStrategy_v4.24.0";
    private static String KEY_STRATEGY = "strategy";
    private static String KEY_GAME_RESULT = "key_game_result";
    private static String KEY_GAME_INDEX = "key_game_index";
    private static volatile EarlyGameDifficultyStrategy_v4_24_0 sInstance;
    String[] draw1Boards;
    String[] draw3Boards;
    /**
     * Slot of the current game, which also indexes both easy-board lists.
     */
    int gameIndex = 0;
    private SharedPreferences mSharedPreferences;
    /**
     * One slot per early game: 0 unplayed, 1 won, -1 lost. restore may replace it with an array of
     * the stored length.
     */
    private int[] gameResult = new int[40];
    /**
     * Locale country exactly as the platform returns it, not lowercased; set in init, so
     * isIndiaOrMexicoNewUser needs init first.
     */
    private String country;

    private EarlyGameDifficultyStrategy_v4_24_0() {

    }

    /**
     * Joins the slots with commas, e.g. {1,-1,0} becomes "1,-1,0".
     */
    private String gameResultToStr(int[] gameResult) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < gameResult.length; i++) {
            sb.append(gameResult[i]);
            if (i != gameResult.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static EarlyGameDifficultyStrategy_v4_24_0 getInstance() {
        if (sInstance == null) {
            synchronized (EarlyGameDifficultyStrategy_v4_24_0.class) {
                if (sInstance == null) {
                    sInstance = new EarlyGameDifficultyStrategy_v4_24_0();
                }
            }
        }
        return sInstance;
    }

    private void restore() {
        String gameResultStr = mSharedPreferences.getString(KEY_GAME_RESULT, "");
        // An empty value means nothing was saved yet, so the zero-filled default array is kept.
        if (!TextUtils.isEmpty(gameResultStr)) {
            gameResult = strToGameResult(gameResultStr);
        }

        gameIndex = mSharedPreferences.getInt(KEY_GAME_INDEX, 0);
    }

    private void save() {
        mSharedPreferences.edit()
                .putString(KEY_GAME_RESULT, gameResultToStr(gameResult))
                .putInt(KEY_GAME_INDEX, gameIndex)
                .apply();
    }

    private void setStrategy(int strategy) {
        mSharedPreferences.edit().putInt(KEY_STRATEGY, strategy).apply();
    }

    /**
     * Inverse of gameResultToStr: "1,-1,0" becomes {1,-1,0}.
     */
    private int[] strToGameResult(String str) {
        String[] array = str.split(",");
        int[] gameResult = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            gameResult[i] = Integer.valueOf(array[i]);
        }
        return gameResult;
    }

    /**
     * Any draw value other than 3 uses the draw-1 list. This does not advance gameIndex; onGameEnd
     * does that.
     */
    public int[] getEasyBoard(int draw) {
        if (draw == 3) {
            return BoardUtil.parseBoard(draw3Boards[gameIndex]);
        } else {
            return BoardUtil.parseBoard(draw1Boards[gameIndex]);
        }
    }

    /**
     * Counts every played slot, won or lost, wherever it sits in the array.
     */
    public int getGameCount() {
        int count = 0;
        for (int i = 0; i < gameResult.length; i++) {
            if (gameResult[i] != 0) {
                count++;
            }
        }
        return count;
    }

    public int getStrategy() {
        return mSharedPreferences.getInt(KEY_STRATEGY, STRATEGY_UNDEFINED);
    }

    public String getStrategyStr() {
        String strategyName;
        int strategy = getStrategy();
        switch (strategy) {
            case STRATEGY_A:
                // Both arm labels carry a fixed "_us" suffix, whatever the country is.
                strategyName = "A_us";
                break;
            case STRATEGY_UNDEFINED:
                strategyName = "undefined";
                break;
            case STRATEGY_NONE:
                strategyName = "none";
                break;
            case STRATEGY_S:
                strategyName = "S_us";
                break;
            default:
                strategyName = "unknown";
        }
        return strategyName;
    }

    /**
     * Win share over the first gameCount slots, e.g. 7 wins in the first 10 gives 0.7. The caller
     * must pass a positive count no larger than the array length.
     */
    public float getWinRate(int gameCount) {
        int winCount = 0;

        for (int i = 0; i < gameCount; i++) {
            if (gameResult[i] == 1) {
                winCount++;
            }
        }

        return ((float) winCount) / gameCount;
    }

    public void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        country = Locale.getDefault().getCountry();
        if (getStrategy() == STRATEGY_UNDEFINED) {
            if (AppVersion.getInstallVersion() >= 42400) {
                if (country.equalsIgnoreCase("us")) {
                    // false gives S and true gives A.
                    setStrategy(!new Random().nextBoolean() ? STRATEGY_S : STRATEGY_A);
                    Flurry42.logEarlyGameDifficultyStrategy(getStrategyStr());
                } else {
                    setStrategy(STRATEGY_NONE);
                }
            } else {
                setStrategy(STRATEGY_NONE);
            }
        }

        // The "in" and "mx" group gets boards even with arm NONE, because isIndiaOrMexicoNewUser
        // ignores the arm.
        if (getStrategy() == STRATEGY_A || isIndiaOrMexicoNewUser()) {
            draw1Boards = BoardUtil.loadBoards(context, R.raw.easy_40_draw1);
            draw3Boards = BoardUtil.loadBoards(context, R.raw.easy_40_draw3);
            restore();
        }

        Log.d("hhh", "EarlyGameDifficultyStrategy init, strategy:" + getStrategyStr());
    }

    public boolean isExperimentUser() {
        int strategy = getStrategy();
        return strategy != STRATEGY_UNDEFINED && strategy != STRATEGY_NONE;
    }

    public boolean isIndiaOrMexicoNewUser() {
        // Evaluated from the stored locale country on each call; the install-version check keeps
        // out users who installed before 42400.
        if (AppVersion.getInstallVersion() >= 42400) {
            if (country.equalsIgnoreCase("in") || country.equalsIgnoreCase("mx")) {
                return true;
            }
        }

        return false;
    }

    public String logStatus() {
        Log.d("hhh", "gameIndex: " + gameIndex);
        StringBuilder formattedGameResult = new StringBuilder();
        // Prints 4 rows of 10, which reads slots 0 to 39 and relies on the array holding at least
        // 40 entries.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 10; j++) {
                formattedGameResult.append(gameResult[i * 10 + j]).append(" ");
            }
            formattedGameResult.append("\n");
        }
        Log.d("hhh", formattedGameResult.toString());
        return formattedGameResult.toString();
    }

    public void onGameEnd(Calvenex game, boolean isWon, boolean exit) {
        // DifficultyExperiment boards take precedence: while it serves them, no results are
        // recorded here.
        if (DifficultyExperiment.getInstance().shouldUseEasyBoard()) {
            return;
        }

        if (getStrategy() != STRATEGY_A && !isIndiaOrMexicoNewUser()) {
            return;
        }

        Log.d("hhh", "onGameEnd, win: " + isWon + ", replay: " + exit);

        if (AppVersion.getInstallVersion() < 42200) {
            return;
        }

        if (game.isDaily() || game.isGuide()) {
            return;
        }

        // Stops recording once the index is past the last slot.
        if (gameIndex > gameResult.length - 1) {
            return;
        }

        if (isWon) {
            gameResult[gameIndex] = 1;
        } else {
            // A loss never overwrites an earlier win in the same slot, e.g. a win followed by a
            // loss on the same slot leaves 1.
            if (gameResult[gameIndex] == 0) {
                gameResult[gameIndex] = -1;
            }
        }

        // With exit set the index stays put, so the next game uses the same slot and the same easy
        // board again.
        if (!exit) {
            // The index stops at the last slot (39 by default), so later results keep landing in
            // that slot.
            if (gameIndex < gameResult.length - 1) {
                gameIndex++;
            }
        }

        save();
    }

    public boolean shouldUseEasyBoard() {
        if (DifficultyExperiment.getInstance().shouldUseEasyBoard()) {
            return false;
        }

        if (getStrategy() != STRATEGY_A && !isIndiaOrMexicoNewUser()) {
            return false;
        }

        if (AppVersion.getInstallVersion() < 42200) {
            return false;
        }

        if (gameIndex > gameResult.length - 1) {
            return false;
        }

        // Example: 15 games played with 8 wins in the first 10 gives 0.8, which is below 0.85, so
        // an easy board is served.
        int gameCount = getGameCount();

        if (gameCount < 10) {
            return true;
        }

        if (gameCount < 20) {
            Log.d("hhh", "winRate: " + getWinRate(10));
            return getWinRate(10) < 0.85f;
        }

        if (gameCount < 30) {
            Log.d("hhh", "winRate: " + getWinRate(20));
            return getWinRate(20) < 0.75f;
        }

        if (gameCount < 40) {
            Log.d("hhh", "winRate: " + getWinRate(30));
            return getWinRate(30) < 0.70f;
        }

        // Reached once 40 or more slots are played, so easy boards stop.
        return false;
    }
}
