/*
 * Keeps one eagerly created instance that tracks a bonus countdown and the stored counters that
 * decide when a larger victory reward may appear. While the countdown runs, its multiplier raises
 * calculateBonus, and each tick hands the remaining time to remainingMillis. The counters live in
 * the "victroy-bonus" preferences. Closing the dialog without doubling raises the skip count,
 * checkSuperBonus spends it, and resetSkipWinCount sets both counters back to 1.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.q;

import com.calvenex.game.solitaire.util.AppInfo;

/**
 * 胜利动画的奖励计算类。
 * 记录胜利动画的双倍奖励剩余时长，以及双倍奖励按钮的连击次数和剩余次数，
 * 为每次胜利动画计算具体奖励金币数。(注意这个类是单例)
 *
 */
public class VictoryBonus {
    // 单例
    private static final VictoryBonus instance = new VictoryBonus();

    /**
     * Non-null only while a countdown runs; onFinish clears it, and calculateBonus relies on that
     * to decide whether to apply a multiplier.
     */
    private BonusTimer timer = null;

    // 双倍奖励剩余时长，计时结束后为null
    private final q<Long> remainingMillis = new q<>();

    private class BonusTimer extends CountDownTimer {
        final float multiplier;

        private BonusTimer(long millisUntilFinished, float multiplier) {
            // Ticks every 500 ms.
            super(millisUntilFinished, 500);
            this.multiplier = multiplier;
        }

        @Override
        public void onTick(long l) {
            remainingMillis.b(l);
        }

        @Override
        public void onFinish() {
            timer = null;
            remainingMillis.b(null);
        }
    }

    private VictoryBonus() {
        remainingMillis.b(null);
    }

    //重置连续胜利动画次数
    public void resetSkipWinCount(Context context) {
        Log.d("hhh","resetSkipWinCount");
        SharedPreferences prefs =
                context.getSharedPreferences("victroy-bonus", Context.MODE_PRIVATE);
        prefs.edit().putInt("key_skip_win_count", 1).putInt("key_remaining_skip_win_count", 1).
                apply();
    }


    public static VictoryBonus getInstance() {
        return instance;
    }

    /**
     * 游戏胜利后，开始计时
     */
    public void startBonusTimer(long durationInMillis, float multiplier) {
        if (timer != null) {
            // Cancelling the old timer keeps a single countdown; a cancelled CountDownTimer does
            // not call onFinish, so the field simply passes to the new timer.
            timer.cancel();
        }
        timer = new BonusTimer(durationInMillis, multiplier);
        timer.start();
    }

    /**
     * 计算本次胜利的最终获得的奖励金币数
     */
    public int calculateBonus(boolean isSuperBonus) {
        int bonus = isSuperBonus ? 20 : 10;
        // For example, a regular win with multiplier 0.5 gives (int)(10 * 1.5) = 15. The cast
        // truncates, so 10 * 1.25 becomes 12.
        if (timer != null) {
            // 返回奖励
            bonus = (int)(bonus * (1 + timer.multiplier));
        }
        return bonus;

    }

    // 剩余跳过次数大于0时，本次不出现大奖励，并减少剩余跳过次数
    public boolean checkSuperBonus(Context context, int winCount) {
        Log.d("hhh","checkSuperBonus");
        //如果是新安装用户，且胜利次数不超过3，大奖励都不出现
        if (AppInfo.getInstallVersionCode() >=42 && winCount <= 3) {
            Log.d("hhh","newUser winCount <= 3");
            // This early return leaves the stored counter untouched.
            return false;
        }

        SharedPreferences prefs =
                context.getSharedPreferences("victroy-bonus", Context.MODE_PRIVATE);
        int remainingSkipWinCount =
                prefs.getInt("key_remaining_skip_win_count", 0);
        Log.d("hhh","remainingSkipWinCount:"+remainingSkipWinCount);
        // With 2 remaining, the calls return false (storing 1), false (storing 0), then true; a
        // true result leaves the counter at 0.
        if (remainingSkipWinCount > 0) {
            prefs.edit().putInt("key_remaining_skip_win_count", remainingSkipWinCount - 1).apply();
            return false;
        }

        return true;
    }

    /**
     * 用户没有点击双倍奖励按钮直接关闭胜利弹窗
     */
    public void closeVictoryDialogWithoutDouble(Context context) {
        Log.d("hhh","closeVictroyDialogWithoutDouble");
        SharedPreferences prefs =
                context.getSharedPreferences("victroy-bonus", Context.MODE_PRIVATE);
        int skipWinCount = prefs.getInt("key_skip_win_count", 0);
        skipWinCount += 1;
        // Starting from 0 when unset, the first close stores 1, the next stores 2, and later
        // closes stay at 3. Both keys get the same value, so that many later checks return false.
        skipWinCount = Math.min(skipWinCount, 3);
        prefs.edit().putInt("key_skip_win_count", skipWinCount).
                putInt("key_remaining_skip_win_count", skipWinCount).apply();
        Log.d("hhh","skipWinCount:"+skipWinCount);
    }
}
