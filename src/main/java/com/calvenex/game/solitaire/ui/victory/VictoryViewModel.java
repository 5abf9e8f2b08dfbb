/*
 * Holds the victory screen's state as LiveData for the views and grants the win's coins through
 * the shared TransactionManager. init(ViewObject) must run first: it fills the display values,
 * sets which button is visible and highlighted, and enables the buttons. The click handlers depend
 * on the stored ViewObject. Done grants the base bonus at once. Watch video asks the view to show
 * a reward ad, and onRewardAdDismiss then grants the base or the tenfold bonus. After a grant,
 * bonusAnimEvent fires directly, or for the tenfold case the double tag and hintDoubleTagEvent
 * come first, and the view calls onDoubleBonusHintFinish to fire it. onCoinAnimFinish ends the
 * flow with finishEvent.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.game.VictoryRewardCalculator;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.TimeFormatUtil;

import java.util.Locale;
import java.util.Objects;

/**
 * Scoped to the activity by the fragments, so every victory fragment reads and writes the same
 * instance.
 */
public class VictoryViewModel extends AndroidViewModel {
    /**
     * Button state flags; isButtonEnable is false before init and again after any choice, so only
     * one grant comes from the buttons.
     */
    public final MutableLiveData<Boolean> isDoubleTagVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isWatchButtonVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isHighlightWatchVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isHighlightDone = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isButtonEnable = new MutableLiveData<>();

    /**
     * One-shot signals: the payload is a fresh Object except bonusAnimEvent, which carries the
     * number of coins granted.
     */
    public final EventLiveData<Integer> bonusAnimEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> showRewardAdEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> hintDoubleTagEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> finishEvent = new EventLiveData<>(true);

    /**
     * Set once from the current balance in the constructor and not updated by this class
     * afterwards.
     */
    public final MutableLiveData<Integer> coinCount = new MutableLiveData<>();

    public final MutableLiveData<Boolean> isNewRecord = new MutableLiveData<>();
    public final MutableLiveData<String> score = new MutableLiveData<>();
    public final MutableLiveData<String> maxScore = new MutableLiveData<>();
    public final MutableLiveData<String> time = new MutableLiveData<>();
    public final MutableLiveData<String> moveCount = new MutableLiveData<>();
    public final MutableLiveData<String> bonus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSuperBonus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDraw3 = new MutableLiveData<>();

    private final TransactionManager transactionManager;

    /**
     * Null until init; addCoin and the click handlers read it without a check.
     */
    @Nullable
    private ViewObject vo = null;
    /**
     * Coins granted by the last addCoin, kept so onDoubleBonusHintFinish can start the coin
     * animation after the tag hint.
     */
    @Nullable
    private Integer bonusCount = null;

    public VictoryViewModel(@NonNull Application application) {
        super(application);
        transactionManager = TransactionManager.getInstance(application);
        coinCount.setValue(transactionManager.getCoinCount().getValue());
        // Buttons stay disabled until init supplies a result.
        isButtonEnable.setValue(false);
        isDoubleTagVisible.setValue(false);
    }

    /**
     * Result of the finished game, passed in a Parcel; writeToParcel and the Parcel constructor
     * must use the same field order and types.
     */
    public static class ViewObject implements Parcelable {
        private final boolean draw3;
        private final int baseBonus;
        private final int moveCount;
        private final int score;
        private final int time;
        private final int maxScore;
        private final boolean isSuperBonus;

        public ViewObject(boolean draw3, int baseBonus, boolean isSuperBonus, int moveCount, int score, int time, int maxScore) {
            this.draw3 = draw3;
            this.baseBonus = baseBonus;
            this.moveCount = moveCount;
            this.score = score;
            this.time = time;
            this.maxScore = maxScore;
            this.isSuperBonus = isSuperBonus;
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, with booleans stored as a
         * byte where nonzero means true.
         */
        private ViewObject(Parcel in) {
            draw3 = in.readByte() != 0;
            baseBonus = in.readInt();
            moveCount = in.readInt();
            score = in.readInt();
            time = in.readInt();
            maxScore = in.readInt();
            isSuperBonus = in.readByte() != 0;
        }

        public static final Creator<ViewObject> CREATOR = new Creator<ViewObject>() {
            @Override
            public ViewObject createFromParcel(Parcel in) {
                return new ViewObject(in);
            }

            @Override
            public ViewObject[] newArray(int size) {
                return new ViewObject[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (draw3 ? 1 : 0));
            dest.writeInt(baseBonus);
            dest.writeInt(moveCount);
            dest.writeInt(score);
            dest.writeInt(time);
            dest.writeInt(maxScore);
            dest.writeByte((byte) (isSuperBonus ? 1 : 0));
        }
    }

    /**
     * Commits a one-off transaction and returns its amount; multiple gives baseBonus times ten,
     * for example 25 becomes 250, otherwise the base bonus unchanged.
     */
    private int addCoin(boolean multiple) {
        final int coinChange = multiple ? (int) (vo.baseBonus * 10.0F) : vo.baseBonus;
        TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return coinChange;
            }
        };
        transactionManager.commit(transaction);
        return coinChange;
    }

