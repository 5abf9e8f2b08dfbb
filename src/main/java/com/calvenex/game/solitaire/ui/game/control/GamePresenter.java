/*
 * Drives a solitaire table. It turns taps and drags on card views into moves on the Calvenex
 * model, records them, and hands each move to GameView to animate. When the move ends,
 * onMoveResult checks for a win or a stuck deal, or continues a hint queue or the auto-finish
 * loop. Timed work runs as numbered messages on one main-looper Handler: hint ticks, the move
 * timer, repeated undo and orientation prompts. The constructor and then init must run before
 * anything else, because init creates the settings, the game and that Handler. The busy,
 * animating, progressed and lastCount fields are shared by the move, hint and deal logic.
 */
package com.calvenex.game.solitaire.ui.game.control;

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

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.j;
import com.calvenex.game.solitaire.ads.RewardAdManager;
import com.calvenex.game.solitaire.billing.BillingManager;
import com.calvenex.game.solitaire.billing.BillingRestoreSuccessEvent;
import com.calvenex.game.solitaire.billing.BillingErrorEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyRepository;
import com.calvenex.game.solitaire.daily.challenge.DailyRepositoryImpl;
import com.calvenex.game.solitaire.daily.challenge.DailyRepositoryProvider;
import com.calvenex.game.solitaire.event.Counter;
import com.calvenex.game.solitaire.event.Toggle;
import com.calvenex.game.solitaire.experiment.DealExperiment;
import com.calvenex.game.solitaire.experiment.EarlyGameExperiment;
import com.calvenex.game.solitaire.experiment.ExperimentConfig;
import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.image.ImageRepositoryProvider;
import com.calvenex.game.solitaire.image.cache.CardBitmapCache;
import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.analytics.FlurryMiscEvents;
import com.calvenex.game.solitaire.statistics.AdjustReport;
import com.calvenex.game.solitaire.game.CardMove;
import com.calvenex.game.solitaire.game.GameDataPrefs;
import com.calvenex.game.solitaire.game.GuideTracker;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.SoundManager;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.game.VictoryBonus;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.setting.RedPointHelper;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.ActivityTracker;
import com.calvenex.game.solitaire.util.AppState;
import com.calvenex.game.solitaire.util.CardCodec;
import com.calvenex.game.solitaire.util.CardNames;
import com.calvenex.game.solitaire.util.ContextUtil;
import com.calvenex.game.solitaire.util.InputGuard;
import com.calvenex.game.solitaire.util.PlayCounter;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.view.CardImageView;
import com.talsaren.calvenex.solitaire.R;

import settings.SettingsStore;
import d.a.a.c_2;
import h.b.a.f_2;
import h.b.a.r.b_2;
import promo.dialog.core.PromoScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself with UserSettings in initGameSettings, so onSettingChanged receives each
 * changed key. Every member that touches game, settings or handler assumes init has already run.
 */
public class GamePresenter implements UserSettings.SettingChangeListener {
    private GameView view;
    private final GameTimer timer;
    private Activity activity;
    private final VictoryAdManager stats;
    private UserSettings settings;
    private MoveQueue moveQueue;
    private final TransactionManager shopModel;
    private final ImageRepository productStore;
    private BillingManager billing;
    private final VictoryBonus scorer;
    /**
     * Remaining-card count at the last checkpoint. A checkpoint is set by restoreState, by init
     * and by each waste recycle, and progressed is measured against it.
     */
    private int lastCount;
    private Handler handler;
    /**
     * Rank from the current draw mode's stats. recordWin reads it before recording the win, and
     * showVictory passes it on.
     */
    private int rank = 0;
    /**
     * True only when init found no saved game. onInitBoard then leaves the board non-interactive
     * until startFirstGame enables it.
     */
    private boolean newGame = false;
    private GameStat gameStat;
    /**
     * True while MoveQueue is playing hint moves. stopMoveAnimation or the end of the queue clears
     * it, and MoveQueue.playNext stops once it is false.
     */
    private boolean animating;
    /**
     * Wins counted since this presenter was created. Only recordWin increments it, and the value
     * is passed to stats.recordVictoryBaseline.
     */
    private int gameCount;
    public Calvenex game;
    /**
     * Blocks undo, hints and stats while a deal or auto-finish is running. restoreState and
     * startAutoFinish set it. onMoveResult (for modes other than 1), onResumeActivity and the end
     * of showHint clear it.
     */
    private boolean busy = false;
    /**
     * True while the auto-finish loop runs. It keeps handleStuckGame from showing the loading
     * state in the middle of the loop.
     */
    private boolean hintPending = false;
    /**
     * Whether the remaining-card count has dropped below lastCount. canDeal allows another stock
     * pass only when this is true or a move is available, which stops endless cycling through an
     * unchanged stock.
     */
    private boolean progressed = true;
    /**
     * Lines read from a raw resource. New games are dealt from them when no experiment supplies
     * deals.
     */
    private String[] winSound;
    /**
     * One encoded deal per line. startDailyChallenge picks a line from an offset derived from the
     * challenge value.
     */
    private String[] dailyFormats;
    private final SharedPreferences prefs;
    private String guideText;
    /**
     * The term argument of the last buyProduct call. It is logged only when a remove-ads purchase
     * is acknowledged.
     */
    private String pendingSku;
    private Daily daily;
    private final SettingsStore preferences;
    private OrientationEventListener orientationEventListener;
    /**
     * The background's name must be a decimal integer, because Integer.valueOf throws on anything
     * else. The parsed number goes to updateScore.
     */
    private final ImageRepository.ImageListener<ImageRepository.BackgroundImage> cardClickListener = background -> updateScore(Integer.valueOf(background.getName()));
    /**
     * A slot image change clears the card bitmap cache and redraws the card back, through
     * onPurchaseCheck.
     */
    private final ImageRepository.ImageListener<ImageRepository.SlotImage> refreshListener = slot -> onPurchaseCheck();
    /**
     * A card image change pushes the repository's default card to the view.
     */
    private final ImageRepository.ImageListener<ImageRepository.CardImage> backgroundListener = image -> refreshBackgroundStyle();

    /**
     * Stores the view and activity and builds the collaborators that need only them. The settings,
     * game and handler are left for init.
     */
    public GamePresenter(GameView gameView, AppCompatActivity appCompatActivity) {
        view = gameView;
        activity = appCompatActivity;
        // Private preferences file shared with GameTimer, which is constructed below with the same
        // instance.
        prefs = activity.getSharedPreferences("game-view-record", Context.MODE_PRIVATE);
        preferences = SettingsStore.getInstance(activity);
        stats = new VictoryAdManager(this, view);
        timer = new GameTimer(this, prefs);
        shopModel = TransactionManager.getInstance(appCompatActivity);
        productStore = ImageRepositoryProvider.getRepository(activity);
        scorer = VictoryBonus.getInstance();
    }

    /**
     * Spends one magic item and plays one automatic move. The transaction reports a magic change
     * of -1. Only when commit accepts it does the game compute autoMove, update the progress and
     * undo state, and animate with last argument 3. Returns whether the commit succeeded, so
     * onAutoComplete can tell whether a move was made.
     */
    private boolean useMagicItem() {
        cancelAutoMove();
        boolean changeSuccess = shopModel.commit(new TransactionManager.Transaction() {
            @Override
            public int getMagicChange() {
                return -1;
            }
        });
        if (changeSuccess) {
            CardMove autoMove = game.autoMove();
            afterMove(autoMove.getTargetPile());
            SoundManager.getInstance().playMagic();
            applyMove(autoMove, AnimDuration.MAGIC, MoveAction.Position.POS_NONE, -1, 3);
            FlurryEvents.logDeskWandUse(view.isAnimating());
        }
        return changeSuccess;
    }

    /**
     * Removes any pending hint tick (message 3000) and ends the view's current hint animation.
     */
    private void cancelAutoMove() {
        handler.removeMessages(3000);
        view.onAnimationEnd2();
    }

    /**
     * When the scheduler is enabled, advances it once and then shows dialog 200 with its message
     * and label.
     */
    private void showStartupPromo() {
        if (PromoScheduler.getInstance().isEnabled()) {
            PromoScheduler.getInstance().tick();
            view.showDialogMessage(
                    200, PromoScheduler.getInstance().messageFor(200),
                    PromoScheduler.getInstance().labelFor(activity));
        }
    }

