package com.calvenex.game.solitaire.analytics;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calvenex.game.solitaire.game.GameDataPrefs;

import java.util.Arrays;
import java.util.HashSet;

public class WinCountTracker {
    /**
     * Every milestone here needs a matching case in trackWinMilestone, or the token would be null.
     */
    private static HashSet<Integer> validWinCounts = new HashSet<>(Arrays.asList(10, 20, 50, 120, 250, 500));
    public static void reportWinCount() {
        int winCount = GameDataPrefs.getWinCount();
        // Only exact counts report. The method has no once-only guard, so calling it again at the
        // same count sends the event again.
        if (!validWinCounts.contains(winCount)) {
            Log.d("adjust","获胜次数:" + winCount);
            return;
        }
        trackWinMilestone(winCount);
    }

    private static void trackWinMilestone(int winCount) {
        if (!validWinCounts.contains(winCount)) {
            return;
        }

        String token = null;
        token = switch(winCount) {
            case 10 -> "ADJUST_EVENT_TOKEN_WIN_10";
            case 20 -> "ADJUST_EVENT_TOKEN_WIN_20";
            case 50 -> "ADJUST_EVENT_TOKEN_WIN_50";
            case 120 -> "ADJUST_EVENT_TOKEN_WIN_120";
            case 250 -> "ADJUST_EVENT_TOKEN_WIN_250";
            case 500 -> "ADJUST_EVENT_TOKEN_WIN_500";
            default -> null;
        };

        Adjust.trackEvent(new AdjustEvent(token));
        Log.d("adjust","Adjust事件: WINCOUNT" + winCount);
    }
}
