/*
 * Connects a solitaire board model to its view. Touches, taps and button presses become model
 * moves, which are pushed to the undo history and passed to the view through updateGameView. The
 * view then calls back into onAnimationFinished, which continues auto-complete steps, quick-play
 * moves and multi-step hints. A main-looper Handler created in initData carries the timer tick,
 * delayed hints, continuous undo, the end-of-game ad and orientation-lock checks, so initData must
 * run before any method that posts to it. The presenter also records win and loss statistics,
 * daily challenge results, billing callbacks and setting changes.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.anim.ScoreAnimator;
import com.calvenex.game.solitaire.billing.BillingErrorEvent;
import com.calvenex.game.solitaire.billing.BillingManager;
import com.calvenex.game.solitaire.billing.BillingRestoreSuccessEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepository;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryImpl;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.event.OrientationLockEvent;
import com.calvenex.game.solitaire.event.RemoveAdEvent;
import com.calvenex.game.solitaire.game.GameAudioManager;
import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.game.GameLifeEvent;
import com.calvenex.game.solitaire.game.K3BoardProvider;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.game.VictoryRewardCalculator;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.cache.CardBackCache;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.AdjustReport;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.strategy.DealExperiment;
import com.calvenex.game.solitaire.strategy.DifficultyExperiment;
import com.calvenex.game.solitaire.strategy.EarlyGameDifficultyStrategy_v4_24_0;
import com.calvenex.game.solitaire.strategy.UndoBtnStrategy;
import com.calvenex.game.solitaire.ui.setting.RedPointHelper;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.calvenex.game.solitaire.util.DrawStat;
import com.calvenex.game.solitaire.util.GameStateHelper;
import com.calvenex.game.solitaire.util.GameUtility;
import com.calvenex.game.solitaire.util.NoDoubleClickUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.util.UpdateUtils;
import com.calvenex.game.solitaire.util.Utils;
import com.calvenex.game.solitaire.view.CardView;
import com.talsaren.calvenex.solitaire.R;
import com.ly.updatechecker.UpdateChecker;

import dailydata.DailyChallengeLevelData;
import dailydata.DaoMaster;
import dailydata.DaoSession;
import dailyquest.DailyQuestManager;
import dailyquest.QuestType;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import image.ImageResourceProvider;

import org.cydadex.library.hep.CardAnimationHelper;
import org.cydadex.library.hep.until.RtUtil;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Connects the game view to the Calvenex model. It handles input, hints, auto-complete, stats,
 * billing and orientation prompts; the main-thread handler drives delayed work.
 */
public class GamePresenter implements CalvenexSettings.OnSettingChangeListener {

    private static final String TAG = "GamePresenter";

    /**
     * Animation timings in milliseconds, public so the view can read them; dealCard picks
     * DEAL_ANIM_LEFT_DURATION instead of DEAL_ANIM_DURATION when left-hand mode is on.
     */
    public static final int DEAL_ANIM_DURATION = 100;
    public static final int DEAL_ANIM_LEFT_DURATION = 150;
    public static final int CONF_CHANGED_ANIM_DURATION = 100;
    public static final int HINT_INFO_TIME = 100;
    public static final int MOVE_TIME = 700;
    public static final int FIRST_IN_ANIM_DURATION = 10;
    public static final int ON_UNDO_ANIM_DURATION = 200;
    public static final int TOUCH_RELEASE_ANIM_DURATION = 250;


    /**
     * Handler delays in milliseconds. The idle-hint delay drops from 15 s to 5 s during a guide
     * game (see resetDelayHintEvent), and the orientation prompt waits 3 s so a brief tilt does
     * not post it.
     */
    private static final int DELAY_CONTINUOUS_UNDO = 200;
    private static final int DELAY_HINT_PLAY = 5000;
    private static final int DELAY_HINT_TOUCH = 15000;
    private static final int DELAY_HINT_TOUCH_GUIDE = 5000;
    private static final int DELAY_ORIENTATION_LOCK = 3000;

    /**
     * Message codes for mHandler. Each case in its handleMessage switch is keyed by one of these,
     * and messages are removed or checked by value, so the codes must stay distinct.
     */
    private static final int MSG_UPDATE_GAME_TIME = 1000;
    private static final int MSG_SHOW_AD = 1001;
    private static final int MSG_HINT_PLAY = 2000;
    private static final int MSG_HINT_TOUCH = 3000;
    private static final int MSG_CONTINUOUS_UNDO = 3005;
    private static final int MSG_ORIENTATION_LOCK = 3006;


    /**
     * Name of the SharedPreferences file opened in the constructor and shared with
     * GameTimerController.
     */
    private static final String SP_NAME = "game-view-record";


    /**
     * Set while a deal or an auto-complete chain runs. The hint, undo, magic and menu handlers
     * return early while it is true, and onDealAnimationEnd or onAnimationFinished clears it.
     */
    private boolean mDisableUserInput = false;
    /**
     * True from onAutoCompleteClick until eachCompleteMove finds the game done; it keeps
     * tryAutoComplete and updateAutoBtn from starting or offering a second chain.
     */
    private boolean mIsAutoCompleting = false;
    /**
     * Whether any card has left the stock and waste since the last recycle. isDrawCardAvailable
     * reads it so that a draw or recycle is suggested only while another pass could still change
     * the board.
     */
    private boolean mIsRoundDrawMove = true;
    /**
     * Best score as it stood before the current win was counted. onGameWin captures it and the
     * victory dialog compares against it.
     */
    private int lastMaxScore = 0;
    /**
     * Quick-play state. isQuickPlaying is set while quickPlayMove has a move in flight. A touch,
     * drag or undo sets cancelQuickPlay, and the next quickPlayMove call consumes that flag and
     * stops the chain instead of moving.
     */
    boolean isQuickPlaying;
    boolean cancelQuickPlay;
    /**
     * The three listeners are kept in fields so onDestroy removes the same instances that onCreate
     * registered. The card-face name is parsed with Integer.valueOf, so a face whose name is not a
     * decimal integer throws NumberFormatException here.
     */
    private final ImageResourceManager.OnImageChangeListener<ImageResourceManager.CardFace> cardFaceChangeListener
            = cardFace -> onCardForegroundChanged(Integer.valueOf(cardFace.getName()));
    private final ImageResourceManager.OnImageChangeListener<ImageResourceManager.CardBack> cardBackChangeListener
            = cardBack -> onCardBackChange();
    private final ImageResourceManager.OnImageChangeListener<ImageResourceManager.Background> backgroundChangeListener
            = background -> loadGameBack();


    private Activity mActivity;
    private final SharedPreferences gameViewRecord;
    private Handler mHandler;
    private final RtUtil mRtUtil;
    private final GameAdStrategy mGameAdStrategy;

    private CalvenexSettings mSettings;
    private boolean mHinting;
    private HintsShower mHintsShower;
    /**
     * Public board model. Only initData assigns a new object; playGame, replay and the daily
     * challenge re-deal the same object through freshGame or replayGame.
     */
    public Calvenex mGame;

    private Daily mDaily;
    private GameStat mGameStatistics;
    /**
     * Source tag of the latest purchase request from buyInApp. It is reported when the remove-ads
     * purchase is acknowledged.
     */
    private String mLastBilling;
    /**
     * Board lists filled in loadSettings. mDailyChallengeBoards is indexed by day offset in
     * playDailyChallengeGame, and mGuideBoard holds the fixed deal for the beginner guide.
     */
    private String[] mWinBoards;
    private String[] mDailyChallengeBoards;
    private String mGuideBoard;
    /**
     * Wins counted only during this presenter's lifetime; each win passes the count to the ad
     * strategy.
     */
    private int mWinCount;
    /**
     * Stock plus waste card count at the last recycle or deal, the baseline that
     * updateRoundDrawMove compares against.
     */
    private int mLastStockWasteTotalCount;
    private final GameTimerController mGameTimer;
    private final VictoryRewardCalculator victoryRewardCalculator;

    /**
     * True when initData found no saved game. onUIDrawed then keeps the cards hidden until
     * onBeginnerGuidanceFinish shows them.
     */
    private boolean firstOpen = false;
    private final TransactionManager transactionManager;
    private BillingManager mBillingManager;
    private final ImageResourceManager imageResourceManager;
    private GameView mGameView;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Only wires collaborators that need the activity. The handler, settings and game model are
     * created later in initData, so the presenter cannot be used until that call.
     */
    public GamePresenter(GameView gameView, AppCompatActivity activity) {
        this.mGameView = gameView;
        this.mActivity = activity;
        gameViewRecord = activity.getSharedPreferences(SP_NAME, 0);
        mRtUtil = RtUtil.getInstance(this.mActivity);
        mGameAdStrategy = new GameAdStrategy(this, this.mGameView);
        mGameTimer = new GameTimerController(this, gameViewRecord);
        transactionManager = TransactionManager.getInstance(activity);
        imageResourceManager = ImageResourceProvider.getImageResourceManager(this.mActivity);
        victoryRewardCalculator = VictoryRewardCalculator.getInstance();
    }

    /**
     * Drops a pending idle hint and stops any glow or finger animation, but leaves mHinting as it
     * is; stopHintAnimation is the variant that also ends a step-by-step hint.
     */
    private void cancelHintWork() {
        mHandler.removeMessages(MSG_HINT_TOUCH);
        mGameView.stopHintAnimation();
    }

    /**
     * Decides whether to show the update dialog. For update type 2, each non-push call raises a
     * stored counter, and the dialog shows when that counter is a multiple of the checker's
     * interval; with an interval of 3, the third, sixth and ninth new rounds show it. Types 1 and
     * 2 show on every push call and type 3 shows on every call. Whether the shown dialog came from
     * a push is recorded.
     */
    private void checkAppUpdate(boolean isPush) {
        UpdateChecker updateChecker = UpdateChecker.getInstance();
        int updateType = updateChecker.getUpdateType();

        int updateInterval = UpdateUtils.getUpdateInterval();
        if (updateType == 2 && !isPush) {
            updateInterval++;
            UpdateUtils.setUpdateInterval(updateInterval);
        }

        if (updateType == 1 && isPush
                || updateType == 2 && isPush
                || ((updateType == 2) && (updateInterval % updateChecker.getInterval() == 0))
                || updateType == 3) {
            String title = updateChecker.getUpdateTitle(mActivity);
            String content = updateChecker.getUpdateContent(mActivity);
            String positiveBtnText = updateChecker.getUpdatePositiveBtnText(mActivity);
            String negativeBtnText = updateChecker.getUpdateNegativeBtnText(mActivity);
            mGameView.showUpdateDialog(updateType, isPush, title, content, positiveBtnText, negativeBtnText);

            // 记录此次弹框是否为推送
            updateChecker.setUpdatePushShow(isPush);
        }
    }

    /**
     * consumeReward runs before the dialog is shown, so the reward is offered once. The amount 200
     * goes both to the dialog and to the reward text.
     */
    private void checkAppUpdateReward() {
        if (UpdateChecker.getInstance().hasReward()) {
            UpdateChecker.getInstance().consumeReward();
            mGameView.showUpdateRewardDialog(200, UpdateChecker.getInstance().getRewardContent(200),
                    UpdateChecker.getInstance().getRewardBtnText(mActivity));
        }
    }

