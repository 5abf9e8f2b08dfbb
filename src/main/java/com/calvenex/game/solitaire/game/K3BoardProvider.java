/*
 * Serves pre-generated deals from two asset text files when the deal strategy is 1, and returns
 * null or does nothing under other strategies. New players get the newbie file's boards in order.
 * After that a user level from 1 to 8 selects a fixed slice of the levels file. onGameEnd raises
 * the level after every fifth consecutive win and lowers it after each loss. Positions and
 * statistics persist through SPUtils, and loadBoards must run before getBoard.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.text.TextUtils;

import com.calvenex.game.solitaire.strategy.DealExperiment;
import com.calvenex.game.solitaire.util.SPUtils;

import java.io.InputStream;
import java.util.Random;

public class K3BoardProvider {
    private static final String SP_NAME = "board_provider_k3";
    private static final String KEY_USER_LEVEL = "user_level";
    private static final String KEY_BOARD_INDEX_NEWBIE = "board_index_newbie";
    private static final String KEY_WIN_STREAK = "win_streak";
    private static final String KEY_WON_COUNT = "won_count";
    private static final String KEY_LOST_COUNT = "lost_count";
    private static final String KEY_BOARD_INDEX = "board_index_level_";
    private static final int USER_LEVEL_MAX = 8;

    private static volatile K3BoardProvider sInstance;

    private String[] mWinBoards;
    private String[] mWinBoards_newbie;
    private SPUtils mSPUtils;

    /**
     * Level L owns lines from level_start_index[L - 1] up to, but not including,
     * level_start_index[L]: level 2 covers 1432 to 2366.
     */
    private static int[] level_start_index = {0, 1432, 2367, 3302, 4236, 5171, 6105, 6595, 7084};
    private static String[] level_str = {"l4", "s4", "m4", "n2", "z4", "x1", "b4", "y3"};


    /* private constructor , singleton*/
    private K3BoardProvider() {
        mSPUtils = SPUtils.getInstance(SP_NAME);
    }


    private int getIndex(int level) {
        String key = KEY_BOARD_INDEX + level;
        if (mSPUtils.contains(key)) {
            int index = mSPUtils.getInt(key, 0);
            // A stored index that has reached the end of its slice wraps back to the slice start.
            if (index >= level_start_index[level]) {
                index = level_start_index[level - 1];
            }
            return index;
        } else {
            // A level with no stored position starts at a random line of its slice; for level 2,
            // nextInt(935) gives 1432 to 2366.
            Random random = new Random();

            int nextStart = level_start_index[level - 1];
            int nextEnd = level_start_index[level];

            return nextStart + random.nextInt(nextEnd - nextStart);
        }
    }

    public static K3BoardProvider getInstance() {
        if (sInstance == null) {
            synchronized (K3BoardProvider.class) {
                if (sInstance == null) {
                    sInstance = new K3BoardProvider();
                }
            }
        }
        return sInstance;
    }

    private int getNewbieIndex() {
        return mSPUtils.getInt(KEY_BOARD_INDEX_NEWBIE, 0);
    }

    private void setLostCount(int lostCount) {
        lostCount = Math.max(0, lostCount);
        mSPUtils.put(KEY_LOST_COUNT, lostCount);
    }

    private void setNewbieIndex(int index) {
        mSPUtils.put(KEY_BOARD_INDEX_NEWBIE, index);
    }

    private void setWinStreakCount(int winStreakCount) {
        winStreakCount = Math.max(0, winStreakCount);
        mSPUtils.put(KEY_WIN_STREAK, winStreakCount);
    }

    private void setWonCount(int wonCount) {
        wonCount = Math.max(0, wonCount);
        mSPUtils.put(KEY_WON_COUNT, wonCount);
    }

    public int[] getBoard() {
        if (DealExperiment.getInstance().getStrategy() != 1)
            return null;

        int[] nextBoard;
        if (isNewbie()) {
            int newbieIndex = getNewbieIndex();
            // Once the newbie list is used up, setUserLevel(1) creates the level key, which ends
            // newbie mode, and control falls through to the level boards.
            if (newbieIndex <= mWinBoards_newbie.length - 1) {
                // The position is advanced before the board is returned, so the same newbie board
                // is not dealt again.
                setNewbieIndex(newbieIndex + 1);
                return BoardDecode.getDecodeBoard(mWinBoards_newbie[newbieIndex]);
            } else {
                //no board left ,jump to level 1
                setUserLevel(1);
            }
        }

        int index = getIndex(getUserLevel());
        // setIndex reads the level again, so the level must not change between these two calls.
        setIndex(index + 1);

        // The second whitespace-separated field of a line is the encoded board.
        nextBoard = BoardDecode.getDecodeBoard(mWinBoards[index].split("\\s+")[1]);

        return nextBoard;
    }

    public int getLostCount() {
        return mSPUtils.getInt(KEY_LOST_COUNT, 0);
    }

    public int getUserLevel() {
        return mSPUtils.getInt(KEY_USER_LEVEL, 1);
    }

    public int getWinStreakCount() {
        return mSPUtils.getInt(KEY_WIN_STREAK, 0);
    }

    public int getWonCount() {
        return mSPUtils.getInt(KEY_WON_COUNT, 0);
    }

    public boolean isNewbie() {
        // Any setUserLevel call creates this key and ends newbie mode for good.
        return !mSPUtils.contains(KEY_USER_LEVEL);
    }

    public void loadBoards(Context context) {
        if (DealExperiment.getInstance().getStrategy() != 1)
            return;

        mWinBoards = loadBoards(context, "board/levels.txt");
        mWinBoards_newbie = loadBoards(context, "board/newbie.txt");
    }

    public void onGameEnd(Calvenex game, boolean won) {
        if (DealExperiment.getInstance().getStrategy() != 1)
            return;

        if (game.getGameMode() != 1 && game.getGameMode() != 2)
            return;

        // Newbies gain no statistics here; the only change is promotion to level 1 once the index
        // has passed the last newbie board.
        if (isNewbie()) {
            int newbieIndex = getNewbieIndex();
            if (newbieIndex > mWinBoards_newbie.length - 1) {
                //已经结束了，进入1级
                setUserLevel(1);
            }
            return;
        }

        if (won) {
            setWonCount(getWonCount()+1);
            int winStreakCount = getWinStreakCount() + 1;
            setWinStreakCount(winStreakCount);
            // The streak is not reset on promotion, so 5 straight wins raise the level once and 10
            // raise it twice, up to the cap of 8.
            if (winStreakCount % 5 ==0)
                setUserLevel(getUserLevel() + 1);
        } else {
            setLostCount(getLostCount() + 1);
            setWinStreakCount(0);
            setUserLevel(getUserLevel() - 1);
        }

    }

    public void setIndex(int index) {
        if (mWinBoards == null)
            return;

        int level = getUserLevel();
        int maxIndex = level_start_index[level];
        int minIndex = level_start_index[level - 1];
        // At the end of the slice the index wraps to the slice start: at level 1, index 1432
        // becomes 0.
        index = (index < maxIndex) ? index : minIndex;

        String key = KEY_BOARD_INDEX + level;
        mSPUtils.put(key, index);
    }

    public void setUserLevel(int level) {
        // Clamps the level into 1..8, so 9 becomes 8 and 0 becomes 1.
        level = Math.max(1, Math.min(USER_LEVEL_MAX, level));
        mSPUtils.put(KEY_USER_LEVEL, level);
    }

    private String[] loadBoards(Context context, String file) {
        String[] boardArray = null;
        String strBoards = "";
        try {
            InputStream inputStream = context.getAssets().open(file);
            // The whole asset is read into one buffer and split on newline; an empty file or any
            // exception yields null.
            int len = inputStream.available();
            // 创建byte数组
            byte[] buffer = new byte[len];
            // 将文件中的数据读到byte数组中
            inputStream.read(buffer);
            strBoards = new String(buffer, "UTF-8");// 不要忘记编码
            inputStream.close();
            if (!TextUtils.isEmpty(strBoards)) {
                boardArray = strBoards.split("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boardArray;
    }
}