    /**
     * Shows the removal notice at most once. The shown flag is stored before the error is
     * displayed, so later starts skip it even if either card back key is still present.
     */
    private void revokeCardbackPurchase() {
        if (!GameDataPrefs.getInstance(activity).isCardbackDeleteMsgShown()) {
            Set<String> keys = productStore.getKeys();
            if (keys.contains("cardback26") || keys.contains("cardback27")) {
                GameDataPrefs.getInstance(activity).setCardbackDeleteMsgShown(true);
                view.showError(activity.getString(R.string.msg_remove_cardback));
            }
        }
    }

    /**
     * Purchases and restores check this first, and post a BillingErrorEvent instead of calling a
     * manager that is null or not ready.
     */
    private boolean isBillingReady() {
        Log.d("hhh", "checkGooglePlayOk:" + (billing != null && billing.isReady()));
        return billing != null && billing.isReady();
    }

    /**
     * Clears the game's selected card, if there is one, and flips its view back, so a tap-selected
     * card does not stay highlighted after a move.
     */
    private void clearPendingCard() {
        Card selectedCard = game.getSelectedCard();
        if (selectedCard != null) {
            game.clearSelection();
            view.flipCard(selectedCard);
        }
    }

    /**
     * Runs one step of the auto-finish loop started by startAutoFinish. The last argument 1 passed
     * to applyMove is the mode for which onMoveResult calls clearPendingCard and then this method
     * again, so the loop repeats until the game is complete.
     */
    private void showHint() {
        // Ends the loop by stopping the looping sound and clearing both busy and hintPending, so
        // input and stuck detection work again.
        if (game.isComplete()) {
            SoundManager.getInstance().stopAutoCompleteLoop();
            busy = false;
            hintPending = false;
            return;
        }
        // Tries the options in order: a foundation move, then moving the waste top card, then
        // drawing from the stock or, when the stock is empty, recycling the waste back into it.
        CardMove move = game.autoFoundationMove();
        MoveActionExt waste;
        if (move == null) {
            if (!game.getWaste().isEmpty()) {
                move = game.moveCard(game.getWaste().get(game.getWaste().size() - 1));
            }
            if (move == null) {
                if (!game.getStock().isEmpty()) {
                    waste = drawFromStock(view.getCardPileMap());
                    // Stock draws and recycles are recorded here with true, while user taps in
                    // tryMoveCard record with false.
                    game.recordMove(Collections.singletonList(waste), true);
                    move = new CardMove(Collections.emptyList(),
                            MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, false);
                } else {
                    waste = recycleWaste(view.getCardPileMap());
                    game.recordMove(Collections.singletonList(waste), true);
                    move = new CardMove(Collections.emptyList(),
                            MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK, false);
                }
            }
        }
        // Every branch above leaves move non-null, so there is always something to animate.
        applyMove(move, AnimDuration.HINT_INFO, MoveAction.Position.POS_NONE, -1, 1);
    }

    /**
     * Handles message 3000, which scheduleAutoMove posts. When hints are enabled, the game is not
     * won and the view reports locked, the view is given the cards of the first hint. With no hint
     * and a legal deal, it is given the stock top card instead, or the source pile when the stock
     * is empty.
     */
    private void autoMoveTick() {
        if (settings.isHints() && !game.isWon() && view.isLocked()) {
            ArrayList<MoveActionExt> actionExts = game.findHints(false);
            if (actionExts.isEmpty()) {
                // No hint found, try flip more cards from stock
                if (!canDeal()) {
                    return;
                }
                if (game.hasStock()) {
                    view.setStock(Collections.singletonList(game.getStock().get(game.getStock().size() - 1)));
                    // The highlight is shown only when the early-game strategy is 0 or the region
                    // is special, and the game reports auto-complete. The same condition guards
                    // all three highlight calls in this method.
                    if ((EarlyGameExperiment.getInstance().getStrategy() == 0
                            || EarlyGameExperiment.getInstance().isSpecialRegion())
                            && game.isAutoComplete()) {
                        view.highlightPile((CardImageView) view.getCardPileMap().get(game.getStock().get(game.getStock().size() - 1)));
                    }
                } else {
                    view.stopAnimation();
                    if ((EarlyGameExperiment.getInstance().getStrategy() == 0
                            || EarlyGameExperiment.getInstance().isSpecialRegion())
                            && game.isAutoComplete()) {
                        view.highlightPile(view.getSourcePile());
                    }
                }
            } else {
                List<Card> cardForAction = cardsForAction(actionExts.get(0));
                view.setStock(cardForAction);
                if ((EarlyGameExperiment.getInstance().getStrategy() == 0
                        || EarlyGameExperiment.getInstance().isSpecialRegion())
                        && game.isAutoComplete() && cardForAction.size() > 0) {
                    view.highlightPile((CardImageView) view.getCardPileMap().get(cardForAction.get(0)));
                }
            }
        }
    }

    /**
     * Loads the stored Daily, or builds one with empty name, count and tag lists, so
     * checkDailyChallenge can call getNames() without a null check.
     */
    private void initDaily() {
        daily = Daily.load();
        if (daily == null) {
            daily = new Daily();
            daily.setNames(new ArrayList<>());
            daily.setCounts(new ArrayList<>());
            daily.setTags(new ArrayList<>());
        }
    }

    /**
     * Creates a new BillingManager on each onStart. Callbacks that change preferences, the view or
     * post events go through runOnUiThread, so they run on the UI thread whatever thread the
     * manager calls back on.
     */
    private void initBilling() {
        billing = new BillingManager(activity, new BillingManager.BillingListener() {
            @Override
            public void onPurchaseAcknowledged(j purchase, int responseCode) {
                // Response code 0 is treated as success. The remove-ads event is logged only when
                // purchase.e() contains the remove-ads product id.
                if (purchase != null && responseCode == 0) {
                    Log.i("BillingManager", "Acknowledge successful");
                    if (purchase.e().contains("com.talsaren.calvenex.solitaire.removead")) {
                        FlurryMiscEvents.logRemoveAdsSucceed(pendingSku);
                    }
                }
            }

            @Override
            public void onPurchaseConsumed(j purchase, int responseCode) {
                if (purchase != null && responseCode == 0) {
                    Log.i("BillingManager", "Consume successful");
                }
            }

            @Override
            public void onSetupComplete() {
                Log.i("BillingManager", "onBillingClientSetupFinished");
            }

            @Override
            public void onAdRemoved() {
                Log.i("BillingManager", "onBlockAd");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the ad-blocked flag before the view scrolls and Toggle(false) is
                        // posted, so anything that reads the flag afterwards already sees it set.
                        preferences.markAdBlocked();
                        view.scrollToEnd();
                        c_2.b().a(new Toggle(false));
                    }
                });
            }

