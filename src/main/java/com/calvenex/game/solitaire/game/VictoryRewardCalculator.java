/*
 * Works out the victory bonus and decides when a win skips the super bonus. calculate returns a
 * base of 10 for draw-one or 20 for draw-three, multiplied by multiplier + 1 while a countdown
 * started by countDownMulti is running. The timer publishes the remaining milliseconds through
 * LiveData and clears itself when it finishes. Skip counts live in their own preferences file:
 * closing the dialog without doubling raises the skip count (capped at 3) and the remaining skips,
 * checkSuperBonus uses up one remaining skip per call, and resetSkipWinCount sets both to 1.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.util.AppVersion;

public class VictoryRewardCalculator {
    private static final String KEY_SKIP_WIN_COUNT="key_skip_win_count";
    private static final String KEY_REMAINING_SKIP_WIN_COUNT="key_remaining_skip_win_count";
    private static final String VICTROY_BONUS_SP_NAME="victroy-bonus";
    private static final int VICTORY_BASE_BONUS_DRAW_1 = 10;
    private static final int VICTORY_BASE_BONUS_DRAW_3 = 20;
    private static final VictoryRewardCalculator INSTANCE = new VictoryRewardCalculator();
    public static VictoryRewardCalculator getInstance(){
        return INSTANCE;
    }
    private BonusCountDownTimer countDown = null;
    private final MutableLiveData<Long> countDownLiveData = new MutableLiveData<>();
    private VictoryRewardCalculator(){
        // A null value means no countdown is running; onFinish puts it back to null.
        countDownLiveData.setValue(null);
    }

    public int calculate(boolean draw3){
        int baseBonus = draw3? VICTORY_BASE_BONUS_DRAW_3: VICTORY_BASE_BONUS_DRAW_1;
        // The field is read once into a local, so a timer finishing between the null check and the
        // multiplier read cannot cause a NullPointerException.
        BonusCountDownTimer timer = countDown;
        // The cast truncates: for draw three with multiplier 1.5, (2.5 × 20) = 50; for draw one
        // with multiplier 0.25, 1.25 × 10 = 12.5, which becomes 12.
        int multi = (timer != null) ? (int)((timer.multiplier + 1) * baseBonus) : baseBonus;
        return multi;
    }

    public boolean checkSuperBonus(Context context,int winCount){
        Log.d("hhh", "checkSuperBonus");
        boolean newUser=AppVersion.getInstallVersion()>=42;
        // Installs at version 42 or later get no super bonus on their first three wins, and this
        // early return does not use up a remaining skip.
        if(newUser&&winCount<=3){
            Log.d("hhh", "newUser winCount <= 3");
            return false;
        }
        SharedPreferences sharedPreferences=context.getSharedPreferences(VICTROY_BONUS_SP_NAME,Context.MODE_PRIVATE);
        int remainingSkipWinCount=sharedPreferences.getInt(KEY_REMAINING_SKIP_WIN_COUNT,0);
        Log.d("hhh", "remainingSkipWinCount:"+remainingSkipWinCount);
        // Each call with skips left uses one up. For example, a remaining count of 2 makes the
        // next two calls return false and the third return true.
        if(remainingSkipWinCount>0){
            remainingSkipWinCount--;
            sharedPreferences.edit().putInt(KEY_REMAINING_SKIP_WIN_COUNT,remainingSkipWinCount).apply();
            return false;
        }
        return true;
    }

    public void closeVictroyDialogWithoutDouble(Context context){
        Log.d("hhh", "closeVictroyDialogWithoutDouble");
        SharedPreferences sharedPreferences=context.getSharedPreferences(VICTROY_BONUS_SP_NAME,Context.MODE_PRIVATE);
        int skipWinCount=sharedPreferences.getInt(KEY_SKIP_WIN_COUNT,0)+1;
        // The count goes 1, 2, 3, then stays at 3, and the remaining skips are overwritten with
        // it, discarding any still left.
        skipWinCount=Math.min(skipWinCount,3);
        sharedPreferences.edit().putInt(KEY_SKIP_WIN_COUNT,skipWinCount).putInt(KEY_REMAINING_SKIP_WIN_COUNT,skipWinCount).apply();
        Log.d("hhh", "skipWinCount:"+skipWinCount);
    }

    public void resetSkipWinCount(Context context){
        Log.d("hhh", "resetSkipWinCount");
        SharedPreferences sharedPreferences=context.getSharedPreferences(VICTROY_BONUS_SP_NAME,Context.MODE_PRIVATE);
        // After a reset, the next checkSuperBonus call is skipped once.
        sharedPreferences.edit().putInt(KEY_SKIP_WIN_COUNT,1).putInt(KEY_REMAINING_SKIP_WIN_COUNT,1).apply();
    }

    /**
     * 启动一个倒计时，倒计时期间 calculate 按 (multi + 1) 倍计算奖励。
     *
     * @param duration 倒计时持续的时间，单位毫秒
     * @param multi 奖励乘数
     */
    public void countDownMulti(long duration,float multi){
        // The previous timer is cancelled so that two timers cannot both publish ticks; the new
        // timer also replaces the multiplier.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new BonusCountDownTimer(duration, multi);
        countDown.start();
    }

    public LiveData<Long> observeCountDown(){
        return countDownLiveData;
    }


    /**
     * 倒计时，保存奖励乘数并发布剩余时间
     */
    private class BonusCountDownTimer extends CountDownTimer{
        final float multiplier;

        private BonusCountDownTimer(long millisInFuture, float multiplier){
            // Ticks every 500 ms, so the LiveData updates twice a second.
            super(millisInFuture, 500);
            this.multiplier = multiplier;
        }

        @Override
        public void onFinish() {
            // Clearing the field ends the multiplier, and calculate falls back to the base bonus.
            VictoryRewardCalculator.this.countDown = null;
            countDownLiveData.setValue(null);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownLiveData.setValue(millisUntilFinished);
        }
    }
}