    /**
     * The tenfold grant only shows the double tag and its hint here; the coin animation waits for
     * onDoubleBonusHintFinish, while a plain grant starts it at once.
     */
    private void dispatchAddCoinAnim(boolean multiple, int coinChange) {
        if (multiple) {
            isDoubleTagVisible.setValue(true);
            hintDoubleTagEvent.setValue(new Object());
            return;
        }
        bonusAnimEvent.setValue(coinChange);
    }

    public void init(ViewObject viewObject) {
       vo = viewObject;
       // Strictly greater, so a score equal to the old best, such as 500 against 500, is not a new
       // record.
       isNewRecord.setValue(viewObject.score > viewObject.maxScore);
       score.setValue(String.valueOf(viewObject.score));
       maxScore.setValue(String.valueOf(viewObject.maxScore));
       // Shown as minute:second from the time value, both parts formatted by TimeFormatUtil.
       time.setValue(String.format(Locale.getDefault(), "%1$s:%2$s",
               TimeFormatUtil.formatMinute(viewObject.time),
               TimeFormatUtil.formatSecond(viewObject.time)));
       moveCount.setValue(String.valueOf(viewObject.moveCount));
       bonus.setValue(String.valueOf(viewObject.baseBonus));
       isDraw3.setValue(viewObject.draw3);
       isSuperBonus.setValue(viewObject.isSuperBonus);
       // With a super bonus the watch button shows and is highlighted and Done is not; otherwise
       // only Done is highlighted.
       isWatchButtonVisible.setValue(viewObject.isSuperBonus);
       isHighlightDone.setValue(!viewObject.isSuperBonus);
       isHighlightWatchVideo.setValue(viewObject.isSuperBonus);
       isButtonEnable.setValue(true);
       int wincount = GameStat.getInstance(getApplication()).getWinCount();
       if (vo.isSuperBonus) {
           Flurry42.logEnterVictorySuperBonus(viewObject.draw3);
       }
    }

    /**
     * Always grants the base bonus, never the tenfold one; the log and calculator call happen only
     * for a super bonus.
     */
    public void onDoneClick() {
        if (isSuperBonus.getValue()) {
            // The third argument is whether the install version is above 31.
            Flurry42.logVictoryButtonClick(vo.draw3, false, AppVersion.getInstallVersion() > 31);
            VictoryRewardCalculator.getInstance().closeVictroyDialogWithoutDouble(getApplication());
        }
        isHighlightWatchVideo.setValue(false);
        isHighlightDone.setValue(false);
        isButtonEnable.setValue(false);
        bonusCount = addCoin(false);
        dispatchAddCoinAnim(false, bonusCount);
    }

    /**
     * Grants nothing here; the coins come later in onRewardAdDismiss once the ad closes.
     */
    public void onWatchVideoClick() {
        Flurry42.logVictoryButtonClick(vo.draw3, true, AppVersion.getInstallVersion() > 31);
        isHighlightDone.setValue(false);
        isHighlightWatchVideo.setValue(false);
        isButtonEnable.setValue(false);
        showRewardAdEvent.setValue(new Object());
    }

    public void onCoinAnimFinish() {
        finishEvent.setValue(new Object());
    }

    public void onDoubleBonusHintFinish() {
        // Throws NullPointerException with this message if no coins have been granted yet.
        Objects.requireNonNull(bonusCount, "bonus count == null");
        bonusAnimEvent.setValue(bonusCount);
    }

    /**
     * rewardUser true grants ten times the base bonus and goes through the double tag path; false
     * grants the base bonus as Done does.
     */
    public void onRewardAdDismiss(boolean rewardUser) {
        isButtonEnable.setValue(false);
        bonusCount = addCoin(rewardUser);
        dispatchAddCoinAnim(rewardUser, bonusCount);
    }
}