            @Override
            public void onRestoreComplete() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        c_2.b().a(new BillingRestoreSuccessEvent());
                    }
                });
            }

            @Override
            public void onPurchaseError() {
                Log.i("BillingManager", "onError");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        c_2.b().a(new BillingErrorEvent());
                    }
                });
            }
        });
    }

    /**
     * Watches the device sensor and, when the screen does not follow the physical orientation for
     * three seconds, posts message 3006, which explains why. Any earlier listener is disabled
     * first, so repeated onStart calls do not stack listeners.
     */
    private void startOrientationListener() {

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        orientationEventListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            // The last bucketed sensor angle, or -1 before the first reading. A delay is started
            // only when the bucket changes, not on every sensor update.
            private int lastOrientation = -1;

            @Override
            public void onOrientationChanged(int orientation) {

                boolean locked = true;

                int tempOrientation;
                // Sorts the sensor angle into 0, 90, 180 or 270. Readings of exactly 45, 135, 225
                // or 315, and the unknown value -1, fall through to -1.
                if (orientation > 315 || orientation < 45) {
                    tempOrientation = 0;
                } else if (orientation > 45 && orientation < 135) {
                    tempOrientation = 90;
                } else if (orientation > 135 && orientation < 225) {
                    tempOrientation = 180;
                } else if (orientation > 225 && orientation < 315) {
                    tempOrientation = 270;
                } else {
                    tempOrientation = -1;
                }
                int rotation = activity.getWindowManager().getDefaultDisplay()
                        .getRotation();
                // Whether the sensor orientation agrees with the current screen rotation
                switch (rotation) {
                    case Surface.ROTATION_0:
                        if (orientation < 45 || orientation > 315)
                            locked = true;
                        else
                            locked = false;
                        break;
                    case Surface.ROTATION_90:
                        if (Math.abs(orientation - 270) < 45)
                            locked = true;
                        else
                            locked = false;
                        break;
                    case Surface.ROTATION_180:
                        if (Math.abs(orientation - 180) < 45)
                            locked = true;
                        else
                            locked = false;

                        break;
                    case Surface.ROTATION_270:
                        if (Math.abs(orientation - 90) < 45)
                            locked = true;
                        else
                            locked = false;
                        break;
                }


                // On a mismatch, and when the bucket differs from the last one, message 3006 is
                // posted after 3000 ms unless one is already pending. Any agreeing reading removes
                // the pending message. Example: ROTATION_0 with the sensor at 100 gives bucket 90
                // and schedules the prompt. Turning back to 10 before three seconds pass cancels
                // it.
                if (!locked && orientation != -1) {
                    if (lastOrientation == -1 || (lastOrientation != tempOrientation)) {
                        if (!handler.hasMessages(3006)) {
                            handler.sendEmptyMessageDelayed(3006, 3000);
                        }
                    }
                } else {
                    if (handler.hasMessages(3006)) {
                        handler.removeMessages(3006);
                    }
                }
                lastOrientation = tempOrientation;
            }
        };
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    /**
     * A stock draw or recycle is allowed only while cards remain and either a move exists or the
     * last stock pass reduced the remaining count. Example: if the count was 18 at two successive
     * recycles and no moves are found, this returns false.
     */
    private boolean canDeal() {
        return (game.hasAvailableMove() || progressed) && game.getRemainingCount() > 0;
    }

    private boolean isAnimating() {
        return animating;
    }

    private void refreshCardStyle() {
        String newCardFile = settings.getCardback();
        view.showTitle(newCardFile);
    }

    private void refreshBackgroundStyle() {
        ImageRepository.CardImage defaultCard = productStore.getDefaultCard();
        view.setPurchaseListener(defaultCard);
    }

    /**
     * Registers for setting changes and applies the card back, orientation, background and card
     * image mode. It then reads the deal lines, the daily formats and the guide text from raw
     * resources. init relies on winSound being filled here before it creates a game.
     */
    private void initGameSettings() {
        settings = UserSettings.getInstance(activity);
        settings.addListener(this);
        refreshCardStyle();
        applyOrientation(settings.getOrientation());
        refreshBackgroundStyle();
        // With timed moves off, both the hint control and the sound control start hidden or
        // disabled. setTimeMoves toggles the same two together later.
        if (!settings.isTimeMoves()) {
            view.setHintVisible(false);
            view.setSoundEnabled(false);
        }
        Card.setImageMode(settings.getNewCardFile());
        winSound = CardCodec.readLines(activity, R.raw.win_calvenex);
        dailyFormats = CardCodec.readLines(activity, R.raw.daily_format);
        guideText = CardCodec.readText(activity, R.raw.guide);
    }

    private void onGameStart() {
        stats.showVictoryAdAfterDialog();
        schedulePersist();
    }

    /**
     * Prompt type 0 means the win prompt and tutorial. Any other value is passed to the view as a
     * progress state.
     */
    private void resumeGame() {
        int dialog = preferences.getPromptType();
        if (dialog == 0) {
            promptNewGame();
        } else {
            view.setProgress(dialog);
        }
    }

    /**
     * Called from onMoveResult when the game reports complete. The !isWon guard makes the
     * counters, stats, analytics and win streak count a game once even if completion is seen
     * again, because setWon(true) follows.
     */
    private void recordWin() {
        view.setLoading(false);
        // The rank is read before record() updates the stats, so showVictory shows the rank from
        // before this win.
        rank = (game.isDrawThree() ? gameStat.getDraw3Stat() : gameStat.getDraw1Stat()).getRank();
        if (!game.isWon()) {
            GameDataPrefs.setGameCount(GameDataPrefs.getGameCount() + 1);
            GameDataPrefs.setWinCount(GameDataPrefs.getWinCount() + 1);
            GameDataPrefs.setWinStreak(GameDataPrefs.getWinStreak() + 1);
            if (game.isDrawThree()) {
                gameStat.getDraw3Stat().record(
                        game.getMoveCount(),
                        game.getScore(),
                        game.getActionCount(),
                        game.getUndoCount());
            } else {
                gameStat.getDraw1Stat().record(
                        game.getMoveCount(),
                        game.getScore(),
                        game.getActionCount(),
                        game.getUndoCount());
            }
            stats.saveGameCount(activity, stats.loadGameCount(activity) + 1);
            stats.saveWinCount(activity, stats.loadWinCount(activity) + 1);
            FlurryMiscEvents.logWin(game.isDrawThree());
            this.gameCount++;

            preferences.incrementWinCount();
            EarlyGameExperiment.getInstance().onGameEnd(game, true, false);

            stats.recordVictoryBaseline(this.gameCount);

            gameStat.save(activity);

            // The 100 ms delay lets the current move finish before either the victory deal
            // animation or the next-game prompt starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (settings.isShowVictoryAnimation()) {
                        view.setFoundation(game.getFoundations());
                        view.startDealAnimation();
                    } else {
                        resumeGame();
                    }
                }
            }, 100);

            FlurryEvents.logGameState(true, game.isDrawThree(), game.getFoundationMoves(),
                    settings.isSoundEnabled(),
                    settings.isTimeMoves(), view.isAnimating(),
                    !"0".equals(settings.getOrientation()),
                    settings.isTapMove(), game.getVariant(), settings.isHints(),
                    settings.isLeftHand(), settings.isShowVictoryAnimation(),
                    settings.isShowScoreAnimation(),
                    productStore.getDefaultBackground().getName(), productStore.getDefaultSlot().getName(), productStore.getDefaultCard().getName(),
                    settings.getLanguage2(), ContextUtil.getCountry(activity), settings.getDefaultLanguage());

            AdjustReport.logGameWin();
        }
        game.setWon(true);
        view.setDrawEnabled(false);
        view.setHintEnabled(false);
        view.setMoves(game.getActionCount());
        GuideTracker.getInstance().onGameOver(game, false);
    }

    /**
     * Keeps a single pending hint tick: the old one is removed, then a new one fires after 5 s
     * when the game reports auto-complete and after 15 s otherwise.
     */
    private void scheduleAutoMove() {
        handler.removeMessages(3000);
        handler.sendEmptyMessageDelayed(3000,
                game.isAutoComplete() ? 5000 : 15000);
    }

    /**
     * Message 2000 shows the menu after 5 s, but only if the game is already won by then.
     */
    private void schedulePersist() {
        handler.sendEmptyMessageDelayed(2000, 5000);
    }

    /**
     * Variant 0 hides the level menu. Any other variant shows the menu and passes the variant to
     * setLevel.
     */
    private void updateMoveCounter() {
        int variant = game.getVariant();
        if (variant == 0) {
            view.setMenuVisible(false);
        } else {
            view.setMenuVisible(true);
            view.setLevel(variant);
        }
    }

    private void promptNewGame() {
        SoundManager.getInstance().playWin();
        view.showTutorial();
    }

    /**
     * Cancels the hint queue. MoveQueue.playNext sees animating == false and stops, and the view
     * ends its current animation.
     */
    private void stopMoveAnimation() {
        animating = false;
        view.onAnimationEnd2();
    }

    /**
     * When the game can finish itself and no auto-finish loop is running, the loading state is
     * shown after 500 ms. The condition is checked again then, because a later move or
     * startAutoFinish may have changed it. In vegas mode this also enables the daily cache and
     * records the challenge.
     */
    private void handleStuckGame() {
        if (game.canAutoFinish() && !game.isWon() && !hintPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (game.canAutoFinish() && !game.isWon() && !hintPending) {
                        view.setLoading(true);
                    }
                }
            }, 500);
            view.setDrawEnabled(false);
            if (game.isVegasMode()) {
                DailyRepositoryProvider.getRepository().setCacheEnabled(true);
                checkDailyChallenge();
            }
        } else {
            view.setLoading(false);
        }
    }

    /**
     * Compares with lastCount without moving the checkpoint. Only recycleWaste and restoreState
     * move it, so progress counts across a whole pass through the stock.
     */
    private void updateProgressFlag() {
        progressed = game.getRemainingCount() < lastCount;
    }

    /**
     * While auto-finish is available the draw control stays disabled, because handleStuckGame has
     * already turned it off.
     */
    private void refreshUndoButton() {
        if (!game.canAutoFinish()) {
            view.setDrawEnabled(game.canUndo());
        }
    }

    /**
     * Hint request. It restarts the idle tick and plays the hint sound, then queues every hint
     * from findHints(true) for MoveQueue to animate one after another. With no hints and no legal
     * deal it dismisses dialogs unless InputGuard blocks input. With no stock it hides hints.
     * Otherwise it queues a single stock-to-waste action from the stock top index to the waste top
     * index.
     */
    public void onAutoMove() {
        if (!game.isWon() && !isAnimating() && !busy) {
            cancelAutoMove();
            scheduleAutoMove();
            SoundManager.getInstance().playHint();
            ArrayList<MoveActionExt> actions = game.findHints(true);
            if (actions.isEmpty()) {
                if (!canDeal()) {
                    if (!InputGuard.isBlocked()) {
                        view.dismissDialogs();
                        return;
                    } else return;
                }
                if (!game.hasStock()) {
                    view.hideHints();
                    return;
                }
                actions.add(new MoveActionExt(game, MoveAction.ActionType.ACTION_MOVE,
                        MoveAction.Position.POS_STOCK,
                        MoveAction.Position.POS_WASTE, 1,
                        game.getStock().size() - 1,
                        game.getWaste().size() - 1, 0, false));

            }
            moveQueue.setMoves(actions);
            moveQueue.start();
        }
    }

    /**
     * Rebuilds the board after a restart. While the app is paused an ad is shown instead of the
     * CONFIG_CHANGE animation of an empty move.
     */
    public void onRestart() {
        stopMoveAnimation();
        view.refreshBoard();
        view.reset();
        view.showRestored(game);
        refreshBackgroundStyle();
        if (AppState.isPaused()) {
            view.showAd();
        } else {
            applyMove(new CardMove(Collections.<Card>emptyList(),
                            MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false),
                    AnimDuration.CONFIG_CHANGE,
                    MoveAction.Position.POS_NONE, -1, 0);
        }
    }

    public void onStop() {
        timer.stopTimer();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    public void onOpenStats() {
        if (!isAnimating() && !busy && !InputGuard.isBlocked()) {
            FlurryEvents.logStatisticsClick();
            view.saveState();
        }
    }

    /**
     * Both start a deal with the guide flag. onNewGame asks for a new deal and onReshuffle does
     * not, and both count the current game as ended first.
     */
    public void onNewGame() {
        pauseGame();
        startNewGame(true, true);
    }

    public void onReshuffle() {
        pauseGame();
        startNewGame(false, true);
    }

    public void onResumeGame() {
        promptNewGame();
    }

    /**
     * Counts the current game as ended with override true, then resets the same deal instead of
     * dealing a new one.
     */
    public void onReload() {
        recordGameEnd(true);
        game.resetGame();
        updateMoveCounter();
        restoreState(true);
    }

    /**
     * Restarts the timer and the hint tick. The tick needs the handler, so init must have run.
     */
    public void onResume() {
        timer.restoreTimer();
        scheduleAutoMove();
    }

    public void onOpenLeaderboard() {
        if (!isAnimating() && !busy && !InputGuard.isBlocked()) {
            FlurryEvents.logSettingsClick();
            view.showHint(settings);
        }
    }

    public void onFinish() {
        stats.onVictoryAdDismissed();
        showVictory();
    }

    /**
     * Unregisters this presenter through c_2.b(). onStartListening registers it again.
     */
    public void onStopListening() {
        c_2.b().b(this);
    }

    /**
     * Besides registering, this ends any running hint queue and saves the game and stats.
     */
    public void onStartListening() {
        c_2.b().c(this);
        if (isAnimating()) {
            stopMoveAnimation();
        }
        game.saveGame(activity);
        gameStat.save(activity);
    }

    public void onUseMagic() {
        useMagicItem();
    }

    public void onOpenSettings() {
        if (!isAnimating() && !busy && !InputGuard.isBlocked()) {
            FlurryEvents.logThemesClick();
            view.showEvent(settings);
            RedPointHelper.dismissThemeDiscountRedPoint(activity);
        }
    }

    /**
     * Lays out the restored game and plays an empty move with FIRST_IN. The score, undo button and
     * level menu are then synced with the game. Interaction stays off for a brand-new install
     * until startFirstGame.
     */
    public void onInitBoard() {
        view.reset();
        view.showRestored(game);
        view.setInteractive(!newGame);
        applyMove(new CardMove(Collections.<Card>emptyList(),
                        MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false),
                AnimDuration.FIRST_IN, MoveAction.Position.POS_NONE, -1, 0);
        view.setScoreDelta(game.getMoveCount());
        view.setDrawEnabled(game.canUndo());
        updateMoveCounter();
        view.getUiState().applyGame(game);
    }

    /**
     * Ignored while a hint queue animates or the presenter is busy. The animation is picked by
     * where the first undone card ended up. In the stock it was a recycle, in the waste it was a
     * deal, and anywhere else it was an ordinary move. An undo with no cards animates nothing but
     * still refreshes the undo button.
     */
    public void onUndo() {
        if (!isAnimating() && !busy) {
            cancelAutoMove();
            scheduleAutoMove();
            CardMove undoMove = game.undo();
            if (undoMove == null) {
                return;// nothing to undo
            }
            List<Card> cards = undoMove.getCards();
            if (cards.size() > 0) {
                Card firstCard = cards.get(0);
                if (game.getStock().contains(firstCard)) {
                    applyMove(undoMove, AnimDuration.UNDO_RECYCLER,
                            MoveAction.Position.POS_NONE, -1, 0);
                } else if (game.getWaste().contains(firstCard)) {
                    applyMove(undoMove, AnimDuration.UNDO_DEAL,
                            MoveAction.Position.POS_NONE, -1, 0);
                } else {
                    applyMove(undoMove, AnimDuration.UNDO_MOVE,
                            MoveAction.Position.POS_NONE, -1, 0);
                }
            }
            view.setDrawEnabled(game.canUndo());
        }
    }

    public void onDismissDialogs() {
        view.hideDialogs();
        resumeGame();
    }

    public void onGameRestored() {
        onGameStart();
    }

    /**
     * Removes the pending message 1001, so stats.tryBackupAd does not run, and marks the rewarded
     * ad as shown.
     */
    public void onCancelMoves() {
        handler.removeMessages(1001);
        stats.markRewardedAdShown();
    }

    public boolean isHintEnabled() {
        return preferences.isAdBlocked();
    }

    /**
     * Returns false when the game is won or when a hint queue animation was just stopped.
     * Otherwise it returns true.
     */
    public boolean handleBackPressed() {
        if (game.isWon()) {
            return false;
        }
        if (isAnimating()) {
            stopMoveAnimation();
            return false;
        }
        return true;
    }

    public boolean isMagicEnabled() {
        return preferences.isChina();
    }

    public boolean isGameWon() {
        return game.isWon();
    }

    public void onEvent(ExperimentConfig.UpdatedEvent event) {
        view.onExperimentUpdated();
    }

    /**
     * Starts the auto-finish loop unless a hint queue is animating. busy and hintPending stay set
     * until showHint finds the game complete.
     */
    public void startAutoFinish() {
        if (isAnimating()) {
            return;
        }
        view.setLoading(false);
        busy = true;
        hintPending = true;
        cancelAutoMove();
        SoundManager.getInstance().startAutoCompleteLoop();
        showHint();
    }

    /**
     * Guide mode 1, or early-game strategy 0, or a special region, deals the fixed guide text and
     * marks it a guide game. Otherwise a normal deal is started without the guide flag.
     */
    public void startFirstGame() {
        view.setInteractive(true);
        if (DealExperiment.getInstance().getGuideMode() == 1) {
            game.dealCodes(CardCodec.decodeCodes(guideText), false);
            game.setGuideGame(true);
            updateMoveCounter();
            restoreState(true);
        } else if (EarlyGameExperiment.getInstance().getStrategy() != 0
                && !EarlyGameExperiment.getInstance().isSpecialRegion()) {
            startNewGame(false, false);
        } else {
            game.dealCodes(CardCodec.decodeCodes(guideText), false);
            game.setGuideGame(true);
            updateMoveCounter();
            restoreState(true);
        }
    }

    public void restorePurchases() {
        Log.d("hhh", "restoreInApp");
        if (!isBillingReady()) {
            c_2.b().a(new BillingErrorEvent());
            return;
        }
        billing.restorePurchases();
    }

    public Calvenex getGame() {
        return game;
    }

    /**
     * Records the day parsed from the game's name, together with the value f_2.n() returns, but
     * only when the name is non-empty and not already in the daily names list.
     */
    public void checkDailyChallenge() {
        String gameName = game.getGameName();
        if (gameName != null && !TextUtils.isEmpty(gameName) && !daily.getNames().contains(gameName)) {
            DailyRepository dailyRepository = DailyRepositoryProvider.getRepository();
            f_2 today = f_2.n();
            dailyRepository.recordDay(DailyRepositoryImpl.parseDate(gameName), today);
        }
    }

    public VictoryAdManager getStats() {
        return stats;
    }

    /**
     * Message 1001 fires after 1300 ms and calls stats.tryBackupAd. onCancelMoves and restoreState
     * remove it.
     */
    void scheduleDealCheck() {
        handler.sendEmptyMessageDelayed(1001, 1300);
    }

    /**
     * The super bonus is checked only when a rewarded ad is ready, using total wins across
     * draw-one and draw-three. The rank shown is the one recordWin stored.
     */
    public void showVictory() {
        int foundationMoves = game.getFoundationMoves();
        int vegasBonus = scorer.calculateBonus(game.isDrawThree());
        boolean hasSuperBonus = false;
        if (RewardAdManager.getInstance().isReady()) {
            int totalWins = gameStat.getDraw1Stat().getTotal() + gameStat.getDraw3Stat().getTotal();
            hasSuperBonus = scorer.checkSuperBonus(activity, totalWins);
        }
        VictoryViewModel.ViewObject victoryViewObject = new VictoryViewModel.ViewObject(
                game.isDrawThree(),
                vegasBonus,
                hasSuperBonus,
                game.getActionCount(),
                game.getScore(),
                game.getMoveCount(),
                rank);
        view.showVictory(victoryViewObject);
    }

    /**
     * Stops the per-second timer loop by removing message 1000. scheduleMoveTimer starts it again.
     */
    void cancelMoveTimer() {
        handler.removeMessages(1000);
    }

    /**
     * Counts the current unfinished game as ended (override false) before a new deal, reshuffle or
     * daily challenge replaces it.
     */
    public void pauseGame() {
        recordGameEnd(false);
    }

    public void onPurchaseCheck() {
        CardBitmapCache.getInstance(activity).clear();
        refreshCardStyle();
    }

    public void onIdle() {
        scheduleAutoMove();
    }

    public void onStopMessages() {
        handler.removeMessages(3000);
    }

    /**
     * Listeners added here must be removed in onDestroyListeners, because the repository keeps
     * references to them. Billing, the startup banner and prompts, and the orientation listener
     * all start here.
     */
    public void onStart() {
        productStore.addBackgroundListener(cardClickListener);
        productStore.addSlotListener(refreshListener);
        productStore.addCardListener(backgroundListener);
        initBilling();
        revokeCardbackPurchase();
        showBanner(true);
        showStartupPromo();
        startOrientationListener();
    }

    public void onBoardReady() {
        onGameStart();
    }

    /**
     * Clears busy so input is accepted again after the activity returns, then restarts the hint
     * tick.
     */
    public void onResumeActivity() {
        busy = false;
        AppState.resume();
        scheduleAutoMove();
    }

    public void onPauseActivity() {
        AppState.pause();
    }

    public void onDestroyListeners() {
        productStore.removeBackgroundListener(cardClickListener);
        productStore.removeSlotListener(refreshListener);
        productStore.removeCardListener(backgroundListener);
    }

    public void onStopAnimation() {
        view.refreshBoard();
        stopMoveAnimation();
    }

    /**
     * Maps the orientation setting to a CardNames value and applies it. For example,
     * "1_upside_down" gives 9, and anything unlisted, including "0", gives 13. applyLockScreen
     * uses the same table for later setting changes, so the two must stay in step.
     */
    private void applyOrientation(String orientation) {
        switch (orientation) {
            case "2":
                CardNames.setOrientation(0);
                break;
            case "2_upside_down":
                CardNames.setOrientation(8);
                break;
            case "1":
                CardNames.setOrientation(1);
                break;
            case "1_upside_down":
                CardNames.setOrientation(9);
                break;
            default:
                CardNames.setOrientation(13);
                break;
        }
        view.setOrientation(CardNames.getOrientation());
    }

    /**
     * Decides whether to show the promo dialog. It is called with true from onStart and false from
     * restoreState on every deal. Type 1 shows only for true. Type 3 always shows. Type 2 shows
     * for true. For false, type 2 increments the play counter and shows when it is a multiple of
     * the interval. Example: interval 3 and a stored count of 2 become 3, and 3 % 3 == 0 shows the
     * dialog.
     */
    private void showBanner(boolean newGame) {
        PromoScheduler promoScheduler = PromoScheduler.getInstance();
        int promoType = promoScheduler.getType();
        int playCount = PlayCounter.getCount();
        if (promoType == 2 && !newGame) {
            PlayCounter.setCount(++playCount);
        }
        boolean showPromo = (promoType == 1 && newGame)
                || promoType == 2 && newGame
                || promoType == 2 && playCount % promoScheduler.getInterval() == 0
                || promoType == 3;
        if (showPromo) {
            String message = promoScheduler.getTitle(activity);
            String content = promoScheduler.getMessage(activity);
            String okButtonText = promoScheduler.getButtonLabel(activity);
            String cancelButtonText = promoScheduler.getSecondaryLabel(activity);
            view.showVictoryDialog(promoType, newGame, message, content, okButtonText, cancelButtonText);
            promoScheduler.markShown(newGame);
        }
    }

    /**
     * Common tail of every new deal. Pending menu, ad and hint messages from the previous deal are
     * removed so they cannot act on the new one. The progress checkpoint is reset to the fresh
     * count, and busy is set until the deal's animation reports back.
     */
    private void restoreState(boolean guide) {
        GuideTracker.getInstance().countGuideDeal(game);
        handler.removeMessages(2000);
        handler.removeMessages(1001);
        handler.removeMessages(3000);
        lastCount = game.getRemainingCount();
        progressed = true;
        busy = true;
        view.onAnimationEnd2();
        view.setGameLoaded(game, guide);
        showBanner(false);
    }

    /**
     * Records an unfinished game as a loss and updates the trackers. A game with zero actions
     * returns after notifying the trackers and experiment, so an untouched deal does not add a
     * game or break the win streak.
     */
    private void recordGameEnd(boolean override) {
        if (!game.isWon()) {
            GuideTracker.getInstance().onGameOver(game, isStuck());
            EarlyGameExperiment.getInstance().onGameEnd(game, false, override);
            if (game.getActionCount() == 0) {
                return;
            }
            GameDataPrefs.setGameCount(GameDataPrefs.getGameCount() + 1);
            GameDataPrefs.setWinStreak(0);
            if (game.isDrawThree()) {
                gameStat.getDraw3Stat().setCount(
                        gameStat.getDraw3Stat().getCount() + 1);
            } else {
                gameStat.getDraw1Stat().setCount(
                        gameStat.getDraw1Stat().getCount() + 1);
            }
            stats.saveGameCount(activity, stats.loadGameCount(activity) + 1);

            FlurryEvents.logGameState(false,
                    game.isDrawThree(),
                    game.getFoundationMoves(),
                    settings.isSoundEnabled(),
                    settings.isTimeMoves(), view.isAnimating(),
                    !"0".equals(settings.getOrientation()),
                    settings.isTapMove(), game.getVariant(),
                    settings.isHints(), settings.isLeftHand(),
                    settings.isShowVictoryAnimation(), settings.isShowScoreAnimation(),
                    productStore.getDefaultBackground().getName(),
                    productStore.getDefaultSlot().getName(),
                    productStore.getDefaultCard().getName(),
                    settings.getLanguage2(), ContextUtil.getCountry(activity), settings.getDefaultLanguage());
        }
    }

    /**
     * Must be the first call after the constructor. It loads or creates the game and the daily
     * record, and creates the handler last. Anything that posts messages before this returns would
     * hit a null handler.
     */
    public void init() {
        moveQueue = new MoveQueue();
        preferences.recordLaunch();
        // Must run before the game is created: it loads winSound, which new Calvenex and
        // startNewGame use as the deal source.
        initGameSettings();
        gameStat = GameStat.getInstance(activity);
        game = Calvenex.loadGame(activity);
        if (game == null) {
            game = new Calvenex(winSound);
            view.clearBoard();
            newGame = true;
        } else {
            newGame = false;
        }
        // Draw size 0 is treated as unset, and the draw-three setting is applied.
        if (game.getDrawSize() == 0) {
            game.setDrawThree(settings.isDraw3());
        }
        lastCount = game.getRemainingCount();
        initDaily();
        // All timed work is keyed by message code on the main looper: 3006 orientation prompt,
        // 2000 menu, 1000 per-second timer, 1001 backup ad, 3000 hint tick and 3005 repeated undo.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3006:
                        // Tell the user why the screen does not follow the device orientation
                        try {
                            // A value of 0 means system auto-rotate is off, which posts
                            // Counter(2). Otherwise the game's own setting is blamed with
                            // Counter(1). If the setting cannot be read, the choice falls back to
                            // whether the game's orientation setting is "0".
                            int status = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                            if (status == 0) {
                                c_2.b().a(new Counter(2));
                            } else {
                                c_2.b().a(new Counter(1));
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                            if (settings.getOrientation().equals("0")) {
                                c_2.b().a(new Counter(2));
                            } else {
                                c_2.b().a(new Counter(1));
                            }
                        }
                        break;
                    case 2000:
                        if (game.isWon()) {
                            view.showMenu();
                        }
                        break;
                    case 1000:
                        if (!game.isWon()) {
                            // Any duplicate is removed before the next post, so exactly one tick
                            // stays queued. Ticks stop once the game is won.
                            handler.removeMessages(1000);
                            game.tickTimer();
                            view.setScoreDelta(game.getMoveCount());
                            view.setScore(game.getScore());
                            handler.sendEmptyMessageDelayed(1000, 1000);
                        }
                        break;
                    case 1001:
                        stats.tryBackupAd();
                        break;
                    case 3000:
                        autoMoveTick();
                        break;
                    case 3005:
                        // Posts itself again every 200 ms before undoing, so undo repeats until
                        // setTimerRunning(false) removes message 3005.
                        sendEmptyMessageDelayed(3005, 200);
                        onUndo();
                        break;
                }
            }
        };
    }

    public boolean isStoreEnabled() {
        return preferences.isStoreEnabled();
    }

    public boolean isRatingEnabled() {
        return preferences.isRatingEnabled();
    }

    /**
     * Deals from the first source that has deals: the deal experiment, then the early-game
     * experiment for the current draw size (3 or 1), then the winSound lines.
     */
    private void startNewGame(boolean newDeal, boolean guide) {
        game.setDrawThree(settings.isDraw3());
        if (DealExperiment.getInstance().hasDeals()) {
            game.dealFrom(DealExperiment.getInstance().getDeals(), newDeal);
        } else if (EarlyGameExperiment.getInstance().hasDeals()) {
            game.dealFrom(EarlyGameExperiment.getInstance().getDeals(game.isDrawThree() ? 3 : 1), newDeal);
        } else {
            game.dealFrom(winSound, newDeal);
        }
        updateMoveCounter();
        restoreState(guide);
    }

    public boolean isShowHints() {
        return settings.isShowScoreAnimation();
    }

    public boolean isBusy() {
        return busy;
    }

    public void setAutoHint(boolean autoHint) {
        settings.setHints(autoHint);
        cancelAutoMove();
    }

    /**
     * Sets up a daily challenge. The game name becomes the formatted date, so checkDailyChallenge
     * can later look it up. The deal is draw-one and vegas mode. The format line comes from the
     * difference between date.c() and the c() of a fixed reference value parsed from a literal,
     * taken modulo 4000.
     */
    public void startDailyChallenge(f_2 date) {
        pauseGame();
        view.setTimerText(activity.getString(R.string.daily_challenge_start_hint)
                + " " + date.toString());
        String formatDate = DailyRepositoryImpl.formatDate(date);
        game.setGameName(formatDate);
        f_2 customedTime = f_2.a("2019-11-1",
                b_2.a("yyyy-M-d"));
        int interval = (int) (date.c() - customedTime.c()) % 4000;
        int position = 0 + interval;
        game.setDrawThree(false);
        game.dealCodes(CardCodec.decodeCodes(dailyFormats[position]), false);
        game.setVegasMode(true);
        updateMoveCounter();
        restoreState(true);
    }

    public boolean isLeftHand() {
        return settings.isLeftHand();
    }

    /**
     * After 300 ms, plays the deal sound and redraws the game with 150 in left-hand mode and 100
     * otherwise.
     */
    void scheduleDeferredHint() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playDeal();
                view.showGameAt(game, settings.isLeftHand() ? 150 : 100);
            }
        }, 300);
    }

    public void setTapMove(boolean tapMove) {
        settings.setTapMove(tapMove);
    }

    /**
     * Called when the view finishes a move. Foundation moves play the collect sound, except in
     * mode 1. That is why afterMove skips its own sound for foundation moves. Mode 1 continues
     * auto-finish, mode 2 advances the hint queue and re-arms the hint tick, and any other mode
     * just clears the selection and busy.
     */
    public void onMoveResult(CardMove move, MoveAction.Position source, int playMode) {
        if (move.getTargetPile() == MoveAction.Position.POS_FOUNDATION && !move.isAutoFlip()) {
            if (playMode != 1) {
                Card card = move.getCards().get(0);
                SoundManager.getInstance().playCollect(card.getRank());
            }
        }
        // A queue step arrives with a source position while animating, and only ends the view
        // animation. Win and stuck checks run only for real moves.
        if (source != MoveAction.Position.POS_NONE && isAnimating()) {
            view.onAnimationEnd2();
        } else {
            if (game.isComplete()) {
                recordWin();
            }
            handleStuckGame();
        }
        if (playMode == 1) {
            clearPendingCard();
            showHint();
        } else if (playMode == 2) {
            moveQueue.playNext();
            busy = false;
            scheduleAutoMove();
        } else {
            clearPendingCard();
            busy = false;
        }
    }

    public void updateScore(int scoreHelp) {
        view.setTime(scoreHelp);
        view.showIntro();
    }

    /**
     * Handles a tap or a drop on a card view and always returns true. A tap first tries
     * tryFoundationMove. Otherwise the tap or drop is handled in order: a stock card draws, the
     * empty stock slot recycles a non-empty waste, and a dragged card is tested against piles by
     * rectangle overlap. A drop that lands nowhere animates the stack back to its source.
     */
    public boolean tryMoveCard(CardImageView image, boolean fromGesture, boolean canDraw) {
        scheduleAutoMove();
        timer.startTimer();
        if (!fromGesture) {
            if (tryFoundationMove(image)) {
                return true;
            }
        }
        Card hasCard = image.getCard();
        Map<Card, CardImageView> cardPileMap = view.getCardPileMap();
        CardMove cardMove = null;
        ArrayList<MoveActionExt> moves = new ArrayList<>();
        if (game.getStock().contains(hasCard)) {
            // canDraw false swallows the tap without drawing.
            if (!canDraw) {
                return true;
            }
            MoveActionExt flip = drawFromStock(cardPileMap);
            game.recordMove(Collections.singletonList(flip), false);
            applyMove(new CardMove(Collections.emptyList(), MoveAction.Position.POS_STOCK,
                            MoveAction.Position.POS_WASTE, false),
                    AnimDuration.DEAL, MoveAction.Position.POS_NONE, -1, 0);
            afterMove(MoveAction.Position.POS_WASTE);
            return true;
        } else if (image.getCardType() == Card.CardZone.TYPE_STOCK) {
            if (!canDraw) {
                return true;
            }
            if (game.getWaste().size() > 0) {
                MoveActionExt action = recycleWaste(cardPileMap);
                game.recordMove(Collections.singletonList(action), false);
                applyMove(new CardMove(Collections.emptyList(),
                                        MoveAction.Position.POS_WASTE,
                                        MoveAction.Position.POS_STOCK, false),
                        AnimDuration.RECYCLER, MoveAction.Position.POS_NONE, -1, 0);
                afterMove(MoveAction.Position.POS_STOCK);
                return true;
            }
        } else if (hasCard != null) {
            ArrayList<Card> imageStack = game.getStackFrom(hasCard);
            Rect imageRect = view.getPileBoundsWithCards(image, imageStack);
            Calvenex.Location loc = game.locateCard(image.getCard());
            MoveAction.Position fromTarget = loc.position;
            int fromIndex = loc.index;
            boolean success = false;
            if (imageStack != null) {
                // Only a lone card meeting view.isPileEmpty(image) is tested against the four
                // foundation piles. Everything else is tested against the seven tableau piles.
                if (imageStack.size() == 1 && view.isPileEmpty(image)) {
                    for (int i = 0; i < 4; i++) {
                        ImageView foundationPile = view.getPileAt(i);
                        if (imageRect.intersects(foundationPile.getLeft(), foundationPile.getTop(),
                                foundationPile.getRight(), foundationPile.getBottom())) {
                            // dropping on this foundation pile
                            success = game.tryFoundation(image.getCard(), i);
                            if (success) {
                                moves.add(new MoveActionExt(game,
                                        MoveAction.ActionType.ACTION_MOVE,
                                        fromTarget,
                                        MoveAction.Position.POS_FOUNDATION,
                                        imageStack.size(), fromIndex, i, 0, false));
                                cardMove = new CardMove(imageStack, fromTarget,
                                        MoveAction.Position.POS_FOUNDATION, false);
                                break;
                            }
                        }
                    }
                    if (cardMove == null) {
                        cardMove = new CardMove(imageStack, fromTarget, fromTarget, false);
                    }
                } else {
                    CardImageView dropPile;
                    for (int i = 0; i < 7; i++) {
                        ArrayList<Card> tableau = game.getTableau(i);
                        int size = tableau.size();
                        dropPile = size > 0 ? cardPileMap.get(tableau.get(tableau.size() - 1)) : null;
                        // Skips the tableau whose top card view is the dragged stack's last card.
                        // An empty tableau is tested against its placeholder view.
                        if (dropPile != cardPileMap.get(imageStack.get(imageStack.size() - 1))) {
                            if (size == 0) {
                                dropPile = view.getPileForIndex(i);
                            }
                            if (Rect.intersects(view.getPileBounds(dropPile), imageRect)) {
                                success = game.moveStack(imageStack, i);
                                if (success) {
                                    moves.add(new MoveActionExt(game,
                                            MoveAction.ActionType.ACTION_MOVE,
                                            fromTarget,
                                            MoveAction.Position.POS_TABLEAU,
                                            imageStack.size(), fromIndex, i, 0, false));
                                    cardMove = new CardMove(imageStack, fromTarget,
                                            MoveAction.Position.POS_TABLEAU, false);
                                    break;
                                }
                            }
                        }
                    }
                    if (cardMove == null) {
                        cardMove = new CardMove(imageStack, fromTarget, fromTarget, false);
                    }
                }
            }
            if (success) {
                // After a successful drop, the first tableau whose top card is face down is turned
                // up and recorded. The face-up action is added to the same batch as the move.
                game.drainFlips();
                for (int i = 0; i < 7; i++) {
                    ArrayList<Card> tableau = game.getTableau(i);
                    Card tableauTop = tableau.size() > 0 ? tableau.get(tableau.size() - 1) : null;
                    if (tableauTop != null && !tableauTop.isFaceUp()) {
                        tableauTop.setFaceUp(true);
                        game.recordFlip(tableauTop, false);
                        moves.add(new MoveActionExt(game,
                                MoveAction.ActionType.ACTION_FACE_UP,
                                fromTarget, fromTarget, 1, fromIndex, fromIndex, 0, false));
                        break;
                    }
                }
            }
        }
        if (!moves.isEmpty()) {
            game.recordMove(moves, false);
            // The whole batch is recorded with one call. The target of Calvenex.mainMove decides
            // whether afterMove plays the move sound.
            afterMove(Calvenex.mainMove(moves).getTo());
        }
        applyMove(cardMove == null ? new CardMove(Collections.<Card>emptyList(),
                        MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false) : cardMove,
                AnimDuration.MOVE, MoveAction.Position.POS_NONE, -1, 0);
        return true;
    }

    @Override
    public void onSettingChanged(String key) {
        switch (key) {
            case "sound_value":
                setSound(settings.isSoundEnabled());
                break;
            case "timemoves":
                setTimeMoves(settings.isTimeMoves());
                break;
            case "orientation":
                applyLockScreen(settings.getOrientation());
                break;
            case "tapmove":
                setTapMove(settings.isTapMove());
                break;
            case "hints":
                setAutoHint(settings.isHints());
                break;
            case "key_left_hand":
                setLeftHand(settings.isLeftHand());
                break;
            case "key_show_victory_animation":
                setShowVictory(settings.isShowVictoryAnimation());
                break;
        }
    }

    /**
     * Tap-to-move. If a hint queue is animating, it stops it and returns false, and tryMoveCard
     * continues with its own handling. Stock cards, the stock slot or tap-move off also return
     * false. Otherwise game.moveCard picks the destination. With none, the tapped card and the
     * cards from getStackFrom shake, tapped card first, and an empty move is applied.
     */
    private boolean tryFoundationMove(CardImageView image) {
        Card card = image.getCard();
        if (isAnimating()) {
            stopMoveAnimation();
            return false;
        }
        boolean inStock = game.getStock().contains(card);
        if (inStock || image.getCardType() == Card.CardZone.TYPE_STOCK || !settings.isTapMove()) {
            return false;
        }
        CardMove cardMove = game.moveCard(card);
        if (cardMove != null) {
            afterMove(cardMove.getTargetPile());
            applyMove(cardMove, AnimDuration.MOVE, MoveAction.Position.POS_NONE, -1, 3);
        } else if (card != null) {
            ArrayList<Card> imageStack = game.getStackFrom(card);
            List<Card> tappedCards = new ArrayList<>();
            tappedCards.add(card);
            if (imageStack != null) {
                for (Card c : imageStack) {
                    if (c != card) {
                        tappedCards.add(c);
                    }
                }
            }
            view.shakeCards(tappedCards);
            applyMove(new CardMove(Collections.emptyList(), MoveAction.Position.POS_NONE,
                            MoveAction.Position.POS_NONE, false),
                    AnimDuration.MOVE, MoveAction.Position.POS_NONE, -1, 0);
        }
        return true;
    }

    /**
     * Shared tail of user, magic and stock moves: plays the move sound unless the target is the
     * foundation, updates progressed and refreshes the undo button.
     */
    private void afterMove(MoveAction.Position targetPile) {
        if (targetPile != MoveAction.Position.POS_FOUNDATION) {
            SoundManager.getInstance().playNextMove();
        }
        updateProgressFlag();
        refreshUndoButton();
    }

    /**
     * Moves the progress checkpoint before recycling. progressed says whether this pass removed
     * cards, and lastCount becomes the new baseline. Example: baseline 20 and 18 remaining gives
     * progressed true and a baseline of 18. A second recycle still at 18 gives false. A failed
     * recycle is only logged, and the action is still returned.
     */
    private MoveActionExt recycleWaste(Map<Card, CardImageView> pileMap) {
        int remaining = game.getRemainingCount();
        progressed = remaining < lastCount;
        lastCount = remaining;
        try {
            game.recycleWaste();
        } catch (Exception e) {
            Log.d("warnning", "waste empty, can't move into stock");
            e.printStackTrace();
        }
        ArrayList<Card> fromWaste = game.getWaste();
        for (int i = 0; i < fromWaste.size(); i++) {
            // Redraws only the last three waste views, the ones that can be visible. With 10 waste
            // cards that is indices 7, 8 and 9.
            if (i + 3 >= game.getWaste().size()) {
                CardImageView imageView = pileMap.get(fromWaste.get(i));
                imageView.postInvalidate();
            }
        }
        ArrayList<Card> sourceCards = game.getStock();

        if (sourceCards.size() > 0) {
            CardImageView fromImage = pileMap.get(sourceCards.get(sourceCards.size() - 1));
            fromImage.postInvalidate();
        }
        game.setRedeals(game.getRedeals() + 1);
        int actionCount = sourceCards.size();
        return new MoveActionExt(game, MoveAction.ActionType.ACTION_MOVE,
                MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK,
                actionCount, 0, 0, 0, false);
    }

    /**
     * Draws into the waste, redraws the visible waste cards and the new stock top, and returns an
     * action counting the cards drawn. The caller records it.
     */
    private MoveActionExt drawFromStock(Map<Card, CardImageView> pileMap) {
        List<Card> drawCards = game.dealFromStock();
        ArrayList<Card> fromWaste = game.getWaste();
        for (int i = 0; i < fromWaste.size(); i++) {
            if (i + 3 >= game.getWaste().size()) {
                CardImageView imageView = pileMap.get(fromWaste.get(i));
                imageView.postInvalidate();
            }
        }
        ArrayList<Card> fromStock = game.getStock();
        if (fromStock.size() > 0) {
            CardImageView fromImage = pileMap.get(fromStock.get(fromStock.size() - 1));
            fromImage.postInvalidate();
        }
        return new MoveActionExt(game, MoveAction.ActionType.ACTION_MOVE,
                MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE,
                drawCards.size(), 0, 0, 0, false);
    }

    /**
     * With last argument 2 and no hint queue running, it only ends the view animation, so a stale
     * hint step draws nothing. Otherwise it animates and refreshes moves, score and stock count.
     */
    public void applyMove(CardMove move, AnimDuration anim, MoveAction.Position position, int playMode, int targetPile) {
        if (targetPile == 2 && !isAnimating()) {
            view.onAnimationEnd2();
            return;
        } else {
            view.animateMove(game, move, anim, position, playMode, targetPile);
            view.setMoves(game.getActionCount());
            view.setScore(game.getScore());
            view.setCount(game.getStock().size());
        }
    }

    private void setTimeMoves(boolean timeMoves) {
        settings.setTimeMoves(timeMoves);
        view.setHintVisible(timeMoves);
        view.setSoundEnabled(timeMoves);
    }

    public void setLeftHand(boolean leftHand) {
        settings.setLeftHand(leftHand);
        view.setUndoEnabled(leftHand);
        view.showGame(game);
    }

    /**
     * Ignored while busy or animating. If the game is won it clears animations. If a magic move is
     * made it stops there. Otherwise it plays a sound or clears animations, depending on contain.
     */
    public void onAutoComplete(boolean contain) {
        if (busy || animating) {
            return;
        }
        timer.startTimer();
        if (game.isWon()) {
            view.clearAnimations();
            return;
        }
        if (useMagicItem()) {
            return;
        }
        if (contain) {
            view.playSound();
        } else {
            view.clearAnimations();
        }
    }

    /**
     * Pauses the timer and resets AppState. A won game may lead to the victory ad, and an unwon
     * one gets a deferred redraw.
     */
    public void onNewGameAction(boolean won) {
        view.setDrawEnabled(game.canUndo());
        if (won) {
            stats.checkVictoryAd();
        } else {
            scheduleDeferredHint();
        }
        timer.pauseTimer();
        AppState.reset();
    }

    /**
     * Stuck means there are no hints and canDeal refuses, so no stock pass is left that could
     * change anything.
     */
    public boolean isStuck() {
        ArrayList<MoveActionExt> hints = game.findHints(false);
        return hints.isEmpty() && !canDeal();
    }

    /**
     * Each Counter type shows its toast at most once while the static totals stay at zero. The
     * current tracked activity is preferred as context, with this activity as the fallback.
     */
    public void onEvent(Counter config) {
        Context context;
        if (ActivityTracker.getCurrent() != null) {
            context = ActivityTracker.getCurrent();
        } else {
            context = activity;
        }

        if (config.getCount() == 1 && Counter.firstTotal == 0) {
            Counter.firstTotal++;
            ToastUtil.getInstance().show(
                    context,
                    String.format(
                            context.getString(R.string.prompt_msg_orientation_lock_by_game),
                            context.getString(R.string.setting_orientation)),
                    5000);
        }

        if (config.getCount() == 2 && Counter.secondTotal == 0) {
            Counter.secondTotal++;
            ToastUtil.getInstance().show(
                    context,
                    R.string.prompt_msg_orientation_lock_by_system,
                    5000);
        }
    }

    public void setShowVictory(boolean showVictory) {
        settings.setShowVictoryAnimation(showVictory);
    }

    private void setSound(boolean sound) {
        settings.setSoundEnabled(sound);
    }

    private void applyLockScreen(String ori) {
        Log.d("hhh", "onLockScreen:" + ori);
        switch (ori) {
            case "2":
                CardNames.setOrientation(0);
                break;
            case "2_upside_down":
                CardNames.setOrientation(8);
                break;
            case "1":
                CardNames.setOrientation(1);
                break;
            case "1_upside_down":
                CardNames.setOrientation(9);
                break;
            default:
                CardNames.setOrientation(13);
                break;
        }
        view.setOrientation(CardNames.getOrientation());
    }

    /**
     * Stops if billing is not ready. Otherwise it keeps term for later logging and launches an
     * "inapp" purchase for sku.
     */
    public void buyProduct(String sku, String term) {
        Log.d("hhh", "buyInApp");
        if (!isBillingReady()) {
            c_2.b().a(new BillingErrorEvent());
            return;
        }
        this.pendingSku = term;
        billing.launchPurchaseFlow(sku, "inapp");
    }

    /**
     * Shows the given cards and animates an empty move with last argument 2. applyMove drops it if
     * no hint queue is running.
     */
    public void showHintMove(List<Card> cards, MoveAction.Position from, int fromIndex) {
        view.setWaste(cards);
        applyMove(new CardMove(Collections.<Card>emptyList(),
                        MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false),
                AnimDuration.HINT_MOVE, from, fromIndex, 2);
    }

    void scheduleMoveTimer(long delay) {
        handler.sendEmptyMessageDelayed(1000, delay);
    }

    /**
     * Picks the cards a hint action moves. For the stock it takes up to the draw size from the
     * top, top card first. For the waste and a foundation it takes the top card. For a tableau it
     * takes the last cardCount cards in pile order. Example: a tableau of 6 with cardCount 2 gives
     * indices 4 and 5.
     */
    private List<Card> cardsForAction(MoveAction action) {
        ArrayList<Card> cards = new ArrayList<>();
        switch (action.getFrom()) {
            case POS_STOCK:
                int drawSize = game.isDrawThree() ? 3 : 1;
                int cardCount = Math.min(game.getStock().size(), drawSize);
                for (int i = 0; i < cardCount; i++) {
                    cards.add(game.getStock().get(game.getStock().size() - 1 - i));
                }
                break;
            case POS_WASTE:
                cards.add(game.getWaste().get(game.getWaste().size() - 1));
                break;
            case POS_TABLEAU:
                int stackSize = game.getTableau(action.getFromIndex()).size();
                int firstCardIndex = stackSize - action.getCardCount();
                for (int i = firstCardIndex; i < stackSize; i++) {
                    cards.add(game.getTableau(action.getFromIndex()).get(i));
                }
                break;
            case POS_FOUNDATION:
                ArrayList<Card> baseStack = game.getFoundation(action.getFromIndex());
                cards.add(baseStack.get(baseStack.size() - 1));
                break;
        }
        return cards;
    }

    public void showAutoPlayPrompt() {
        if (getGame().isVegasMode()) {
            view.setButtonsEnabled(true, false);
        } else {
            view.saveState();
        }
    }

    /**
     * true posts message 3005 at once, which starts the repeated undo loop. false removes it.
     */
    public void setTimerRunning(boolean running) {
        if (running) {
            handler.sendEmptyMessage(3005);
        } else {
            handler.removeMessages(3005);
        }
    }

    /**
     * Plays hint moves one at a time. start sets animating and plays the first. onMoveResult in
     * mode 2 calls playNext for each later one, and the queue ends when the index reaches the end
     * or animating is cleared.
     */
    private class MoveQueue {
        private ArrayList<MoveActionExt> moves = null;
        private int index;

        MoveQueue() {
        }

        void setMoves(ArrayList<MoveActionExt> moves) {
            this.moves = moves;
            this.index = 0;
        }

        void playNext() {
            if (!isAnimating()) {
                // cancelled
                return;
            }
            // After the last move the flag is cleared, so input blocked by isAnimating works
            // again.
            if (index >= moves.size()) {
                animating = false;
                return;
            }
            MoveAction moveAction = moves.get(index);
            MoveAction.Position to = moveAction.getTo();
            int toIndex = moveAction.getToIndex();
            List<Card> cards = cardsForAction(moveAction);
            // The one-based step number and the total let the view show progress, for example step
            // 2 of 3.
            view.animateCards(cards, to, toIndex, index + 1, moves.size());
            index++;
        }

        void start() {
            // A hint request before any setMoves call does nothing, since there is no list yet.
            if (moves == null) {
                return;
            }
            animating = true;
            index = 0;
            playNext();
        }
    }
}