    /**
     * Shows the card-back removal notice at most once, and only if one of the two listed card
     * backs was bought. The flag is set before the dialog, so later calls return at the first
     * check.
     */
    private void checkDeletedCardback() {
        if (GameData.getInstance().hasShowCardbackDeleteMsg()) {
            return;
        }
        Set<String> set = imageResourceManager.listPurchasedCardBack();
        if (set.contains("cardback26") || set.contains("cardback27")) {
            GameData.getInstance().setHasShowCardbackDeleteMsg(true);
            mGameView.showMessageDialog(mActivity.getString(R.string.msg_remove_cardback));
        }
    }

    /**
     * 谷歌支付在调用接口前检查是否合法
     *
     * @return 是否谷歌服务可用
     */
    private boolean checkGooglePlayOk() {
        Log.d("hhh", "checkGooglePlayOk:" + (mBillingManager != null && mBillingManager.isReady()));
        return mBillingManager != null && mBillingManager.isReady();
    }

    /**
     * 以逐次一步的方式完成牌局。<br>
     * 本函数完成一步即退出，故需要配合动画结束回调<br>
     * 优先级为：先寻找自动动作，再移动stock至waste，最后回收废弃牌<br>
     */
    private void eachCompleteMove() {
        // Each call makes one move and returns. onAnimationFinished calls it again with animType 1
        // until alreadyDone holds, and only then is input unlocked and the chain ended.
        if (mGame.alreadyDone()) {
            GameAudioManager.getInstance().stopAutoCompleting();
            mDisableUserInput = false;
            mIsAutoCompleting = false;
            return;
        }

        // Input stays locked for the whole chain, not just this step.
        mDisableUserInput = true;
        // 寻找自动动作
        MoveInfo moveInfo = mGame.completeEach();
        // completeEach found no move, so the top waste card is tried next, then a deal, then a
        // recycle.
        if (moveInfo == null) {
            // 废弃牌不为空时，尝试自动移动其顶牌
            if (!mGame.waste().isEmpty()) {
                // The last element of the waste list is its top card.
                moveInfo = mGame.autoAction(mGame.waste().get(mGame.waste().size() - 1));
            }
            if (moveInfo == null) {
                // 手牌堆仍有牌，翻牌
                if (!mGame.stock().isEmpty()) {
                    // The deal and recycle branches push their own history entry, because the
                    // MoveInfo built for them carries no cards and only describes the animation.
                    MoveActionExt moveActionExt = getStockToWasteMoveAction(mGameView.getCardViewMap());
                    mGame.pushAction(Collections.singletonList(moveActionExt));
                    moveInfo = new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_STOCK,
                            MoveAction.Position.POS_WASTE, false);
                } else {
                    // 此时手牌堆已空，需要回收牌
                    MoveActionExt moveRecycleAction = getWastBackToStockMoveAction(mGameView.getCardViewMap());
                    mGame.pushAction(Collections.singletonList(moveRecycleAction));
                    moveInfo = new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_WASTE,
                            MoveAction.Position.POS_STOCK, false);
                }
            }
        }
        // animType 1 marks an auto-complete step, so the animation's end calls this method again.
        updateGameView(moveInfo, AnimatorEnum.HINT_INFO, MoveAction.Position.POS_NONE, -1, 1);
    }

    /**
     * Returns a floating score popup only for an animated, non-undo, single-card move. In mode 4,
     * only a move onto the foundation from another pile shows +5. In other modes that move shows
     * +10 and a waste-to-tableau move shows +5. Everything else returns null, including
     * foundation-to-foundation moves and multi-card runs.
     */
    private Animator generateScoreAnimator(MoveInfo moveInfo, boolean isAnim) {
        if (!isAnim) {
            return null;
        }
        if (moveInfo.isUndo()) {
            return null;
        }
        List<Card> cards = moveInfo.getCardList();
        if (cards.isEmpty() || cards.size() > 1) {
            return null;
        }
        Card card = cards.get(0);
        CardView view = mGameView.getCardViewMap().get(card);
        if (mGame.getGameMode() == 4) {
            if (moveInfo.getToPosition() == MoveAction.Position.POS_FOUNDATION &&
                    moveInfo.getFromPosition() != MoveAction.Position.POS_FOUNDATION) {
                return ScoreAnimator.create(view, ScoreAnimator.Score.FIVE);
            }
        } else {
            if (moveInfo.getToPosition() == MoveAction.Position.POS_FOUNDATION &&
                    moveInfo.getFromPosition() != MoveAction.Position.POS_FOUNDATION) {
                return ScoreAnimator.create(view, ScoreAnimator.Score.TEN);
            }
            if (moveInfo.getToPosition() == MoveAction.Position.POS_TABLEAU &&
                    moveInfo.getFromPosition() == MoveAction.Position.POS_WASTE) {
                return ScoreAnimator.create(view, ScoreAnimator.Score.FIVE);
            }
        }
        return null;
    }

    /**
     * Idle hint posted by MSG_HINT_TOUCH. It glows the first hinted card set. Failing that, it
     * glows the stock top when a deal is possible, or the empty stock spot when a recycle is
     * possible. In mode 4 with draw one, or after two recycles, nothing is shown because the
     * recycle is blocked. The finger pointer appears only in guide games under the listed strategy
     * conditions.
     */
    private void hintUserToTPlayGame() {
        if (!mSettings.isShowHint() || mGame.isWon() || !mGameView.isForeground()) {
            return;
        }

        ArrayList<MoveActionExt> hintList = mGame.hintActions(false);
        if (!hintList.isEmpty()) {
            MoveActionExt moveActionExt = hintList.get(0);
            List<Card> cardList = getMoveCards(moveActionExt);
            mGameView.showGlowAnimation(cardList);
            if (EarlyGameDifficultyStrategy_v4_24_0.getInstance().getStrategy() == 0 ||
                    EarlyGameDifficultyStrategy_v4_24_0.getInstance().isIndiaOrMexicoNewUser()) {
                // The finger needs a card view, so an empty card list skips it.
                if (mGame.isGuide() && cardList.size() > 0) {
                    mGameView.showFingerAnim(mGameView.getCardViewMap().get(cardList.get(0)));
                }
            }
        } else {
            if (!isDrawCardAvailable()) {
                return;
            }
            if (mGame.canDealCard()) {
                // 提示点击手牌堆，因为有牌可以翻出
                mGameView.showGlowAnimation(Collections.singletonList(mGame.stock().get(mGame.stock().size() - 1)));
                if (EarlyGameDifficultyStrategy_v4_24_0.getInstance().getStrategy() == 0 ||
                        EarlyGameDifficultyStrategy_v4_24_0.getInstance().isIndiaOrMexicoNewUser()) {
                    if (mGame.isGuide()) {
                        mGameView.showFingerAnim(mGameView.getCardViewMap().get(mGame.stock().get(mGame.stock().size() - 1)));
                    }
                }
            } else {
                // 提示点击废弃牌堆，因为有牌可以回堆
                if (mGame.getGameMode() == 4
                        && (mGame.drawCnt() == 1 || mGame.getStockRecycleCount() == 2)) {
                    return;
                }
                mGameView.showBottomCardGlowAnimation();
                if (EarlyGameDifficultyStrategy_v4_24_0.getInstance().getStrategy() == 0 ||
                        EarlyGameDifficultyStrategy_v4_24_0.getInstance().isIndiaOrMexicoNewUser()) {
                    if (mGame.isGuide()) {
                        mGameView.showFingerAnim(mGameView.getStockBottomView());
                    }
                }
            }
        }
    }

    /**
     * When no daily progress is saved, an empty record is built so that mDaily and its passed-days
     * list are never null for savePassedDaily.
     */
    private void initDailyChallenge() {
        mDaily = Daily.readDailyFromFile();
        if (mDaily == null) {
            mDaily = new Daily();
            mDaily.setPassedDays(new ArrayList<>());
            mDaily.setRoundIndexes(new ArrayList<>());
            mDaily.setCurrentDayPassed(new ArrayList<>());
        }
    }

    /**
     * Creates the billing manager. Callbacks that touch views or post events do so through
     * runOnUiThread. The block-ad callback marks ads as blocked, removes the ad view and
     * broadcasts RemoveAdEvent. Error and restore callbacks become EventBus events for whichever
     * screen listens.
     */
    private void initInAppPurchase() {
        mBillingManager = new BillingManager(mActivity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.i("BillingManager", "onBillingClientSetupFinished");
            }

            @Override
            public void onConsumeFinished(Purchase purchase, int billingResult) {
                // A billing result of 0 is treated as success; other results are not logged.
                if (purchase != null && billingResult == 0) {
                    Log.i("BillingManager", "Consume successful: " + purchase.toString());
                }
            }

            @Override
            public void onBlockAd() {
                Log.i("BillingManager", "onBlockAd");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRtUtil.setAdBlock();
                        mGameView.removeAdView();
                        EventBus.getDefault().post(new RemoveAdEvent(false));
                    }
                });
            }

            @Override
            public void onAcknowledgeFinished(Purchase purchase, int billingResult) {

                if (purchase != null && billingResult == 0) {
                    Log.i("BillingManager", "Acknowledge successful: " + purchase.toString());
                    // Only the remove-ads product is reported, tagged with the source stored by
                    // buyInApp.
                    if (purchase.getSkus().contains("com.talsaren.calvenex.solitaire.removead")) {
                        Flurry49.logRemoveAdSucceed(mLastBilling);
                    }

                }
            }

            @Override
            public void onError() {
                Log.i("BillingManager", "onError");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BillingErrorEvent());
                    }
                });
            }

            @Override
            public void onRestore() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BillingRestoreSuccessEvent());
                    }
                });
            }
        });
    }

    /**
     * 初始化监听锁屏状态
     */
    private void initOrientationListener() {
        //方向改变的监听器
        mOrientationEventListener = new OrientationEventListener(mActivity, SensorManager.SENSOR_DELAY_NORMAL) {

            // Bucket of the previous reading, kept so a prompt is scheduled once per distinct tilt
            // rather than on every sensor callback.
            private int lastLockedOrientation = -1;

            @Override
            public void onOrientationChanged(int rotation) {
                // Maps the sensor angle to a bucket. Readings below 45 or above 315, and the
                // unknown value -1, give 0. Readings strictly inside the other quarters give 90,
                // 180 or 270. The exact boundaries 45, 135, 225 and 315 give -1. For example, 100
                // gives 90 and 230 gives 270.
                int lockRotation = 0;
                if (rotation <= 315 && rotation >= 45) {
                    if (rotation > 45 && rotation < 135) {
                        lockRotation = 90;
                    } else if (rotation > 135 && rotation < 225) {
                        lockRotation = 180;
                    } else if (rotation > 225 && rotation < 315) {
                        lockRotation = 270;
                    } else {
                        lockRotation = -1;
                    }
                }
                // True when the screen's current rotation already matches the physical tilt.
                // Sensor and display angles run in opposite directions, so display ROTATION_90
                // matches a reading near 270 and ROTATION_270 matches one near 90.
                boolean enableSystemRotation = true;
                switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        enableSystemRotation = 45 > rotation || rotation > 315;
                        break;
                    case Surface.ROTATION_90:
                        enableSystemRotation = Math.abs(rotation - 270) < 45;
                        break;
                    case Surface.ROTATION_180:
                        enableSystemRotation = Math.abs(rotation - 180) < 45;
                        break;
                    case Surface.ROTATION_270:
                        enableSystemRotation = Math.abs(rotation - 90) < 45;
                        break;
                }

                //判断是否系统开启旋转
                if (!enableSystemRotation && rotation != -1) {
                    // The device is tilted away from what is shown, so the lock prompt is posted
                    // after DELAY_ORIENTATION_LOCK, unless this bucket was already handled or a
                    // prompt is pending. Example: at display ROTATION_0, a reading of 100 sets
                    // bucket 90 and posts the message, and later readings from 95 to 130 return
                    // early. Turning back upright removes the pending message before it fires.
                    if (lastLockedOrientation != -1 && lastLockedOrientation == lockRotation){
                        return;
                    }
                    //系统未开启旋转
                    if (!mHandler.hasMessages(MSG_ORIENTATION_LOCK)) {
                        mHandler.sendEmptyMessageDelayed(MSG_ORIENTATION_LOCK, DELAY_ORIENTATION_LOCK);
                    }
                } else {
                    if (mHandler.hasMessages(MSG_ORIENTATION_LOCK)) {
                        mHandler.removeMessages(MSG_ORIENTATION_LOCK);
                    }
                }
                lastLockedOrientation = lockRotation;
            }
        };
        // If the sensor cannot report orientation, the listener stays disabled and no lock prompt
        // is ever posted.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    /**
     * A draw or recycle is worth suggesting only when the stock and waste hold cards and either
     * the stock still has a playable card or a card was played out of them since the last recycle.
     * After a full pass with nothing played, this returns false, and isNoMove can then report a
     * dead board.
     */
    private boolean isDrawCardAvailable() {
        return (mGame.hasPlayableStockCard() || mIsRoundDrawMove) && mGame.getStockWasteCount() > 0;
    }

    private boolean isHinting() {
        return mHinting;
    }

    private void loadCardBg() {
        String fileName = mSettings.getBackCardName();
        mGameView.loadCardBg(fileName);
    }

    private void loadGameBack() {
        ImageResourceManager.Background background = imageResourceManager.getSelectedBackground();
        mGameView.loadGameBg(background);
    }

    /**
     * Maps the orientation setting string to a screen orientation and tells the view the result;
     * any string other than the four listed, including "0", takes the default branch.
     */
    private void loadOrientation(String orientation) {
        switch (orientation) {
            case "2_upside_down":
                GameUtility.updateScreenOrientationSetting(8);
                break;

            case "1":
                GameUtility.updateScreenOrientationSetting(1);
                break;

            case "2":
                GameUtility.updateScreenOrientationSetting(0);
                break;

            case "1_upside_down":
                GameUtility.updateScreenOrientationSetting(9);
                break;

            default:
                GameUtility.updateScreenOrientationSetting(13);
                break;
        }
        mGameView.setOrientation(GameUtility.CurOrientation());
    }

    /**
     * Registers this presenter for setting changes, then applies the card back, orientation,
     * background, timer visibility and card file, and loads the board lists. K3 boards are loaded
     * only when the deal experiment strategy is 1, which is also the only case in which playGame
     * asks K3BoardProvider for a board.
     */
    private void loadSettings() {
        mSettings = CalvenexSettings.getInstance(mActivity);
        mSettings.registerChangeListener(this);

        loadCardBg();

        String orientation = mSettings.getOrientation();
        loadOrientation(orientation);

        loadGameBack();

        // Hide timer and number of moves if disabled in user preferences.
        if (!mSettings.isTimeMoves()) {
            mGameView.showTime(false);
            mGameView.showMovesCounts(false);
        }

        int newCardFile = mSettings.getNewCardFile();
        Card.setNewCardFile(newCardFile);

        if (DealExperiment.getInstance().getStrategy() == 1) {
            K3BoardProvider.getInstance().loadBoards(mActivity);
        }
        // 加载胜局库
        mWinBoards = BoardUtil.loadBoards(mActivity, R.raw.win_calvenex);
        mDailyChallengeBoards = BoardUtil.loadBoards(mActivity, R.raw.daily_format);
        // Fixed deal for the beginner guide, parsed with BoardUtil.parseBoard in
        // onBeginnerGuidanceFinish.
        mGuideBoard = "49 20 24 07 42 51 31 52 30 26 48 41 08 35 27 44 23 17 19 10 28 36 45 32 16 43 03 29 21 01 40 06 02 47 13 39 18 15 14 25 12 04 11 34 38 05 46 33 09 50 22 37";
    }


    /**
     * Runs after the victory flow or the daily bonus. It tells the ad strategy the victory dialog
     * is gone and posts MSG_HINT_PLAY, which prompts a new game after DELAY_HINT_PLAY if the board
     * is still won.
     */
    private void newGameDialog() {
        // 通知下类似牌局开始的状态
        mGameAdStrategy.onVictoryDialogDismiss();
        sendMsgHintForPlayingGame();
    }

    /**
     * Rating type 0 plays the settlement animation at once. Any other type shows the rating dialog
     * first, and onRatingFinish plays the settlement animation afterwards.
     */
    private void onBeforeShowingVictoryDialog() {
        int ratingType = mRtUtil.getRatingType();
        if (ratingType == 0) {
            showSettlementAnim();
        } else {
            mGameView.showRtDialog(ratingType);
        }
    }


    /**
     * Tap handling. It returns true when the tap was consumed, either by a move or by the shake
     * for an immovable card. It returns false when the tap only ended a hint, for stock cards and
     * the stock placeholder, and when tap-to-move is off; onCardViewTouchRelease then carries on
     * with its drag and stock logic.
     */
    private boolean onCardViewClickRelease(CardView cardView) {
        Card card = cardView.getCard();
        if (isHinting()) {
            stopHintAnimation();
            return false;
        }
        if (mGame.stock().contains(card)
                || cardView.getCardType() == Card.Type.TYPE_STOCK
                || !mSettings.isTapMoveOn()) {
            return false;
        }

        // autoAction picks a destination and applies the move. The result is drawn with animType
        // 3, whose end unlocks input and, after a foundation move, may start quick play.
        MoveInfo moveInfo = mGame.autoAction(card);
        if (moveInfo != null) {
            updateOnCardMove(moveInfo.getToPosition());
            updateGameView(moveInfo, AnimatorEnum.MOVE, MoveAction.Position.POS_NONE, -1, 3);
        } else {
            // 这块显示不能移动的动画
            if (card != null) {
                // The shake covers the tapped card plus the cards stacked on it. The tapped card
                // is added first and skipped in the loop, so it is not listed twice.
                ArrayList<Card> cards = mGame.cardListStartWithCard(card);
                List<Card> moveCards = new ArrayList<>();
                moveCards.add(card);
                if (cards != null) {
                    for (Card c : cards) {
                        if (c != card) {
                            moveCards.add(c);
                        }
                    }
                }
                mGameView.showNoAutoMoveAnimation(moveCards);
                // An empty MoveInfo with animType 0 reruns the layout and counters without moving
                // any card.
                MoveInfo mf = new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_NONE,
                        MoveAction.Position.POS_NONE, false);
                updateGameView(mf, AnimatorEnum.MOVE, MoveAction.Position.POS_NONE, -1, 0);
            }

        }
        return true;
    }


    /**
     * Can run more than once for the same board, since onAnimationFinished calls it whenever
     * alreadyDone holds. The isWon guard makes the counters, statistics, quests and reports update
     * only on the first call; the button and move-count updates after the guard run every time.
     */
    private void onGameWin() {
        mGameView.setAutoCompeteBtnVisibility(false);
        DrawStat info;
        // The previous best is read before updateStat below changes it, so the victory dialog
        // compares against the old record. Mode 4 reads the Vegas high score for the current draw
        // count instead.
        if (mGame.getGameMode() == 4) {
            lastMaxScore = GameData.getInstance().getVegasHighestScore(mGame.drawCnt(), mGame.isVegasCumulative());
        } else {
            if (mGame.isDraw3()) {
                info = mGameStatistics.getDraw3();
            } else {
                info = mGameStatistics.getDraw1();
            }
            lastMaxScore = info.getHighestStandardScore();
        }

        if (!mGame.isWon()) {
            GameData.getInstance().setGameCount(GameData.getInstance().getGameCount() + 1);
            GameData.getInstance().setWinCount(GameData.getInstance().getWinCount() + 1);
            GameData.getInstance().setWinStreak(GameData.getInstance().getWinStreak() + 1);
            DailyQuestManager.getInstance().recordProgress(QuestType.Win, 1);
            DailyQuestManager.getInstance().recordProgress(QuestType.WinStreak, GameData.getInstance().getWinStreak());
            DailyQuestManager.getInstance().recordProgress(QuestType.PlayedTime, mGame.getTimes() / 60f);
            if (mGame.isDaily()) {
                saveDailyLevelData();
            }
            if (mGame.getGameMode() == 4) {
                if (mGame.isVegasCumulative()) {
                    GameData.getInstance().setVegasCumulativeScore(mGame.drawCnt(), mGame.getScores());
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), true, mGame.getScores());
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), false,
                            mGame.getScoreForVegasCumulativeMode());
                } else {
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), false, mGame.getScores());
                }

            }


            // Mode 4 passes a score of 0 to the draw statistics, so Vegas games do not change the
            // standard high score.
            int score = mGame.getGameMode() == 4 ? 0 : mGame.getScores();
            if (mGame.isDraw3()) {
                info = mGameStatistics.getDraw3();
            } else {
                info = mGameStatistics.getDraw1();
            }
            info.updateStat(mGame.getTimes(), score, mGame.getMoves(), mGame.getUndos());

            mGameAdStrategy.setGameCount(mActivity, mGameAdStrategy.getGameCount(mActivity) + 1);
            mGameAdStrategy.setWinCount(mActivity, mGameAdStrategy.getWinCount(mActivity) + 1);

            Flurry49.logWin(mGame.isDraw3());

            mWinCount++;
            // 好评相关
            mRtUtil.plusWinCount();

            EarlyGameDifficultyStrategy_v4_24_0.getInstance().onGameEnd(mGame, true, false);

            mGameAdStrategy.updateWinCount(mWinCount);
            mGameStatistics.saveToFile(mActivity);
            K3BoardProvider.getInstance().onGameEnd(mGame, true);

            // 通知界面更新，显示胜利顺序队列。
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSettings.isShowVictoryAnimation()) {
                        mGameView.showVictoryCardAnimation(mGame.getFoundation());
                        mGameView.hideAllUI();
                    } else {
                        onBeforeShowingVictoryDialog();
                    }
                }
            }, 100);

            // 游戏结束统计
            Flurry42.logGameFinish();
            AdjustReport.logGameWin();
        }
        // Setting won after the guarded block is what makes later calls skip the statistics.
        mGame.setWon(true);
        mGameView.setBtnUndoEnable(false);
        mGameView.setHintBtnEnable(false);
        mGameView.showMovesCount(mGame.getMoves());
        GameLifeEvent.getInstance().onGameEnd(mGame, false);
    }

    /**
     * 监听屏幕方向设置
     */
    private void onLockScreen(String orientation) {
        Log.d("hhh", "onLockScreen:" + orientation);
        switch (orientation) {
            case "2_upside_down":
                GameUtility.updateScreenOrientationSetting(8);
                break;
            case "1":
                GameUtility.updateScreenOrientationSetting(1);
                break;
            case "2":
                GameUtility.updateScreenOrientationSetting(0);
                break;
            case "1_upside_down":
                GameUtility.updateScreenOrientationSetting(9);
                break;
            default:
                GameUtility.updateScreenOrientationSetting(13);
                break;
        }
        mGameView.setOrientation(GameUtility.CurOrientation());
    }

    private void onShowTimeMoveCounts(boolean showTimeMoveCounts) {
        mSettings.setTimeMoves(showTimeMoveCounts);
        mGameView.showTime(showTimeMoveCounts);
        mGameView.showMovesCounts(showTimeMoveCounts);
    }

    private void onSoundOn(boolean soundOn) {
        mSettings.setSound(soundOn);
    }

    /**
     * Deals a new board on the existing model. Priority order: the difficulty experiment's easy
     * board; the early-game strategy's easy board for draw one or three; a Vegas deal when
     * allowCResBoard is true and scoring mode is 1 or 2; a K3 board; and finally a board from
     * mWinBoards. Scoring mode 2 makes the Vegas game cumulative, starting from the stored
     * cumulative score for the draw count, while mode 1 starts at 0.
     */
    private void playGame(boolean allowCResBoard, boolean viaAdStrategy) {
        // Draw mode is set first because the branches below read isDraw3 and drawCnt.
        mGame.setDraw3(mSettings.isDraw3());
        // 判断当前应该用简单牌局
        if (DifficultyExperiment.getInstance().shouldUseEasyBoard()) {
            mGame.freshGame(DifficultyExperiment.getInstance().getEasyBoard());
        } else if (EarlyGameDifficultyStrategy_v4_24_0.getInstance().shouldUseEasyBoard()) {
            int num = mGame.isDraw3() ? 3 : 1;
            mGame.freshGame(EarlyGameDifficultyStrategy_v4_24_0.getInstance().getEasyBoard(num));

        } else if (allowCResBoard && (mSettings.getScoringMode() == 1
                || mSettings.getScoringMode() == 2)) {

            mGame.vegasGame(mWinBoards, mSettings.getScoringMode() == 2,
                    (mSettings.getScoringMode() == 2 ?
                            GameData.getInstance().getVegasCumulativeScore(mGame.drawCnt()) : 0));

        } else if (DealExperiment.getInstance().getStrategy() == 1) {
            // K3试验
            mGame.freshGame(K3BoardProvider.getInstance().getBoard());
            // K3 boards get mode 2 for a random game and mode 1 for a winning game.
            mGame.setGameMode(allowCResBoard ? 2 : 1);
        } else {
            mGame.freshGame(mWinBoards, allowCResBoard);
        }

        showGameMode();
        showNewRound(viaAdStrategy);
    }

    private void playSound(int id) {
        if (mSettings.isSound()) {
            mGameView.playSound(id);
        }
    }

    /**
     * Any pending MSG_HINT_TOUCH is removed first, so repeated touches push the idle hint back
     * instead of stacking messages.
     */
    private void resetDelayHintEvent() {
        mHandler.removeMessages(MSG_HINT_TOUCH);
        mHandler.sendEmptyMessageDelayed(MSG_HINT_TOUCH, mGame.isGuide() ? DELAY_HINT_TOUCH_GUIDE : DELAY_HINT_TOUCH);
    }

    /**
     * The message is not removed here first; showNewRound clears it when a board is dealt.
     */
    private void sendMsgHintForPlayingGame() {
        mHandler.sendEmptyMessageDelayed(MSG_HINT_PLAY, DELAY_HINT_PLAY);
    }

    // show game mode
    private void showGameMode() {
        // Mode 0 hides the mode label; any other mode shows it with its value.
        int gameMode = mGame.getGameMode();
        if (gameMode == 0) {
            mGameView.setModeVisibility(false);
        } else {
            mGameView.setModeVisibility(true);
            mGameView.setMode(gameMode);
        }

    }

    /**
     * 显示一局新的牌局<br/>
     *
     * @param viaAdStrategy true: the deal goes through the ad strategy, which may show an ad first
     */
    private void showNewRound(boolean viaAdStrategy) {
        // 事件通知
        GameLifeEvent.getInstance().onGameStart(mGame);

        // Clears delayed hints and a pending ad from the previous board so they cannot act on the
        // new one.
        mHandler.removeMessages(MSG_HINT_PLAY);
        mHandler.removeMessages(MSG_SHOW_AD);
        mHandler.removeMessages(MSG_HINT_TOUCH);

        // The new board's stock plus waste total becomes the baseline for updateRoundDrawMove. The
        // draw flag starts true, so the first pass can always be suggested.
        mLastStockWasteTotalCount = mGame.getStockWasteCount();
        mIsRoundDrawMove = true;
        // Input stays locked until onDealAnimationEnd.
        mDisableUserInput = true;
        mGameView.stopHintAnimation();
        updateStockStatus();
        mGameView.showNewRound(mGame, viaAdStrategy);

        // Every new round is a non-push update check, which advances the type-2 counter in
        // checkAppUpdate.
        checkAppUpdate(false);
    }


    private void showSettlementAnim() {
        GameAudioManager.getInstance().playWin();
        mGameView.showSettlementAnim();
    }

    /**
     * Ends a step-by-step hint as well, because HintsShower.showNextHint and updateGameView with
     * animType 2 both stop once mHinting is false.
     */
    private void stopHintAnimation() {
        mHinting = false;
        mGameView.stopHintAnimation();
    }


    /**
     * 根据mGame的状态，设定自动完成按钮的显示
     */
    private void updateAutoBtn() {

        // Hiding happens at once. Showing waits 500 ms and checks the conditions again, so a state
        // that changed during the delay does not show the button.
        if (!mGame.canAutoComplete() || mGame.isWon() || mIsAutoCompleting) {
            mGameView.setAutoCompeteBtnVisibility(false);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGame.canAutoComplete() && !mGame.isWon() && !mIsAutoCompleting) {
                        mGameView.setAutoCompeteBtnVisibility(true);
                    }
                }
            }, 500);
            // Once auto-complete is possible, undo is disabled, and a daily game is stashed and
            // recorded as passed before the last cards are played.
            mGameView.setBtnUndoEnable(false);
            if (mGame.isDaily()) {
                DailyChallengeRepositoryProvider.getRepository().stashDaily(true);
                savePassedDaily();
            }
        }
    }


    /**
     * 游戏牌堆移动之后处理 主要是播放音效、更新抽牌标记、更新撤销按钮
     *
     * @param to 移动的目标位置
     */
    private void updateOnCardMove(MoveAction.Position to) {
        // Foundation moves skip this sound; onAnimationFinished plays the collect sound for them
        // instead.
        if (to != MoveAction.Position.POS_FOUNDATION) {
            GameAudioManager.getInstance().playCardMove();
        }
        updateRoundDrawMove();
        updateUndoBtnState();
    }


    // 检查标记，是否重置，若有重置，则开启抽牌至废弃牌的标记
    private void updateRoundDrawMove() {
        // Example: with 24 cards counted at the last recycle, playing the top waste card to a
        // tableau pile leaves 23, so the flag turns true; dealing alone keeps 24 and leaves it
        // false.
        mIsRoundDrawMove = mGame.getStockWasteCount() < mLastStockWasteTotalCount;
    }


    /**
     * 更新牌堆的点击状态
     */
    private void updateStockStatus() {
        // In mode 4 the stock is not clickable with draw one or after two recycles. The same
        // condition blocks the recycle in onCardViewTouchRelease and in both hint paths.
        if (mGame.getGameMode() == 4
                && (mGame.drawCnt() == 1 || mGame.getStockRecycleCount() == 2)) {
            mGameView.updateStockStatus(false);
        } else {
            mGameView.updateStockStatus(true);
        }
    }

    /**
     * 根据游戏状态  修改撤销按钮的状态
     */
    private void updateUndoBtnState() {
        // 只有游戏没有结束时才更新
        if (mGame.canAutoComplete()) {
            return;
        }

        mGameView.setBtnUndoEnable(mGame.canUndo());
    }

    /**
     * 使用魔法，扣除成功后执行魔法移动
     */
    private boolean useMagic() {
        cancelHintWork();
        TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
            @Override
            public int getMagicChange() {
                return -1;
            }
        };
        // The transaction changes the magic balance by -1. When commit reports failure, no move is
        // made and onMagicClick opens the store.
        boolean result = transactionManager.commit(transaction);
        if (result) {
            // magic() is called only after the charge has succeeded, and it is animated with
            // animType 3 like a tap move.
            MoveInfo moveInfo = mGame.magic();
            updateOnCardMove(moveInfo.getToPosition());
            GameAudioManager.getInstance().playMagic();
            updateGameView(moveInfo, AnimatorEnum.MAGIC, MoveAction.Position.POS_NONE, -1, 3);
            Flurry42.logMagicGameConsume(mGameView.isLand());
            DailyQuestManager.getInstance().recordProgress(QuestType.UseMagic, 1);
        }
        return result;
    }


    // 结束当前胜局，弹出提示轮次框
    public void afterVictoryDialogDismiss() {
        if (getGame().isDaily()) {
            mGameView.showDailyChallengeDialog(true, false);
        } else {
            // 显示开启一局新游戏的框
            mGameView.showPlayGameDialog();
        }
    }

    /**
     * 请求应用内付费
     *
     * @param skuType 应用内商品的skuID
     */
    public void buyInApp(String skuType, String source) {
        Log.d("hhh", "buyInApp");
        // Without a ready billing client, the request is answered with BillingErrorEvent at once,
        // and mLastBilling keeps its old value.
        if (!checkGooglePlayOk()) {
            EventBus.getDefault().post(new BillingErrorEvent());
            return;
        }
        mLastBilling = source;
        mBillingManager.initiatePurchaseFlow(skuType, "inapp");
    }


    // 连续撤消
    public void continuousUndo(boolean start) {
        // Starting sends the first undo at once. handleMessage then reposts MSG_CONTINUOUS_UNDO
        // every 200 ms until continuousUndo(false) removes it. Undo calls refused because of a
        // hint or locked input are skipped, but the repeat keeps running.
        if (start) {
            mHandler.sendEmptyMessage(MSG_CONTINUOUS_UNDO);
        } else {
            mHandler.removeMessages(MSG_CONTINUOUS_UNDO);
        }
    }

    /**
     * Deals after a 300 ms pause with the shuffle sound. Left-hand mode uses the longer per-card
     * duration.
     */
    void dealCard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 播放发牌音效
                GameAudioManager.getInstance().playShuffle();
                mGameView.showDealCard(mGame, mSettings.isLeftHandMode() ? DEAL_ANIM_LEFT_DURATION : DEAL_ANIM_DURATION);
            }
        }, 300);
    }

    public Calvenex getGame() {
        return mGame;
    }

    public GameAdStrategy getGameAdStrategy() {
        return mGameAdStrategy;
    }

    /**
     * Must run before onCreate, onUIDrawed and any use of the handler, since it creates the
     * settings, the game model and mHandler. When no saved game exists, a fresh board is built
     * from mWinBoards and the beginner guidance starts.
     */
    public void initData() {
        mHintsShower = new HintsShower();
        mRtUtil.logLaunchCount();
        // loadSettings must run before the Calvenex constructor below, because it fills
        // mWinBoards.
        loadSettings();
        mGameStatistics = GameStat.getInstance(mActivity);
        mGame = Calvenex.readFromFile(mActivity);


        if (mGame == null) {
            mGame = new Calvenex(mWinBoards);
            mGameView.showBeginnerGuidance();
            firstOpen = true;
        } else {
            firstOpen = false;
        }

        // Only when getDrawMode() returns 0 does the user's draw setting replace the restored
        // game's draw count.
        if (mGame.getDrawMode() == 0) {
            mGame.setDraw3(mSettings.isDraw3());
        }
        mLastStockWasteTotalCount = mGame.getStockWasteCount();
        initDailyChallenge();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Timer tick: removes any other pending tick, adds a second, refreshes time
                    // and score, and reposts itself every 1000 ms until the game is won. Because
                    // other ticks are removed first, a double start collapses into one loop.
                    case MSG_UPDATE_GAME_TIME:
                        if (!mGame.isWon()) {
                            mHandler.removeMessages(MSG_UPDATE_GAME_TIME);
                            mGame.plusTimes();
                            mGameView.updateGameTime(mGame.getTimes());
                            mGameView.showScore(mGame.getScores());
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_GAME_TIME, 1000L);
                        }

                        break;
                    case MSG_SHOW_AD:
                        // 判断是否需要显示
                        mGameAdStrategy.onGameEndShowAd();
                        break;
                    // Posted by newGameDialog; it prompts for a new game only while the previous
                    // board is still won.
                    case MSG_HINT_PLAY:
                        if (mGame.isWon()) {
                            mGameView.showPlayGameHint();
                        }
                        break;

                    case MSG_HINT_TOUCH:
                        hintUserToTPlayGame();
                        break;
                    case MSG_CONTINUOUS_UNDO:
                        // The next repeat is posted before the undo runs, so a refused undo does
                        // not break the loop.
                        sendEmptyMessageDelayed(MSG_CONTINUOUS_UNDO, 200);
                        onUndoClick();
                        break;
                    case MSG_ORIENTATION_LOCK:
                        try {
                            // An ACCELEROMETER_ROTATION of 0 means system auto-rotate is off, so
                            // the event names the system as the lock (2); otherwise the game's own
                            // orientation setting holds the screen (1).
                            int lockState = Settings.System.getInt(mActivity.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION);
                            if (lockState==0){
                                //锁定旋转
                                EventBus.getDefault().post(new OrientationLockEvent(2));
                            }else{
                                //未锁定旋转
                                EventBus.getDefault().post(new OrientationLockEvent(1));
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            // If the system value cannot be read, an orientation setting of "0" is
                            // reported as a system lock and any other value as a game lock.
                            e.printStackTrace();
                            if (mSettings.getOrientation().equals("0")){
                                EventBus.getDefault().post(new OrientationLockEvent(2));
                            }else{
                                EventBus.getDefault().post(new OrientationLockEvent(1));
                            }
                        }

                        break;
                }
            }
        };
    }

    public boolean isAdBlocked() {
        return mRtUtil.isAdBlock();
    }

    public boolean isChina() {
        return mRtUtil.isChina();
    }

    public boolean isDisableUserInput() {
        return mDisableUserInput;
    }

    public boolean isLeftMode() {
        return mSettings.isLeftHandMode();
    }

    // 是否没有牌可走
    public boolean isNoMove() {
        // True when the model offers no hint and no draw or recycle is worth suggesting.
        // updateLostGameStat passes it as the no-move flag when a lost game is reported.
        return mGame.hintActions(false).isEmpty() && !isDrawCardAvailable();
    }

    public boolean isShowScoreAnim() {
        return mSettings.isShowScoreAnimation();
    }

    public boolean isSingapore() {
        return mRtUtil.isSingapore();
    }

    /**
     * A touch on a won board is refused. A touch during a hint only cancels the hint and is
     * refused as well.
     */
    public boolean isTouchMoveEnable() {
        if (mGame.isWon()) {
            return false;
        }
        if (isHinting()) {
            stopHintAnimation();
            return false;
        }
        return true;
    }

    public boolean isUs() {
        return mRtUtil.isUs();
    }

    public boolean isWon() {
        return mGame.isWon();
    }

    /**
     * 动画结束后回调方法
     *
     * @param moveInfo 移动信息
     * @param to       hint目标位置
     * @param animType 动画类型
     */
    public void onAnimationFinished(MoveInfo moveInfo, MoveAction.Position to, int animType) {
        // View callback at the end of each animation started through updateGameView. animType says
        // who started it: 1 is auto-complete, 2 a hint, 4 quick play, 3 a tap or magic, and 0
        // other moves. A real foundation move pops the score, plays the card explosion and,
        // outside auto-complete, the collect sound. Quick play then follows foundation moves of
        // type 0 or 3.
        if (moveInfo.getToPosition() == MoveAction.Position.POS_FOUNDATION && moveInfo.getFromPosition() != MoveAction.Position.POS_FOUNDATION && !moveInfo.isUndo()) {
            // The first card in the list is the one that landed on the foundation.
            Card card = moveInfo.getCardList().get(0);
            if (mGame.belongToFoundation(card)) {
                Animator anim = generateScoreAnimator(moveInfo, isShowScoreAnim());
                if (anim != null) {
                    anim.start();
                }


                Map<Card, CardView> cardViewMap = mGameView.getCardViewMap();

                CardAnimationHelper.showLittleCardExplosion(mActivity, cardViewMap.get(card), card.getSuit(), GameUtility.ispad(mActivity));
                if (animType != 1) {
                    GameAudioManager.getInstance().playCardCollect(card.getRank());
                }
            }


            if (mSettings.isQuickPlay() && animType != 1
                    && animType != 2
                    && animType != 4) {
                quickPlayMove();
            }
        }

        // While a hint with a target is running, only the hint animation is stopped. Otherwise the
        // board is checked for a finish and the auto-complete button is refreshed.
        if (to != MoveAction.Position.POS_NONE && isHinting()) {
            mGameView.stopHintAnimation();
        } else {
            if (mGame.alreadyDone()) {
                onGameWin();
            }
            updateAutoBtn();
        }
        // Each chain continues here. Auto-complete takes its next step with input still locked,
        // quick play takes its next move, and a hint shows its next step and restarts the idle
        // timer. Every other type unlocks input.
        if (animType == 1) {
            eachCompleteMove();
        } else if (animType == 4) {
            quickPlayMove();
        } else if (animType == 2) {
            // 进行下一回合
            mHintsShower.showNextHint();
            mDisableUserInput = false;
            resetDelayHintEvent();
        } else {
            mDisableUserInput = false;
        }

        updateStockStatus();
    }

    public void onTapMove(boolean tapMoveOn) {
        mSettings.setTapMoveOn(tapMoveOn);
    }

    /**
     * Ignored during a hint. The button is hidden and the chain marked active before the first
     * step, so updateAutoBtn cannot show it again mid-chain.
     */
    public void onAutoCompleteClick() {
        if (isHinting()) {
            return;
        }
        mGameView.setAutoCompeteBtnVisibility(false);
        mIsAutoCompleting = true;
        cancelHintWork();
        GameAudioManager.getInstance().playAutoCompleting();
        eachCompleteMove();
    }

    /**
     * Both guide branches deal the fixed guide board and mark it as a guide game; otherwise a
     * winnable game is dealt straight, not through the ad strategy.
     */
    public void onBeginnerGuidanceFinish() {
        // Cards that onUIDrawed hid on a first launch are shown here.
        mGameView.setCardVisible(true);
        if (DifficultyExperiment.getInstance().getStrategy() == 1) {
            mGame.freshGame(BoardUtil.parseBoard(mGuideBoard));
            mGame.setGuide(true);
            showGameMode();
            showNewRound(true);
        } else if (EarlyGameDifficultyStrategy_v4_24_0.getInstance().getStrategy() == 0 ||
                EarlyGameDifficultyStrategy_v4_24_0.getInstance().isIndiaOrMexicoNewUser()) {

            // 新手指引牌局
            mGame.freshGame(BoardUtil.parseBoard(mGuideBoard));
            mGame.setGuide(true);
            showGameMode();
            showNewRound(true);
        } else {
            // 正常开始一局新游戏
            playGame(false, false);
        }
    }


    public void onCardBackChange() {
        // Cached card-back images are cleared before reloading so the old back is not drawn again.
        CardBackCache.getInstance(mActivity).clear();
        loadCardBg();
    }


    public void onCardForegroundChanged(int foreground) {
        mGameView.loadForeGround(foreground);
        mGameView.updateCardForeground();
    }

    // 卡牌点击, 包含点击及TouchEventSupport生成的点击
    public void onCardParentClick() {
        resetDelayHintEvent();
    }

    /**
     * A touch on a card cancels the pending idle hint; the release restarts it.
     */
    public void onCardViewTouchDown() {
        mHandler.removeMessages(MSG_HINT_TOUCH);
    }


    /**
     * Dragging during quick play stops it: the pending quickPlayMove call sees cancelQuickPlay and
     * returns.
     */
    public void onCardViewTouchMove() {
        if (isQuickPlaying) {
            cancelQuickPlay = true;
            isQuickPlaying = false;
        }
    }

    /**
     * Handles the end of every card touch and always returns true. A plain tap first goes through
     * onCardViewClickRelease. Anything not consumed there is one of three things: a stock tap that
     * deals, a tap on the empty stock spot that recycles the waste, or a drop of the dragged run
     * onto a foundation or tableau pile. A successful drop pushes the move, and any card flipped
     * face up, as one action list. A rejected drop redraws the cards at their own pile.
     */
    public boolean onCardViewTouchRelease(CardView startCardView, boolean cardDragged, boolean releasedInsideCard) {
        // 取消自动操作

        resetDelayHintEvent();
        if (isQuickPlaying) {
            cancelQuickPlay = true;
            isQuickPlaying = false;
        }
        // Any card release starts the game timer through GameTimerController.
        mGameTimer.startTimer();
        if (!cardDragged) {
            // 没有拖动时，按点击处理
            if (onCardViewClickRelease(startCardView)) {
                return true;
            }
        }

        // 到这里说明，不是自动动作，而是拖动或者下方重新发牌之类的
        Card startCard = startCardView.getCard();
        Map<Card, CardView> cardViewMap = mGameView.getCardViewMap();
        ArrayList<MoveActionExt> actions = new ArrayList<MoveActionExt>();
        // Tapping a stock card deals, when the finger is released on the card.
        if (mGame.stock().contains(startCard)) { // Dealt cards area
            // Releasing the finger outside the card cancels the deal.
            if (!releasedInsideCard) {
                return true;
            }
            MoveActionExt moveAction = getStockToWasteMoveAction(cardViewMap);
            mGame.pushAction(Collections.singletonList(moveAction));
            updateGameView(new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_STOCK,
                    MoveAction.Position.POS_WASTE, false), AnimatorEnum.DEAL, MoveAction.Position.POS_NONE, -1, 0);
            updateOnCardMove(MoveAction.Position.POS_WASTE);
            return true;
        }
        MoveInfo moveInfo;
        if (startCardView.getCardType() == Card.Type.TYPE_STOCK) {
            if (!releasedInsideCard) {
                return true;
            }
            // Vegas limits: mode 4 allows no recycle with draw one or after two recycles. The
            // notice is skipped on a rapid second tap.
            if (mGame.getGameMode() == 4 && (mGame.drawCnt() == 1 || mGame.getStockRecycleCount() == 2)) {
                if (!NoDoubleClickUtil.isDoubleClick()){
                    mGameView.showVegasModeCantRecycleDialog();
                }
                return true;
            }
            if (mGame.waste().size() > 0) {
                MoveActionExt moveRecycleAction = getWastBackToStockMoveAction(cardViewMap);
                mGame.pushAction(Collections.singletonList(moveRecycleAction));
                updateGameView(new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_WASTE,
                        MoveAction.Position.POS_STOCK, false), AnimatorEnum.RECYCLER,
                        MoveAction.Position.POS_NONE, -1, 0);
                updateOnCardMove(MoveAction.Position.POS_STOCK);
                return true;
            }
            // Tapping the empty stock spot while the waste is empty moves nothing and only relays
            // the board.
            moveInfo = null;
        } else if (startCard != null) {
            ArrayList<Card> movableCardList = mGame.cardListStartWithCard(startCard);
            Rect intersectCardsArea = mGameView.getCardsAreaRect(startCardView, movableCardList);

            Calvenex.CardPosition pos = mGame.getCardPosition(startCardView.getCard());
            MoveAction.Position fromPos = pos.pos;
            int fromIdx = pos.idx;
            boolean affectedCardFlipState; // Need to check other cards for flipping

            if (movableCardList != null) {
                // Only a single card dropped over the foundation area is tried there. The four
                // foundation spots are checked in order, and the first one whose view overlaps the
                // dragged cards and that movedCardToFoundation accepts takes the card.
                if (movableCardList.size() == 1 && mGameView.isToFoundationArea(startCardView)) {
                    // Can only try to move a single card to the foundation pile
                    affectedCardFlipState = false;
                    moveInfo = null;
                    for (int j = 0; j < 4; ++j) {
                        ImageView card = mGameView.getBottomFoundationsCardView(j);
                        if (intersectCardsArea.intersects(card.getLeft(), card
                                .getTop(), card.getRight(), card.getBottom())) {
                            // A true result is taken as the move having been applied to the model,
                            // so the history entry and MoveInfo are built only then.
                            affectedCardFlipState = mGame.movedCardToFoundation(startCardView.getCard(), j);
                            if (affectedCardFlipState) {
                                actions.add(new MoveActionExt(mGame, MoveAction.Act.ACTION_MOVE, fromPos, MoveAction.Position.POS_FOUNDATION,
                                        movableCardList.size(), fromIdx, j, 0, false));
                                moveInfo = new MoveInfo(movableCardList, fromPos, MoveAction.Position.POS_FOUNDATION, false);
                                break;
                            }
                        }
                    }
                    // No foundation accepted the card, so from and to are the same pile and the
                    // layout returns it there.
                    if (moveInfo == null) {
                        moveInfo = new MoveInfo(movableCardList, fromPos, fromPos, false);
                    }
                } else {
                    // consider moving to tableau pile
                    affectedCardFlipState = false;
                    moveInfo = null;
                    // Otherwise each of the seven tableau piles is tested. The source pile is
                    // skipped, detected by its top card being the run's last card, and an empty
                    // pile is tested through its placeholder view. The first overlapping pile that
                    // movedFanToTableau accepts wins.
                    for (int j = 0; j < 7; ++j) {
                        ArrayList<Card> tabCards = mGame.tableau(j);
                        CardView targetCardView = tabCards.size() > 0 ? cardViewMap.get(tabCards.get(tabCards.size() - 1)) : null;
                        if (targetCardView == cardViewMap.get(movableCardList.get(movableCardList.size() - 1))) {
                            continue;
                        }
                        if (tabCards.size() == 0) {
                            targetCardView = mGameView.getBottomTableauxCardView(j);
                        }
                        if (Rect.intersects(mGameView.getTabCardViewArea(targetCardView), intersectCardsArea)) {
                            affectedCardFlipState = mGame.movedFanToTableau(movableCardList, j);
                            if (affectedCardFlipState) {
                                actions.add(new MoveActionExt(mGame, MoveAction.Act.ACTION_MOVE, fromPos, MoveAction.Position.POS_TABLEAU,
                                        movableCardList.size(), fromIdx, j, 0, false));
                                moveInfo = new MoveInfo(movableCardList, fromPos, MoveAction.Position.POS_TABLEAU, false);
                                break;
                            }
                        }
                    }
                    if (moveInfo == null) {
                        moveInfo = new MoveInfo(movableCardList, fromPos, fromPos, false);
                    }
                }
            } else {
                moveInfo = null;
                affectedCardFlipState = false;
            }

            // After a successful move, the first tableau pile whose top card is face down gets
            // that card turned up. The flip is added to the same action list, so it is pushed with
            // the move as one entry.
            if (affectedCardFlipState) {
                mGame.consumerFaceUpCardEvent();
                // tableau 推送一个翻牌事件
                for (int k = 0; k < 7; ++k) {
                    ArrayList<Card> tabCards1 = mGame.tableau(k);
                    Card topCard = tabCards1.size() > 0 ? tabCards1.get(tabCards1.size() - 1) : null;
                    if (topCard != null && !topCard.isFaceUp()) {
                        // Flip this card and no more
                        topCard.setFaceUp(true);
                        mGame.addFaceUpCardEvent(topCard, false);
                        actions.add(new MoveActionExt(mGame, MoveAction.Act.ACTION_FACE_UP, fromPos, fromPos, 1, fromIdx, fromIdx, 0, false));
                        break;
                    }
                }
            }
        } else {
            moveInfo = null;
        }

        // Nothing is pushed for a rejected drop, so history and the undo button change only on
        // real moves. The main action's target decides whether the move sound plays.
        if (!actions.isEmpty()) {
            mGame.pushAction(actions);
            updateOnCardMove(Calvenex.getMainMoveAction(actions).getTo());
        }
        if (moveInfo == null) {
            moveInfo = new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_NONE,
                    MoveAction.Position.POS_NONE, false);
        }
        updateGameView(moveInfo, AnimatorEnum.MOVE, MoveAction.Position.POS_NONE, -1, 0);
        return true;
    }

    /**
     * Registers the image listeners that onDestroy removes, then sets up billing, the one-time
     * notices, a push update check and the orientation listener. The orientation listener posts to
     * mHandler, so initData must have run first.
     */
    public void onCreate() {
        imageResourceManager.addOnCardFaceChangeListener(cardFaceChangeListener);
        imageResourceManager.addOnCardBackChangeListener(cardBackChangeListener);
        imageResourceManager.addOnBackgroundChangeListener(backgroundChangeListener);
        initInAppPurchase();
        checkDeletedCardback();
        checkAppUpdate(true);
        checkAppUpdateReward();
        initOrientationListener();
    }


    public void onDailyBonusDone() {
        newGameDialog();
    }

    /**
     * Unlocks the input that showNewRound locked and starts the idle-hint countdown.
     */
    public void onDealAnimationEnd() {
        mDisableUserInput = false;
        GameStateHelper.setGameDealEnd();
        resetDelayHintEvent();
    }

    public void onDealAnimationStart() {
        GameStateHelper.setGameDealing();
    }

    /**
     * 移除图片资源变化的监听
     */
    public void onDestroy() {
        imageResourceManager.removeOnCardFaceChangeListener(cardFaceChangeListener);
        imageResourceManager.removeOnCardBackChangeListener(cardBackChangeListener);
        imageResourceManager.removeOnBackgroundChangeListener(backgroundChangeListener);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * 接收连续按下撤消的消息，显示连续撤消的提示框
     *
     * @param messageEvent 消息对象
     */
    public void onEvent(UndoBtnStrategy.LongPressUndoPromptEvent messageEvent) {
        mGameView.showContinuousUndoDialog();
    }


    public void onGamePanelClick() {
        // 尝试停止
        mGameView.hideVictoryCardAnimation();
        stopHintAnimation();
    }


    /**
     * Ignored when the game is won, a hint is running, input is locked or quick play is active.
     * With no card hints, it falls back to a stock-to-waste hint built from the current stock and
     * waste sizes. A recycle-only board shows the recycle hint, or no hint under the Vegas limits,
     * without the step animation. A dead board shows the no-hint message unless it was tapped
     * twice quickly.
     */
    public void onHintClick() {
        if (mGame.isWon() || isHinting() || mDisableUserInput) {
            return;
        }
        if (isQuickPlaying) {
            return;
        }
        cancelHintWork();
        resetDelayHintEvent();
        GameAudioManager.getInstance().playHint();
        ArrayList<MoveActionExt> list = mGame.hintActions(true);
        if (list.isEmpty()) {
            if (isDrawCardAvailable()) {
                if (mGame.canDealCard()) {
                    list.add(new MoveActionExt(mGame, MoveAction.Act.ACTION_MOVE, MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, 1, mGame.stock().size() - 1, mGame.waste().size() - 1, 0, false));
                } else {

                    if (mGame.getGameMode() == 4
                            && (mGame.drawCnt() == 1 || mGame.getStockRecycleCount() == 2)) {

                        mGameView.showNoHint();

                    } else {

                        // 提示回收废弃牌
                        mGameView.showRecycleCardHint();
                    }
                    return; // 不需要展示接下来的动画，故这两个方法返回

                }
            } else {
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                mGameView.showNoHint();
                return;
            }
        }
        // Only hints that will be animated count toward the hint quest.
        DailyQuestManager.getInstance().recordProgress(QuestType.UseHint, 1);
        mHintsShower.setHintActions(list);
        mHintsShower.startHinting();
    }

    /**
     * Second stage of one hint step: after the text animation, the hinted cards get hint views and
     * move with animType 2, whose end calls showNextHint.
     */
    public void onHintTextAnimationEnd(List<Card> startCards, MoveAction.Position toPos, int toIdx) {
        mGameView.addHintViews(startCards);
        MoveInfo moveInfo = new MoveInfo(Collections.emptyList(),
                MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false);

        updateGameView(moveInfo, AnimatorEnum.HINT_MOVE, toPos, toIdx, 2);
    }

    public void onInterAdClosed() {
        mGameAdStrategy.onInterAdClosed();
    }


    /**
     * Saves the setting, then lays the cards out again for the chosen hand.
     */
    public void onLeftHandChecked(boolean checked) {
        mSettings.setLeftHandMode(checked);
        mGameView.showHandMode(checked);
        mGameView.layoutCards(mGame);
    }

    /**
     * Ignored while input is locked or a hint runs. A won board opens the store. Otherwise a
     * failed magic charge opens the store, in its callback form when fromGameStore is set;
     * onStoreCallback runs useMagic directly.
     */
    public void onMagicClick(boolean fromGameStore) {
        if (!mDisableUserInput && !mHinting) {
            mGameTimer.startTimer();
            if (mGame.isWon()) {
                mGameView.showStore();
                return;
            }
            boolean success = useMagic();
            if (!success) {
                if (fromGameStore) {
                    mGameView.showStoreForCallback();
                } else {
                    mGameView.showStore();
                }
            }
        }
    }

    /**
     * Rebuilds the view for the new configuration. A board still mid-deal puts its cards back at
     * the deal start; otherwise the layout is redone with the config-change animation.
     */
    public void onOrientationChanged() {
        stopHintAnimation();
        mGameView.hideVictoryCardAnimation();
        mGameView.reset();
        mGameView.loadGameView(mGame);
        loadGameBack();
        if (GameStateHelper.isGameDealStart()) {
            mGameView.setCardToDealStartPosition();
        } else {
            MoveInfo moveInfo = new MoveInfo(Collections.emptyList(),
                    MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false);
            updateGameView(moveInfo, AnimatorEnum.CONFIG_CHANGE, MoveAction.Position.POS_NONE, -1, 0);
        }
    }

    public void onPause() {
        mGameTimer.stopTimer();
    }

    public void onPlayBtnClick() {
        if (isHinting() || mDisableUserInput || NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        Flurry42.logPlayClick();
        // 显示开启一局新游戏的框
        mGameView.showPlayGameDialog();
    }


    /**
     * Random games pass allowCResBoard true, which is what enables Vegas scoring and K3 mode 2 in
     * playGame; winning games pass false.
     */
    public void onPlayRandomGameClick() {

        // 这里检查下，还在进行中的牌局是否胜利，若果没有，则把上局记录为输掉
        updateLostGameStat();
        playGame(true, true);

    }


    public void onPlayWinningGameClick() {
        // 这里检查下，还在进行中的牌局是否胜利，若果没有，则把上局记录为输掉

        updateLostGameStat();
        playGame(false, true);
    }


    public void onRatingFinish() {
        showSettlementAnim();
    }

    /**
     * Replay reports the abandoned attempt as a repeated loss before the same deal is reset.
     */
    public void onReplayGameClick() {
        updateLostGameStat(true);
        mGame.replayGame();
        showGameMode();
        showNewRound(true);
    }

    /**
     * The clock resumes, and the idle-hint countdown restarts, on return to the screen.
     */
    public void onResume() {
        mGameTimer.restoreTimer();
        resetDelayHintEvent();
    }

    @Override
    public void onSettingChange(final String key) {
        switch (key) {
            case "tapmove":
                onTapMove(mSettings.isTapMoveOn());
                break;
            case "sound_value":
                onSoundOn(mSettings.isSound());
                break;
            case "hints":
                onShowHinting(mSettings.isShowHint());
                break;
            case "timemoves":
                onShowTimeMoveCounts(mSettings.isTimeMoves());
                break;
            case "orientation":
                onLockScreen(mSettings.getOrientation());
                break;
            case "key_show_victory_animation":
                onVictoryAnimationChecked(mSettings.isShowVictoryAnimation());
                break;
            case "key_left_hand":
                onLeftHandChecked(mSettings.isLeftHandMode());
                break;
            default:
                break;
        }
    }

    public void onSettingClick() {
        if (isHinting() || mDisableUserInput || NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        Flurry42.logSettingClick();
        mGameView.showSettingDialog(mSettings);
    }

    // 播放牌移动到foundation 堆的动画结束，变会显示胜利的框
    public void onSettlementAnimFinish() {
        // 通知
        mGameAdStrategy.onShowVictoryDialog();
        showVictoryDialog();
    }

    public void onShowHinting(boolean isShow) {
        mSettings.setShowHint(isShow);
        cancelHintWork();
    }

    /**
     * Called by the view when the new-round display ends. With viaAdStrategy the ad strategy
     * decides when to deal; otherwise dealCard runs directly. The timer stays paused until a card
     * release starts it.
     */
    public void onShowNewRoundFinish(boolean viaAdStrategy) {
        // 每局新开始的时候，设置下界面的撤销按钮的状态
        mGameView.setBtnUndoEnable(mGame.canUndo());
        if (viaAdStrategy) {
            mGameAdStrategy.onStarNewGame();
        } else {
            dealCard();
        }
        // 每局开始的时候停止定时器
        mGameTimer.pauseTimer();
        GameStateHelper.setGameStart();
    }

    public void onStart() {
        EventBus.getDefault().register(this);
    }

    /**
     * Ends any hint, then saves the game and statistics; the next initData restores the board
     * through Calvenex.readFromFile.
     */
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (isHinting()) {
            stopHintAnimation();
        }
        mGame.save(mActivity);

        mGameStatistics.saveToFile(mActivity);
    }

    public void onStoreCallback() {
        useMagic();
    }

    public void onThemeClick() {
        if (isHinting() || mDisableUserInput || NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        Flurry42.logThemeClick();
        mGameView.showThemeDialog(mSettings);
        RedPointHelper.dismissThemeDiscountRedPoint(mActivity);
    }

    /**
     * Runs once view coordinates exist. On a first launch the cards stay hidden until
     * onBeginnerGuidanceFinish shows them.
     */
    public void onUIDrawed() {
        // 在坐标渲染好后，开始进行初始化显示
        mGameView.reset();
        mGameView.loadGameView(mGame);
        mGameView.setCardVisible(!firstOpen);
        MoveInfo moveInfo = new MoveInfo(Collections.emptyList(),
                MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false);
        updateGameView(moveInfo, AnimatorEnum.FIRST_IN, MoveAction.Position.POS_NONE, -1, 0);
        mGameView.updateGameTime(mGame.getTimes());
        mGameView.setBtnUndoEnable(mGame.canUndo());
        showGameMode();
        mGameView.getCardLayoutStrategy().adjustTableauOffset(mGame);
    }

    /**
     * Undo cancels quick play and the idle hint. A null result means there was nothing to undo and
     * leaves the button as it is. The animation depends on whether the first moved card is now in
     * the stock, in the waste or elsewhere. An undo with no cards animates nothing but still
     * updates the button.
     */
    public void onUndoClick() {
        if (isHinting() || mDisableUserInput) {
            return;
        }
        if (isQuickPlaying) {
            cancelQuickPlay = true;
            isQuickPlaying = false;
        }
        cancelHintWork();
        resetDelayHintEvent();
        MoveInfo moveInfo = mGame.undoAction();
        if (moveInfo == null) {
            return;
        }
        DailyQuestManager.getInstance().recordProgress(QuestType.UseUndo, 1);
        List<Card> moveCards = moveInfo.getCardList();
        if (moveCards.size() > 0) {
            Card topCard = moveCards.get(0);
            if (mGame.stock().contains(topCard)) {
                updateGameView(moveInfo, AnimatorEnum.UNDO_RECYCLER, MoveAction.Position.POS_NONE, -1, 0);
            } else if (mGame.waste().contains(topCard)) {
                updateGameView(moveInfo, AnimatorEnum.UNDO_DEAL, MoveAction.Position.POS_NONE, -1, 0);
            } else {
                updateGameView(moveInfo, AnimatorEnum.UNDO_MOVE, MoveAction.Position.POS_NONE, -1, 0);
            }
        }

        mGameView.setBtnUndoEnable(mGame.canUndo());

    }

    public void onVictoryAnimationChecked(boolean isChecked) {
        mSettings.setVictoryAnimationMode(isChecked);
    }

    public void onVictoryCardAnimationEnd() {
        mGameView.showAllUI();
        onBeforeShowingVictoryDialog();
    }

    public void onVictoryDoneBtnClick() {
        newGameDialog();
    }


    /**
     * The board index is the number of days between a fixed start date and the chosen date, modulo
     * 4000. A date 10 days after the start uses board 10, and one 4005 days after uses board 5.
     * Daily games are always draw one and are dealt through the ad strategy.
     */
    public void playDailyChallengeGame(LocalDate localDate) {
        updateLostGameStat();
        mGameView.hintMsg(mActivity.getString(R.string.daily_challenge_start_hint) + " " + localDate.toString());

        String date = DailyChallengeRepositoryImpl.formatLocalDateToString(localDate);
        mGame.setCurrentSelectedDate(date);
        LocalDate startDate = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        long begin = startDate.toEpochDay();
        long end = localDate.toEpochDay();
        long betweenDays = end - begin;
        int indexBoard = 0 + ((int) betweenDays % 4000);

        mGame.setDraw3(false);
        mGame.freshGame(BoardUtil.parseBoard(mDailyChallengeBoards[indexBoard]));
        mGame.setDaily(true);
        showGameMode();
        showNewRound(true);
    }

    /**
     * One quick-play step. A pending cancel is consumed and stops the chain, and auto-complete
     * takes over when it is available. Otherwise the model's quickPlay move is animated with
     * animType 4, whose end calls back here, until quickPlay returns null.
     */
    public void quickPlayMove() {
        if (cancelQuickPlay) {
            cancelQuickPlay = false;
            return;
        }
        stopHintAnimation();
        if (!tryAutoComplete()) {
            MoveInfo moveInfo = mGame.quickPlay();
            if (moveInfo != null) {
                isQuickPlaying = true;
                updateGameView(moveInfo, AnimatorEnum.HINT_INFO, MoveAction.Position.POS_NONE, -1, 4);
            } else {
                isQuickPlaying = false;
            }
        }
    }

    // 移除视频广告的
    public void removeShowAdMsg() {
        // Cancels the ad posted by sendShowAdMsg and tells the ad strategy that the victory reward
        // video is being shown.
        mHandler.removeMessages(MSG_SHOW_AD);
        mGameAdStrategy.onShowVictroyRewardVideo();
    }


    /**
     * 请求恢复应用内付费
     */
    public void restoreInApp() {
        Log.d("hhh", "restoreInApp");
        if (!checkGooglePlayOk()) {
            EventBus.getDefault().post(new BillingErrorEvent());
            return;
        }
        mBillingManager.restoreBilling();
    }

    /**
     * Records a daily challenge as finished with today as the finish date. Nothing happens when no
     * date is selected or when the date is already in mDaily's passed list.
     */
    public void savePassedDaily() {
        String dailyChallengeDate = mGame.getCurrentSelectedDate();
        if (dailyChallengeDate == null || TextUtils.isEmpty(dailyChallengeDate) || mDaily.getPassedDays().contains(dailyChallengeDate)) {
            return;
        }
        DailyChallengeRepository repository = DailyChallengeRepositoryProvider.getRepository();
        LocalDate localDate = LocalDate.now();
        repository.finishChallenge(DailyChallengeRepositoryImpl.parseStringToLocalDate(dailyChallengeDate), localDate);
    }

    /**
     * The daily board's row for the leaderboard, at level 1: the first score stays from the first
     * finish, the best score and the fewest moves keep the better value.
     */
    private void saveDailyLevelData() {
        LocalDate date = DailyChallengeRepositoryImpl.parseStringToLocalDate(mGame.getCurrentSelectedDate());
        // Each call opens its own session and closes its database at the end.
        DaoSession session = DaoMaster.newDevSession(mActivity, DaoMaster.DB_NAME);
        DailyChallengeLevelData data = session.queryLevelData(date, 1);
        if (data == null) {
            session.insert(new DailyChallengeLevelData(null, date, 1, mGame.getScores(), mGame.getScores(), mGame.getMoves()));
        } else {
            data.setScore(Math.max(data.getScore(), mGame.getScores()));
            data.setMoves(Math.min(data.getMoves(), mGame.getMoves()));
            session.update(data);
        }
        session.getDatabase().close();
    }

    void sendShowAdMsg() {
        // Delays the end-of-game ad by 1.3 s; showNewRound and removeShowAdMsg cancel it.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_AD, 1300);
    }


    /**
     * The coin reward depends on draw mode. The super-bonus check runs only while a reward ad is
     * loaded, using total wins across draw one and draw three, so multiReward is false whenever no
     * reward ad is loaded.
     */
    public void showVictoryDialog() {
        mGame.getMagicCount();
        int coins = victoryRewardCalculator.calculate(mGame.isDraw3());
        boolean multiReward;
        if (RewardAdHelper.getInstance().isLoaded()) {
            int winCount = mGameStatistics.getDraw1().getWonCnt() + mGameStatistics.getDraw3().getWonCnt();
            multiReward = victoryRewardCalculator.checkSuperBonus(mActivity, winCount);
        } else {
            multiReward = false;
        }

        VictoryViewModel.ViewObject viewObject = new VictoryViewModel.ViewObject(
                mGame.isDraw3(),
                coins,
                multiReward,
                mGame.getMoves(),
                mGame.getScores(),
                mGame.getTimes(),
                lastMaxScore);

        mGameView.showVictoryDialog(viewObject);
    }

    /**
     * Starts the tick loop handled in mHandler.
     */
    void startUpdateTime(long delayMillis) {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_GAME_TIME, delayMillis);
    }

    void stopUpdateGameTime() {
        mHandler.removeMessages(MSG_UPDATE_GAME_TIME);
    }


    /**
     * 如果游戏赢了且没有已经自动执行了，并且，没有完成，则执行一次自动完成动画
     */

    public boolean tryAutoComplete() {
        // Called from quickPlayMove. It starts the auto-complete chain once that is possible and
        // returns true, which ends that quick-play step; a daily game is stashed and recorded the
        // same way as in updateAutoBtn.
        if (!mIsAutoCompleting && mGame.canAutoComplete() && !mGame.isWon()) {
            mGameView.setBtnUndoEnable(false);
            if (mGame.isDaily()) {
                DailyChallengeRepositoryProvider.getRepository().stashDaily(true);
                savePassedDaily();
            }
            onAutoCompleteClick();
            return true;
        }
        return false;
    }

    /**
     * Single redraw entry after any model change: it computes the animated layout and refreshes
     * the moves, score and stock count. A hint step (animType 2) that arrives after the hint was
     * cancelled only stops the hint animation and returns without laying out.
     */
    public void updateGameView(MoveInfo moveInfo, AnimatorEnum animatorEnum, MoveAction.Position toPos, int toIdx, int animType) {
        // hint移动时如果已不在提示状态，则把当前展示的hint动画给停止掉
        if (animType == 2 && !isHinting()) {
            mGameView.stopHintAnimation();
            return;
        }
        mGameView.computeCardLayout(mGame, moveInfo, animatorEnum, toPos, toIdx, animType);
        mGameView.showMovesCount(mGame.getMoves());
        mGameView.showScore(mGame.getScores());
        mGameView.updateStockRemain(mGame.stock().size());

    }

    // 更新失败数
    public void updateLostGameStat() {
        updateLostGameStat(false);
    }

    /**
     * Counts the current board as lost unless it is won. Life-event, played-time and
     * difficulty-strategy notices are always sent. A board with zero moves stops there, so dealing
     * and abandoning a board neither adds a game, resets the streak nor adds a loss. Vegas scores
     * are stored the same way as in onGameWin.
     */
    private void updateLostGameStat(boolean isRepeat) {
        // 记录事件，
        if (!mGame.isWon()) {
            GameLifeEvent.getInstance().onGameEnd(mGame, isNoMove());
            DailyQuestManager.getInstance().recordProgress(QuestType.PlayedTime, mGame.getTimes() / 60f);
            EarlyGameDifficultyStrategy_v4_24_0.getInstance().onGameEnd(mGame, false, isRepeat);
            // 如果走了0个动作，直接就重开，后无需去更改以下数据
            if (mGame.getMoves() == 0) {
                return;
            }

            DrawStat info;
            GameData.getInstance().setGameCount(GameData.getInstance().getGameCount() + 1);
            GameData.getInstance().setWinStreak(0);
            if (mGame.getGameMode() == 4) {
                if (mGame.isVegasCumulative()) {
                    GameData.getInstance().setVegasCumulativeScore(mGame.drawCnt(), mGame.getScores());
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), true, mGame.getScores());
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), false,
                            mGame.getScoreForVegasCumulativeMode());
                } else {
                    GameData.getInstance().updateVegasHighestScore(mGame.drawCnt(), false, mGame.getScores());
                }
            }
            if (mGame.isDraw3()) {
                info = mGameStatistics.getDraw3();
            } else {
                info = mGameStatistics.getDraw1();
            }
            info.setLostCnt(info.getLostCnt() + 1);
            mGameAdStrategy.setGameCount(mActivity, mGameAdStrategy.getGameCount(mActivity) + 1);
            K3BoardProvider.getInstance().onGameEnd(mGame, false);
            Flurry42.logGameFinish();
        }
    }

    //当设备已经锁屏，而游戏锁住了屏幕而导致无法旋转，则提示用户设备已经锁定
    public void onEvent(OrientationLockEvent event) {
        // Each kind of lock toast appears at most once, since the static counters on
        // OrientationLockEvent are raised on first display and never lowered here. The toast uses
        // the top activity when one is known.
        Context context = Utils.getTopActivity()!=null ? Utils.getTopActivity() : mActivity;
        if (event.getLockByWho() == 1) {
            if (OrientationLockEvent.sToastCountLockByGame==0){
                OrientationLockEvent.sToastCountLockByGame ++;
                ToastUtil.getInstance().showToast(context, String.format(context.getString(R.string.prompt_msg_orientation_lock_by_game),
                        context.getString(org.cydadex.library.R.string.setting_orientation)), 5000);
            }
        } else if (event.getLockByWho() == 2) {
            if (OrientationLockEvent.sToastCountLockBySystem==0){
                OrientationLockEvent.sToastCountLockBySystem ++;
                ToastUtil.getInstance().showToast(context, R.string.prompt_msg_orientation_lock_by_system, 5000);
            }
        }
    }

    /**
     * Steps through a hint list one action at a time. startHinting shows the first step, and each
     * later step is shown from onAnimationFinished (animType 2) once the previous hint move ends.
     * The shared mHinting flag ends the walk, both when the list runs out and when
     * stopHintAnimation clears it.
     */
    private class HintsShower {
        private ArrayList<MoveActionExt> hintActions = null;
        private int hintIndex;


        HintsShower() {
        }

        void setHintActions(ArrayList<MoveActionExt> hintActions) {
            this.hintActions = hintActions;
            hintIndex = 0;
        }

        void startHinting() {
            if (hintActions == null) {
                return;
            }

            mHinting = true;
            hintIndex = 0;
            showNextHint();
        }

        void showNextHint() {
            if (!isHinting()) {
                return;
            }
            // Past the last action the hint ends by clearing mHinting. With 3 actions the steps
            // show 1/3, 2/3 and 3/3, and the fourth call stops.
            if (hintIndex >= hintActions.size()) {
                mHinting = false;
                return;
            }
            MoveAction hintAction = hintActions.get(hintIndex);
            MoveAction.Position toPos = hintAction.getTo();
            int toIdx = hintAction.getToIdx();

            List<Card> cardList = getMoveCards(hintAction);
            mGameView.showHintTextAnimation(cardList, toPos, toIdx, hintIndex + 1, hintActions.size());
            hintIndex++;
        }
    }

    /**
     * Lists the cards a hint action would move, read from the current model. For the stock it
     * takes up to three top cards in draw three or one in draw one, top first, so a 5-card stock
     * in draw three gives indices 4, 3 and 2. For a tableau pile it takes the last getCardcnt()
     * cards in pile order. Foundation and waste give their top card, and POS_NONE gives an empty
     * list.
     */
    @NonNull
    private List<Card> getMoveCards(MoveAction hintAction) {
        List<Card> cardList = new ArrayList<Card>();
        switch (hintAction.getFrom()) {
            case POS_FOUNDATION:
                ArrayList<Card> cards = mGame.foundation(hintAction.getFromIdx());
                cardList.add(cards.get(cards.size() - 1));
                break;
            case POS_STOCK:
                int count = mGame.isDraw3() ? 3 : 1;
                count = Math.min(mGame.stock().size(), count);
                for (int i = 0; i < count; ++i) {
                    cardList.add(mGame.stock().get(mGame.stock().size() - 1 - i));
                }
                break;
            case POS_TABLEAU:
                int size = mGame.tableau(hintAction.getFromIdx()).size();
                for (int i = size - hintAction.getCardcnt(); i < size; ++i) {
                    cardList.add(mGame.tableau(hintAction.getFromIdx()).get(i));
                }
                break;
            case POS_WASTE:
                cardList.add(mGame.waste().get(mGame.waste().size() - 1));
                break;
            case POS_NONE:
            default:
                break;
        }
        return cardList;
    }

    /**
     * Deals from stock to waste on the model through didDealCard, then asks the views of the last
     * three waste cards and of the new stock top to redraw. The returned action records how many
     * cards were dealt, and the caller pushes it to history.
     */
    private MoveActionExt getStockToWasteMoveAction(Map<Card, CardView> cardViewMap) {
        List<Card> dealCard = mGame.didDealCard();
        ArrayList<Card> waste = mGame.waste();
        for (int i = 0; i < waste.size(); ++i) {
            // The test i + 3 >= size selects the last three waste cards; with 5 waste cards those
            // are indices 2, 3 and 4.
            if (i + 3 >= mGame.waste().size()) {
                cardViewMap.get(waste.get(i)).postInvalidate();
            }
        }
        ArrayList<Card> stock = mGame.stock();
        if (stock.size() > 0) {
            cardViewMap.get(stock.get(stock.size() - 1)).postInvalidate();
        }


        return new MoveActionExt(mGame, MoveAction.Act.ACTION_MOVE, MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE,
                dealCard.size(), 0, 0, 0, false);
    }


    /**
     * Recycles the waste into the stock. The round-draw flag and its baseline are updated first,
     * so they compare against the pass that just ended. A failed collect is logged and an action
     * is still returned. The stock pass count rises by one, and the action records the stock size
     * after the recycle.
     */
    @NonNull
    private MoveActionExt getWastBackToStockMoveAction(Map<Card, CardView> cardViewMap) {
        // 如果当前的手牌与废弃牌总数比上次回收时少，则本轮有过抽牌移动
        mIsRoundDrawMove = mGame.getStockWasteCount() < mLastStockWasteTotalCount;
        mLastStockWasteTotalCount = mGame.getStockWasteCount();

        try {
            mGame.collectWasteCardsIntoStock();
        } catch (Exception e) {
            Log.d("warnning", "waste empty, can't move into stock");
            e.printStackTrace();
        }
        ArrayList<Card> waste = mGame.waste();
        for (int i = 0; i < waste.size(); ++i) {
            if (i + 3 >= mGame.waste().size()) {
                cardViewMap.get(waste.get(i)).postInvalidate();
            }
        }
        ArrayList<Card> stock = mGame.stock();
        if (stock.size() > 0) {
            cardViewMap.get(stock.get(stock.size() - 1)).postInvalidate();
        }
        mGame.setStockPasses(mGame.getStockPasses() + 1);
        return new MoveActionExt(mGame, MoveAction.Act.ACTION_MOVE, MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK,
                stock.size(), 0, 0, 0, false);
    }


}
