/*
 * Reports a win to Adjust only when the total win count from GameData reaches a milestone,
 * tracking an event whose token ends in that count. Other counts are only logged.
 */
package com.calvenex.game.solitaire.statistics;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calvenex.game.solitaire.game.GameData;

import java.util.Arrays;
import java.util.HashSet;

public class AdjustReport {
    /**
     * Each milestone has its own event token, named after the count.
     */
    private static HashSet<Integer> validWinCounts = new HashSet<>(Arrays.asList(10, 20, 50, 120, 250, 500));
    public static void logGameWin() {
        int winCount = GameData.getInstance().getWinCount();
        if (!validWinCounts.contains(winCount)) {
            Log.d("adjust","获胜次数:" + winCount);
            return;
        }
        trackWinMilestone(winCount);
    }

    private static void trackWinMilestone(int winCount) {
        // The set is checked again here, so a token is only ever built for a milestone.
        if (!validWinCounts.contains(winCount)) {
            return;
        }

        // For example, the 50th win sends ADJUST_EVENT_TOKEN_WIN_50.
        String token = "ADJUST_EVENT_TOKEN_WIN_" + winCount;

        Adjust.trackEvent(new AdjustEvent(token));
        Log.d("adjust","Adjust事件: WINCOUNT" + winCount);
    }
}
