/*
 * Runs the solitaire table screen and serves as the GameView that GamePresenter drives. It creates
 * one CardView per Card plus placeholder and hint overlay views, places them using a
 * CardLayoutStrategy, and animates moves, deals, hints and the win sequence. Touches, button
 * clicks and dialog results go to the presenter, which calls back into the layout and animation
 * methods here. A move passes through computeCardLayout, which builds a destination map with the
 * compute*CardLayout methods, animates the cards there and then reports onAnimationFinished. Those
 * layout passes also record each card's group and index for getCardGroup and getCardIndex, while
 * updateOpBarAndAdVisibility decides what the bottom area shows.
 */
package com.calvenex.game.solitaire.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.applovin.sdk.AppLovinSdk;
import com.dev.svganimation.toolkit.RenderView;
import com.calvenex.game.solitaire.ad.InterAdHelper;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.anim.MagicAnimator;
import com.calvenex.game.solitaire.anim.ScoreAnimator;
import com.calvenex.game.solitaire.billing.BillingEvent;
import com.calvenex.game.solitaire.billing.BillingRestoreEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDialog;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryImpl;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.event.DialogEvent;
import com.calvenex.game.solitaire.event.LanguageUpdateEvent;
import com.calvenex.game.solitaire.event.VictroyDialogRewardAdEvent;
import com.calvenex.game.solitaire.game.FaceUpCardEvent;
import com.calvenex.game.solitaire.game.GameAudioManager;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.strategy.UndoBtnStrategy;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseActivity;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.common.LoadingAnimDialog;
import com.calvenex.game.solitaire.ui.game.animator.CardViewAnimatorFactory;
import com.calvenex.game.solitaire.ui.game.animator.SvgAnimatorHelper;
import com.calvenex.game.solitaire.ui.game.dialog.MessageDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.game.dialog.UpdateDialog;
import com.calvenex.game.solitaire.ui.game.layout.CardLayoutStrategy;
import com.calvenex.game.solitaire.ui.game.layout.UIScreenOrientation;
import com.calvenex.game.solitaire.ui.game.listener.CardViewTouchListener;
import com.calvenex.game.solitaire.ui.game.listener.TransAnimationListener;
import com.calvenex.game.solitaire.ui.game.presenter.AnimatorEnum;
import com.calvenex.game.solitaire.ui.game.presenter.GameAdStrategy;
import com.calvenex.game.solitaire.ui.game.presenter.GamePresenter;
import com.calvenex.game.solitaire.ui.game.presenter.GameView;
import com.calvenex.game.solitaire.ui.magic.store.MagicStoreDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.ui.theme.AddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeDialog;
import com.calvenex.game.solitaire.ui.theme.red.point.RedPointHelper;
import com.calvenex.game.solitaire.ui.theme.red.point.ThemeRedPointFactory;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.AnimatorListenerWrapper;
import com.calvenex.game.solitaire.util.ConsentUtil;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.GameUtility;
import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.calvenex.game.solitaire.util.OrientationUtil;
import com.calvenex.game.solitaire.util.ScreenUtil;
import com.calvenex.game.solitaire.util.TimeFormatUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.view.CardView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.talsaren.calvenex.solitaire.R;
import com.utility.ConfigUtility;
import com.utility.ad.AdManager;
import com.utility.ad.google.OpenAdsUnity;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.interstitial.InterstitialAdListener;
import com.utility.ad.view.AdView;
import com.utility.ad.view.AdViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.cydadex.library.hep.CardAnimationHelper;
import org.cydadex.library.hep.CardAnimator;
import org.cydadex.library.hep.CardGameWinAnimationHelper;
import org.cydadex.library.hep.listener.DefaultAnimatorListener;
import org.threeten.bp.LocalDate;

public class CalvenexActivity extends BaseActivity implements GameView, CardView.CardPositionCallback {
    /**
     * Shared decelerating interpolator for every card move built by animateMoveCard, so cards
     * start fast and ease into their destination.
     */
    private static final Interpolator INTERPOLATOR_MOVE_CARD = new DecelerateInterpolator();
    /**
     * Length in milliseconds of one glow cycle (alpha 0, 0.5, 1, 0) in the repeating hint glows,
     * which repeat until their set is cancelled.
     */
    public static final int GLOW_DURATION = 1000;
    private static final String TAG = "CalvenexActivity";
    /**
     * Request codes for dialogs started for a result; onActivityResult dispatches on them, so the
     * codes declared here, 1 to 14, must stay distinct.
     */
    private static final int REQUEST_QUIT = 5;
    private static final int REQUEST_NEW_GAME = 1;
    private static final int REQUEST_VICTORY = 4;
    private static final int REQUEST_SETTING_DIALOG = 9;
    private static final int REQUEST_THEME_DIALOG = 10;
    private static final int REQUEST_NO_HINT = 2;
    /**
     * HINT_INFO_TIME is the fade length and HINT_STAY_TIME the hold length of hint text in
     * milliseconds; getHintTextAnimation spends 100 + 1500 + 100 = 1700 ms in all, while
     * showHintTextAnimation uses only the 100 ms fade-in.
     */
    private static final int HINT_INFO_TIME = 100;
    private static final int HINT_STAY_TIME = 1500;
    private static final int REQUEST_RATE = 3;
    /**
     * Duration in milliseconds of the near-instant animation loadGameView uses to place the
     * placeholder views at their slots.
     */
    private static final int COMPUTE_ANIM_DURATION = 10;
    private static final int REQUEST_BEGINNER_GUIDANCE = 6;
    private static final int REQUEST_DAILY_BONUS = 7;
    private static final int REQUEST_SETTLEMENT_ANIM = 8;

    private static final int REQUEST_STORE = 11;
    private static final int REQUEST_DAILY_CHALLENGE_DIALOG = 12;

    /**
     * Static touch listener created by initViews with this activity; each run of initViews
     * replaces it.
     */
    public static CardViewTouchListener sCardViewListener;
    @BindView(R.id.opBar)
    LinearLayout mOpBar;
    private GamePresenter mPresenter;
    @BindView(R.id.tvMode)
    TextView tvMode;
    /**
     * Last orientation seen; onConfigurationChanged compares against it so the board is rebuilt
     * only when orientation really changes, not on other configuration changes.
     */
    private int mCurrentOrientation;
    private float mScreenWidth;
    private float mScreenHeight;
    /**
     * Placeholder views drawn under empty tableau columns, foundations and the stock;
     * addBottomCardViews creates them and computeBottomCardLayout gives their slots.
     */
    private CardView[] mBottomTableaux;
    private CardView[] mBottomFoundations;
    /**
     * Pool of HIT_CARDS_NUM glowing overlay views, larger than a card by hintWidth on every side,
     * that outline the cards a hint moves; INVISIBLE when created and GONE after resetHintViews.
     */
    private CardView[] mHintViews;
    private CardView mBottomStock;
    private boolean mHideBottomMenu;
    private CardLayoutStrategy mCardLayoutStrategy;
    private UIScreenOrientation mUiScreenOrientation;
    /**
     * One CardView per Card object, filled by addToSubViewForCard and read by every layout and
     * animation method; a card that was never added maps to null, so the lookups here assume every
     * card of the game was added.
     */
    private HashMap<Card, CardView> mCardViewHashMap;
    private String mMoveTextFormat;
    private String mTimeTextFormat;
    private String mScoreTextFormat;
    /**
     * Set when the player leaves through the quit dialog during a guided deal, so that onResume
     * logs the resume once and clears it.
     */
    private boolean exitGameManually;

    @BindView(R.id.card_parent)
    FrameLayout mCardParent;
    @BindView(R.id.status_view)
    View mStatusView;
    @BindViews({R.id.ll_setting, R.id.ll_theme, R.id.ll_new_game, R.id.ll_hint, R.id.ll_undo})
    View[] mBottomViews;
    @BindView(R.id.ll_setting)
    ViewGroup mLLSetting;
    @BindView(R.id.ll_theme)
    ViewGroup mLLTheme;
    @BindView(R.id.ll_new_game)
    ViewGroup mLLPlay;
    @BindView(R.id.ll_hint)
    ViewGroup mLLHint;
    @BindView(R.id.ll_undo)
    ViewGroup mLLUndo;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.tv_theme)
    TextView mTvTheme;
    @BindView(R.id.iv_theme)
    ImageView mIvTheme;
    @BindView(R.id.tv_new_game)
    TextView mTvPlay;
    @BindView(R.id.iv_new_game)
    ImageView mIvPlay;
    @BindView(R.id.iv_hint)
    ImageView mIvHint;
    @BindView(R.id.iv_undo)
    ImageView mIvUndo;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_undo)
    TextView mTvUndo;
    @BindView(R.id.tv_stock_remain)
    TextView mTvStockRemain;
    @BindView(R.id.hint_label)
    TextView mHintTextView;
    /**
     * Rounds started since creation; showNewRound pre-increments it and checkConfigUpdate uses its
     * parity.
     */
    private int mGameRoundCount;
    @BindView(R.id.vgAutoComplete)
    ViewGroup mVgAutoComplete;
    @BindView(R.id.tv_auto_complete)
    TextView mTvAutoComplete;
    @BindView(R.id.mask_click_rect)
    View mClickRectMaskView;
    @BindView(R.id.iv_finger)
    ImageView mIvFinger;
    @BindView(R.id.tv_score)
    CalvenexStatusTextView mTvScore;
    @BindView(R.id.tv_move)
    CalvenexStatusTextView mTvMove;
    @BindView(R.id.tv_time)
    CalvenexStatusTextView mTvTime;
    ObjectAnimator mFingerAnimator;
    @BindView(R.id.iv_new_game_red_point)
    ImageView mIvNewGameRedPoint;
    private RedPointHelper cardBackRedPointHelper;
    private RedPointHelper cardFaceRedPointHelper;
    private RedPointHelper backgroundPointHelper;
    Timer mTimer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    @BindView(R.id.flContent)
    FrameLayout flContent;

    @BindView(R.id.clFace)
    ConstraintLayout clFace;
    /**
     * In portrait, isShowingBanner decides whether the banner takes the bottom area instead of the
     * op bar and mode label; tempIsShowingBanner keeps its value across hideAllUI and showAllUI;
     * isShowingVictory hides all of them while the win flow is on screen.
     */
    private boolean isShowingBanner;
    private boolean tempIsShowingBanner;
    private boolean isShowingVictory;
    TimerTask bannerTask;
    private Handler handler;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;
    private static final int REQUEST_UPDATE_DIALOG = 13;
    private static final int REQUEST_UPDATE_REWARD_DIALOG = 14;
    /**
     * Number of wakeBanner calls made while the banner was hidden and the game not won; showBanner
     * resets it.
     */
    private int bannerTimeCnt;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.renderView)
    RenderView renderView;
    private OpenAdsUnity openAds;
    /**
     * Becomes false after the first onStart, so the open ad is considered only on later starts and
     * not at launch.
     */
    boolean firstIn = true;

    /**
     * Quit confirmation under REQUEST_QUIT; a positive result (code 1) sends the app to the home
     * screen in onActivityResult.
     */
    private void showQuitDialog() {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_QUIT)
                .setMessage(org.cydadex.library.R.string.dialog_quit_message)
                .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                .setPositiveText(R.string.dialog_quit_btn_positive)
                .show();
    }

    /**
     * Group of each card as recorded by the layout methods (0 foundation, 1 tableau, 2 waste, 3
     * stock); the second map holds the card's position within that pile. Every layout pass
     * overwrites both, and getCardGroup and getCardIndex read them.
     */
    private Map<Card, Integer> mCardToGroup = new HashMap<>(52);
    private Map<Card, Integer> mCardToIndex = new HashMap<>(52);

    @Override
    public void removeAdView() {
        android.util.Log.d("hhh", "removeAdView");
        if (adView == null) return;
        adView.removeFromContainer();
        updateViewMarginBottom();
        layoutConstraintLayout(mPresenter.isLeftMode());
        Map card2pos = computeBottomCardLayout();
        Point point = (Point) card2pos.get(mBottomStock);
        updateStockRemainPosition(point);
    }

    @Override
    public void addHintViews(List<Card> cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            Card copy = new Card(card.getRank(), card.getSuit());
            copy.setFaceUp(card.isFaceUp());
            mHintViews[i].setNewCard(copy);
            mHintViews[i].setVisibility(View.VISIBLE);
            CardView cardView = mCardViewHashMap.get(card);
            layoutHintView(mHintViews[i], cardView);
        }
    }

    /**
     * Creates the 12 placeholders (one stock, seven tableau, four foundation) and lays all of them
     * at the same top-left start spot; computeBottomCardLayout later gives each its own slot.
     * loadGameView adds them before the card views, so they sit beneath the cards.
     */
    private void addBottomCardViews() {
        //底部牌miao点（内部使用）
        mBottomStock = new CardView(Card.Type.TYPE_STOCK, getCardWidth(),
                getCardHeight(), this);
        List<CardView> cardViews = new ArrayList<>();
        cardViews.add(mBottomStock);
        for (int i = 0; i < 7; i++) {
            mBottomTableaux[i] = new CardView(Card.Type.TYPE_EMPTY, getCardWidth(),
                    getCardHeight(), this);
            cardViews.add(mBottomTableaux[i]);
        }
        //底部4个顺克（A-K）
        for (int i = 0; i < 4; i++) {
            mBottomFoundations[i] = new CardView(Card.Type.TYPE_FOUNDATION, getCardWidth(),
                    getCardHeight(), this);
            cardViews.add(mBottomFoundations[i]);
        }
        for (CardView cardView : cardViews) {
            cardView.layout((int) getMarginXStart(), getMarginYStart(), (int) (getMarginXStart() + getCardWidth()),
                    (int) (getMarginYStart() + getCardHeight()));
            mCardParent.addView(cardView);
        }
    }

    /**
     * Views are created pile by pile in stock, waste, tableau, foundation order, and that order of
     * adding to mCardParent sets the starting z-order.
     */
    private void addGameCardViews(Calvenex game) {
        addToSubViewForCard(game.stock());
        addToSubViewForCard(game.waste());
        for (int i = 0; i < 7; i++) {
            addToSubViewForCard(game.tableau(i));
        }
        for (int i = 0; i < 4; i++) {
            addToSubViewForCard(game.foundation(i));
        }
    }

    /**
     * A card that already has a view is skipped, so a repeat call adds only the cards missing from
     * the map and never duplicates a view.
     */
    private void addToSubViewForCard(List<Card> cards) {
        for (Card card : cards) {
            if (!mCardViewHashMap.containsKey(card)) {
                CardView cardView = new CardView(card, getMarginXStart(), getMarginYStart(), getCardWidth(),
                        getCardHeight(), this, this);
                mCardViewHashMap.put(card, cardView);
                mCardParent.addView(cardView);
            }
        }
    }

    /**
     * Restores stacking after a move: each bringToFront puts a view on top, so piles handled later
     * draw above earlier ones, ending with foundations uppermost, and within a pile the last card
     * of the list is on top. The move listener in animateMove calls this when a move ends.
     */
    public void bringAllViewFront() {
        Calvenex game = mPresenter.getGame();
        List<Card> cards = game.stock();
        for (Card card : cards) {
            CardView cardView = mCardViewHashMap.get(card);
            cardView.bringToFront();
        }
        cards = game.waste();
        for (Card card : cards) {
            CardView cardView = mCardViewHashMap.get(card);
            cardView.bringToFront();
        }
        for (int i = 0; i < 7; i++) {
            cards = game.tableau(i);
            for (Card card : cards) {
                CardView cardView = mCardViewHashMap.get(card);
                cardView.bringToFront();
            }
        }
        for (int i = 0; i < 4; i++) {
            cards = game.foundation(i);
            for (Card card : cards) {
                CardView cardView = mCardViewHashMap.get(card);
                cardView.bringToFront();
            }
        }
    }

    /**
     * Builds, but does not start, one animator per view that has to move, all played together. A
     * view is skipped when it already stands at its destination or already heads there (same
     * target point), and a view with zero width or height is simply laid out at the destination. A
     * card's running animator is cancelled first so that two animations never drive one view.
     */
    public Animator animateMoveCard(int duration, final Map<CardView, Point> destinationPoints,
                                    TransAnimationListener listener) {
        List<Animator> listAnimator = new ArrayList<>();
        Map<View, PointF> viewOffsetMap = new LinkedHashMap<>();
        for (Map.Entry<CardView, Point> entry : destinationPoints.entrySet()) {
            Point destinationPoint = entry.getValue();
            View cardView = entry.getKey();
            int width = cardView.getWidth();
            int height = cardView.getHeight();
            // getX and getY include the current translation, so this compares the position on
            // screen, not the layout position.
            if (destinationPoint.x == cardView.getX() && destinationPoint.y == cardView.getY()) {
                continue;
            }
            if (width == 0 || height == 0) {
                int x = destinationPoint.x;
                int y = destinationPoint.y;
                cardView.layout(x, y, x + width, y + height);
                continue;
            }
            boolean isCardView = cardView instanceof CardView;
            if (isCardView && ((CardView) cardView).getTargetPoint().equals(destinationPoint)) {
                continue;
            }
            if (isCardView) {
                CardView v = (CardView) cardView;
                Animator animator = v.getAnimator();
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    v.setAnimator(null);
                }
                v.setTargetPoint(destinationPoint.x, destinationPoint.y);
            }
            // Offset from the current on-screen position; for example, a card resting at x 120 and
            // sent to x 300 gets offset 180, and its translationX sweeps from 0 to 180 as the
            // fraction runs from 0 to 1.
            PointF offset = new PointF(destinationPoint.x - cardView.getX(), destinationPoint.y
                    - cardView.getY());
            viewOffsetMap.put(cardView, offset);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (!viewOffsetMap.isEmpty()) {
            for (Map.Entry<View, PointF> entry : viewOffsetMap.entrySet()) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                listAnimator.add(animator);
                final View target = entry.getKey();
                final PointF offset = entry.getValue();
                // Recording the animator on the card lets a later call cancel it when the card is
                // sent somewhere else mid-flight.
                if (target instanceof CardView) {
                    ((CardView) target).setAnimator(animator);
                }
                animator.setInterpolator(INTERPOLATOR_MOVE_CARD);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = animation.getAnimatedFraction();
                        target.setTranslationX(value * offset.x);
                        target.setTranslationY(value * offset.y);
                    }
                });
                animator.addListener(new TransAnimationListener(target));
            }
            animatorSet.playTogether(listAnimator);
            if (listener != null) {
                animatorSet.addListener(listener);
            }
        } else {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        }
        return animatorSet;
    }

    /**
     * Stops whichever win animation is running, the card-bounce animator or the SVG one, and drops
     * the reference; onPause and hideVictoryCardAnimation call it.
     */
    private void cancelCardAnimator() {
        if (mCardAnimator != null) {
            mCardAnimator.cancel();
            mCardAnimator = null;
        }
        if (svgCardAnimator != null) {
            svgCardAnimator.cancel();
            svgCardAnimator = null;
        }
    }

    /**
     * Publishes the current card size to CardView's static size; call it after every change of
     * mUiScreenOrientation.
     */
    private void computeSizes() {
        CardView.setCardWidth((int) getCardWidth());
        CardView.setCardHeight((int) getCardHeight());
    }

    /**
     * The MAGIC type first plays MagicAnimator on the first moving card, then on its end redraws
     * flipped cards and calls itself again as MOVE. Other types compute destinations for every
     * pile, show and raise the moved cards, keep visible hint overlays above them, animate flips
     * for MOVE and UNDO_MOVE (otherwise only redraw them), and start the move. Flip events are
     * drained from the game by the clip step, so each flip is handled once.
     */
    @Override
    public void computeCardLayout(Calvenex game, final MoveInfo moveInfo, final AnimatorEnum type,
                                  final MoveAction.Position pos, final int toIndex,
                                  final int animType) {
        if (type == AnimatorEnum.MAGIC) {
            Card card = moveInfo.getCardList().get(0);
            CardView cardView = mCardViewHashMap.get(card);
            ViewGroup root = (ViewGroup) cardView.getRootView();
            Animator animator = MagicAnimator.create(root, cardView);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    directClipCard();
                    computeCardLayout(game, moveInfo, AnimatorEnum.MOVE, pos, toIndex, animType);
                }
            });
            animator.start();
            return;
        }

        Map<CardView, Point> card2pos = getCardViewsPositionPointMap(game, pos, toIndex);
        for (Card card : moveInfo.getCardList()) {
            CardView cardView = mCardViewHashMap.get(card);
            cardView.setVisibility(View.VISIBLE);
            cardView.bringToFront();
            cardView.postInvalidate();
        }
        mCardParent.postInvalidate();
        // Hint views still visible from an earlier hint are raised after the moved cards so their
        // glow keeps drawing over them; null slots are skipped.
        for (int i = 0; i < 13; i++) {
            if (mHintViews[i] == null) {
                continue;
            }
            if (mHintViews[i].getVisibility() == View.VISIBLE) {
                mHintViews[i].bringToFront();
            }
        }
        boolean showScoreAnim = mPresenter.isShowScoreAnim();
        if (AnimatorEnum.MOVE.equals(type) || AnimatorEnum.UNDO_MOVE.equals(type)) {
            // Score pops are requested only for forward moves and only when the presenter allows
            // score animation.
            Animator animatorClip = animateClipCard(!moveInfo.isUndo() && showScoreAnim ? true : false);
            animatorClip.start();
        } else {
            directClipCard();
        }
        Animator animator = animateMove(moveInfo, type, card2pos, pos, animType);
        if (animator != null) {
            mCardMoveAnimator = animator;
            mCardMoveAnimator.start();
        }
        // For animType 2 the move animator is also kept as mMoveHintAnimator, which
        // stopHintAnimation cancels.
        if (animType == 2) {
            mMoveHintAnimator = animator;
        }
    }

    /**
     * Every finger-down anywhere in the window is reported to the presenter before normal
     * dispatch, even when a child view consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPresenter.onGamePanelClick();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Drains the game's flip events and only redraws the affected views, for paths where no flip
     * animation plays; draining keeps the same events from being animated later.
     */
    private void directClipCard() {
        //let card show
        List<FaceUpCardEvent> faceUpCardEvents = getGame().consumerFaceUpCardEvent();
        for (FaceUpCardEvent event : faceUpCardEvents) {
            Card card = event.getCard();
            CardView cardView = findCardViewByCard(card);
            cardView.invalidate();
        }
    }

    /**
     * One clip animator per flip event, plus a +5 score pop when requested, the event is not magic
     * and the game mode is not 4 (which setMode labels as Vegas). Only the first event whose card
     * ends face up gets the quick-play hook, so tryAutoComplete runs once, after that flip, and
     * not once per card.
     */
    private Animator animateClipCard(boolean quickAuto) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<FaceUpCardEvent> faceUpCardEvents = getGame().consumerFaceUpCardEvent();
        List<Animator> animatorList = new ArrayList<>();
        boolean shouldQuickAuto = false;
        for (FaceUpCardEvent event : faceUpCardEvents) {
            Card card = event.getCard();
            CardView cardView = findCardViewByCard(card);
            cardView.invalidate();
            Animator animator = CardViewAnimatorFactory.clip(cardView, card.isFaceUp());
            animatorList.add(animator);
            if (quickAuto && !event.isMagic() && mPresenter.getGame().getGameMode() != 4) {
                animatorList.add(ScoreAnimator.create(cardView, ScoreAnimator.Score.FIVE));
            }
            if (card.isFaceUp() && !shouldQuickAuto) {
                shouldQuickAuto = true;
                if (CalvenexSettings.getInstance(this).isQuickPlay()) {
                    //  execute AutoComplete after the clip animation
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mPresenter.tryAutoComplete();
                        }
                    });
                }
            }
        }
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Wraps animateMoveCard with a listener that restacks all views and then tells the presenter
     * the move finished. For HINT_MOVE the listener is moved from the card move to a 300 ms fade
     * of the visible hint views that plays after it, so the presenter hears of the end only once
     * the hints have faded.
     */
    private Animator animateMove(final MoveInfo moveInfo, final AnimatorEnum type,
                                 final Map<CardView, Point> card2pos, final MoveAction.Position pos,
                                 final int animType) {
        TransAnimationListener listener = new TransAnimationListener((View) null) {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bringAllViewFront();
                mPresenter.onAnimationFinished(moveInfo, pos, animType);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        };
        Animator animator = animateMoveCard(type.getDuration(), card2pos, listener);
        if (type == AnimatorEnum.HINT_MOVE) {
            animator.removeListener(listener);
            // fade out the hint views after the move
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (int i = 0; i < mHintViews.length; i++) {
                        if (mHintViews[i].getVisibility() == View.VISIBLE) {
                            mHintViews[i].setAlpha((Float) animation.getAnimatedValue());
                        }
                    }
                }
            });
            valueAnimator.addListener(listener);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animator, valueAnimator);
            return animatorSet;
        }
        return animator;
    }

    private void computeScreenSize() {
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mScreenHeight = ScreenUtil.getScreenHeight(this);
    }

    /**
     * Top margin of the card area in pixels from the dp_34 dimension; it is also the placeholders'
     * start Y and part of the foundation drop test.
     */
    public int getMarginYStart() {
        return DimensionUtils.dipToPix(this, R.dimen.dp_34);
    }

    /**
     * Places the stock count badge in the bottom-right corner of the stock slot: 30% of card width
     * by 18.75% of card height, inset by 5% of card width. For example, a 100 by 160 card at (10,
     * 20) gives a 30 by 30 badge at (10+100-30-5, 20+160-30-5) = (75, 145).
     */
    private void updateStockRemainPosition(Point layoutPosition) {
        float width = getCardWidth();
        float height = getCardHeight();
        int remainWidth = (int) (0.3f * width);
        int remainHeight = (int) (0.1875f * height);
        float marginBottom = 0.05f * width;
        mTvStockRemain.setX(layoutPosition.x + width - remainWidth - marginBottom);
        mTvStockRemain.setY(layoutPosition.y + height - remainHeight - marginBottom);
        ViewGroup.LayoutParams params = mTvStockRemain.getLayoutParams();
        params.width = remainWidth;
        params.height = remainHeight;
        mTvStockRemain.setLayoutParams(params);
    }

    /**
     * Destinations for every card in one insertion-ordered map. The tableau goes first because
     * that step also adjusts the tableau offsets; each step raises its own views, giving a
     * tableau, stock, waste, foundation stacking, and refreshes the group and index maps. A hint
     * view put again by a later step keeps its first slot and takes the later point.
     */
    @NonNull
    private Map<CardView, Point> getCardViewsPositionPointMap(final Calvenex game, final MoveAction.Position pos, final int index) {
        Map<CardView, Point> card2pos = new LinkedHashMap<>();
        card2pos.putAll(computeTableauCardLayout(game, pos, index));
        card2pos.putAll(computeStockCardLayout(game));
        card2pos.putAll(computeWasteCardLayout(game, pos));
        card2pos.putAll(computeFoundationCardLayout(game, pos, index));
        return card2pos;
    }

    /**
     * A deal returns only tableau destinations; the stock layout runs only for its side effects,
     * raising the stock views and recording their group and index, so stock cards stay at the deal
     * origin and are not animated.
     */
    @NonNull
    private LinkedHashMap<View, Point> getDealCardViewsPositionPointMap(final Calvenex game) {
        LinkedHashMap<View, Point> card2pos = new LinkedHashMap<>();
        card2pos.putAll(computeTableauCardLayout(game, MoveAction.Position.POS_NONE, -1));
        computeStockCardLayout(game);
        return card2pos;
    }

    /**
     * Waste cards before the last three all sit on the first waste point, and the last up to three
     * spread over points 0, 1 and 2. With 5 cards startIndex is 2, cards 0 and 1 go to point 0 and
     * cards 2, 3, 4 to points 0, 1, 2; with 2 cards startIndex is -1, clamped to 0, giving points
     * 0 and 1. A hint aimed at the waste takes the slot at min(2, size) in draw-one mode, or one
     * hint view per waste point in draw-three mode.
     */
    private Map<CardView, Point> computeWasteCardLayout(Calvenex game, MoveAction.Position pos) {
        Map<CardView, Point> card2pos = new LinkedHashMap<>();
        List<Card> cards = game.waste();
        Point[] wasteLayoutPoints = mCardLayoutStrategy.getWastePosition();
        int startIndex;
        if (!cards.isEmpty()) {
            int wasteSize = cards.size();
            startIndex = wasteSize - 3;
            for (int i = 0; i < startIndex; i++) {
                final Card card = cards.get(i);
                CardView cardView = mCardViewHashMap.get(card);
                cardView.bringToFront();
                card2pos.put(cardView, wasteLayoutPoints[0]);
                mCardToGroup.put(card, 2);
                mCardToIndex.put(card, i);
            }
            startIndex = startIndex < 0 ? 0 : startIndex;
            for (int i = 0; i < 3 && startIndex < wasteSize; i++, startIndex++) {
                if (startIndex < 0) {
                    break;
                }
                final Card card = cards.get(startIndex);
                CardView cardView = mCardViewHashMap.get(card);
                cardView.bringToFront();
                card2pos.put(cardView, wasteLayoutPoints[i]);
                mCardToGroup.put(card, 2);
                mCardToIndex.put(card, startIndex);
            }
        }
        if (pos == MoveAction.Position.POS_WASTE && mHintViews[0].getVisibility() == View.VISIBLE) {
            if (!mPresenter.getGame().isDraw3()) {
                startIndex = Math.min(2, cards.size());
                Point point = wasteLayoutPoints[startIndex];
                mHintViews[0].bringToFront();
                card2pos.put(mHintViews[0], getHintDestinationPoint(point.x, point.y));
            } else {
                for (int i = 0; i < wasteLayoutPoints.length; i++) {
                    Point point = wasteLayoutPoints[i];
                    mHintViews[i].bringToFront();
                    card2pos.put(mHintViews[i], getHintDestinationPoint(point.x, point.y));
                }
            }
        }
        return card2pos;
    }

    /**
     * Every card of foundation i is placed on the same start point, so only the top card shows;
     * visible hint views aimed at this foundation are stacked on that point as well.
     */
    private Map<CardView, Point> computeFoundationCardLayout(final Calvenex game, MoveAction.Position pos, int index) {
        Map<CardView, Point> card2pos = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            ArrayList<Card> cards = game.foundation(i);
            Point point = mCardLayoutStrategy.getFoundationStartPosition(i);
            for (int j = 0; j < cards.size(); j++) {
                Card card = cards.get(j);
                CardView cardView = mCardViewHashMap.get(card);
                cardView.bringToFront();
                card2pos.put(cardView, point);
                mCardToGroup.put(card, 0);
                mCardToIndex.put(card, j);
            }
            if (pos == MoveAction.Position.POS_FOUNDATION && i == index) {
                for (int j = 0; j < HIT_CARDS_NUM; j++) {
                    if (mHintViews[j].getVisibility() == View.VISIBLE) {
                        mHintViews[j].bringToFront();
                        card2pos.put(mHintViews[j], getHintDestinationPoint(point.x, point.y));
                    }
                }
            }
        }
        return card2pos;
    }

    /**
     * All stock cards share the single stock point; the recorded index is the card's position in
     * the stock list.
     */
    private Map<CardView, Point> computeStockCardLayout(final Calvenex game) {
        List<Card> cards = game.stock();
        Map<CardView, Point> card2pos = new LinkedHashMap<>();
        for (int i = 0; i < cards.size(); i++) {
            final Card card = cards.get(i);
            CardView cardView = mCardViewHashMap.get(card);
            Point p = mCardLayoutStrategy.getStockPosition();
            cardView.bringToFront();
            card2pos.put(cardView, p);
            mCardToGroup.put(card, 3);
            mCardToIndex.put(card, i);
        }
        return card2pos;
    }

    /**
     * Column i stacks downward from its start, each step being the strategy's offset for a face-up
     * or face-down card. Visible hint views aimed at this column continue below its last card with
     * the face-up step, so they land where the moved cards will go. Each card gets its own Point
     * copy because start keeps being advanced.
     */
    private Map<CardView, Point> computeTableauCardLayout(final Calvenex game,
                                                          final MoveAction.Position pos, final int index) {
        mCardLayoutStrategy.adjustTableauOffset(game);
        Map<CardView, Point> card2pos = new LinkedHashMap<>();
        for (int i = 0; i < 7; i++) {
            Point start = mCardLayoutStrategy.getTableauStartPosition(i);
            ArrayList<Card> tableauCards = game.tableau(i);
            for (int j = 0; j < tableauCards.size(); j++) {
                Card card = tableauCards.get(j);
                CardView cardView = mCardViewHashMap.get(card);
                Point p = new Point(start.x, start.y);
                cardView.bringToFront();
                card2pos.put(cardView, p);
                start.y += mCardLayoutStrategy.getTableauVerticalOffset(i, card.isFaceUp());
                mCardToGroup.put(card, 1);
                mCardToIndex.put(card, j);
            }
            if (pos == MoveAction.Position.POS_TABLEAU && i == index) {
                for (int j = 0; j < HIT_CARDS_NUM; j++) {
                    if (mHintViews[j].getVisibility() == View.VISIBLE) {
                        mHintViews[j].bringToFront();
                        card2pos.put(mHintViews[j], getHintDestinationPoint(start.x, start.y));
                        start.y += mCardLayoutStrategy.getTableauVerticalOffset(i, true);
                    }
                }
            }

        }
        return card2pos;
    }

    /**
     * Second stage of view setup. The op bar is measured with no constraints so
     * UIScreenOrientation can reserve its natural size; showHandMode then builds
     * mCardLayoutStrategy, the card size is published, and the 13 hint views are created before
     * the presenter hears the UI is ready.
     */
    private void finishUI() {
        mOpBar.measure(0, 0);
        mUiScreenOrientation = UIScreenOrientation.produce(mScreenWidth, mScreenHeight, getMarginYStart(),
                mOpBar.getMeasuredWidth(), mOpBar.getMeasuredHeight(),
                getResources().getConfiguration().orientation);
        mUiScreenOrientation.computeSize(DimensionUtils.dipToPix(this, R.dimen.dp_27), AdManager.getSuggestBannerAdHeight());
        showHandMode(mPresenter.isLeftMode());
        mCardLayoutStrategy.setUIScreenOrientation(mUiScreenOrientation);
        computeSizes();
        // hint views init
        for (int i = 0; i < HIT_CARDS_NUM; i++) {
            mHintViews[i] = new CardView(Card.getHintCard(), 0, 0,
                    getCardWidth() + CardView.hintWidth() * 2, getCardHeight()
                    + CardView.hintWidth() * 2, this, this);
            mHintViews[i].setGlow(true);
            mHintViews[i].setVisibility(View.INVISIBLE);
            mCardParent.addView(mHintViews[i]);
        }
        updateClickRectMask();
        mPresenter.onUIDrawed();
    }

    /**
     * In portrait a tap-catching mask covers the strip from the top down to the first tableau row,
     * its height being column 0's start Y; in landscape the mask is removed from layout.
     */
    private void updateClickRectMask() {
        if (OrientationUtil.isPort()) {
            mClickRectMaskView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mClickRectMaskView.getLayoutParams();
            Point bottomFoundationCard = mCardLayoutStrategy.getTableauStartPosition(0);
            int height = bottomFoundationCard.y;
            lp.height = height;
            mClickRectMaskView.setLayoutParams(lp);
        } else {
            mClickRectMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves a card position up and left by hintWidth, because a hint view is larger than a card by
     * that amount on each side and has to surround it.
     */
    private Point getHintDestinationPoint(float x, float y) {
        return new Point((int) (x - CardView.hintWidth()), (int) (y - CardView.hintWidth()));
    }

    @NonNull
    private Point getStockCardLayoutPosition() {
        return mCardLayoutStrategy.getStockPosition();
    }

    /**
     * Screen size and orientation are read first because finishUI builds the layout from them, and
     * the three CardView arrays must exist before finishUI fills mHintViews.
     */
    private void initViews() {
        computeScreenSize();
        mCurrentOrientation = getResources().getConfiguration().orientation;
        updateStatusFormat();

        boolean rtl = LocalizationUtil.isRtl(this);
        mTvScore.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
        mTvTime.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
        mTvMove.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);

        mBottomFoundations = new CardView[4];
        mBottomTableaux = new CardView[7];
        mHintViews = new CardView[HIT_CARDS_NUM];

        sCardViewListener = new CardViewTouchListener(this);
        finishUI();
    }

    public CardView findCardViewByCard(Card card) {
        return mCardViewHashMap.get(card);
    }

    /**
     * Bounds of a dragged run: left, top and right from the touched view, bottom from the view of
     * the last moving card; movingCards must not be empty.
     */
    @Override
    public Rect getCardsAreaRect(CardView cardView, List<Card> movingCards) {
        Rect rect = new Rect();
        Card lowestCard = movingCards.get(movingCards.size() - 1);
        CardView lowestCardView = findCardViewByCard(lowestCard);
        rect.left = cardView.getLeft();
        rect.top = cardView.getTop();
        rect.right = cardView.getRight();
        rect.bottom = lowestCardView.getBottom();
        return rect;
    }

    public int getCardOffset(int cardHeight) {
        return (int) mUiScreenOrientation.getOpenedCardVerticalOffset(cardHeight);
    }

    @Override
    public CardLayoutStrategy getCardLayoutStrategy() {
        return mCardLayoutStrategy;
    }

    @Override
    public Map<Card, CardView> getCardViewMap() {
        return mCardViewHashMap;
    }

    public Calvenex getGame() {
        return mPresenter.getGame();
    }

    @Override
    public CardView getStockBottomView() {
        return mBottomStock;
    }

    /**
     * Format strings for the status texts; the time format takes minutes and then seconds as two
     * positional arguments.
     */
    private void updateStatusFormat() {
        if (LocalizationUtil.isRtl(this)) {
            mMoveTextFormat = "%s";
            mTimeTextFormat = "%1$s:%2$s";
            mScoreTextFormat = "%s";
        } else {
            mMoveTextFormat = "%s";
            mTimeTextFormat = "%1$s:%2$s";
            mScoreTextFormat = "%s";
        }
    }

    /**
     * Refreshes every text after a language change: status values are reformatted, text direction
     * reset and labels reloaded. The auto-size setup is posted so it runs after layout, letting
     * bottom labels shrink in 2 px steps from the dimension's size down to 2 px. Mode 0 is skipped
     * because setMode throws on a mode it does not know.
     */
    private void updateLanguageUI() {
        Calvenex game = mPresenter.getGame();
        updateStatusFormat();
        int score = game.getScores();
        int completionTime = game.getTimes();
        int moveCount = game.getMoves();
        showScore(score);
        updateGameTime(completionTime);
        showMovesCount(moveCount);

        boolean rtl = LocalizationUtil.isRtl(this);
        mTvScore.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
        mTvTime.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
        mTvMove.setDirection(rtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);

        mTvSetting.post(() -> {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvSetting, 2,
                    getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvTheme, 2,
                    getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvPlay, 2,
                    getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvHint, 2,
                    getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvUndo, 2,
                    getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, TypedValue.COMPLEX_UNIT_PX);
        });
        mTvSetting.setText(org.cydadex.library.R.string.setting);
        mTvTheme.setText(org.cydadex.library.R.string.themes);
        mTvPlay.setText(org.cydadex.library.R.string.newgame);
        mTvHint.setText(org.cydadex.library.R.string.hint_btn);
        mTvUndo.setText(org.cydadex.library.R.string.undo);
        mTvAutoComplete.setText(org.cydadex.library.R.string.auto_complete_title);

        if (game.getGameMode() != 0) {
            setMode(game.getGameMode());
        }
    }

    /**
     * Only redraws each card; the back image itself is set on CardView by loadCardBg.
     */
    @Override
    public void updateCardBack() {
        Set<Map.Entry<Card, CardView>> entrySet = mCardViewHashMap.entrySet();
        for (Map.Entry<Card, CardView> entry : entrySet) {
            CardView cardView = entry.getValue();
            cardView.postInvalidate();
        }
    }

    @Override
    public void updateCardForeground() {
        for (Map.Entry<Card, CardView> entry : mCardViewHashMap.entrySet()) {
            CardView cardView = entry.getValue();
            cardView.updateCardForeground();
            cardView.postInvalidate();
        }
    }

    @Override
    public void updateStockStatus(boolean isRecyclable) {
        mBottomStock.setStockRecyclable(isRecyclable);
        mBottomStock.invalidate();
    }

    public void updateSettingRedPoint() {
        boolean selected = com.calvenex.game.solitaire.ui.setting.RedPointHelper.shouldShowSettingRedPoint(this);
        mIvSetting.setSelected(selected);
    }

    /**
     * The theme button is marked when any of the three theme helpers reports something new or a
     * theme discount should be shown.
     */
    public void updateThemeRedPoint() {
        mIvTheme.setSelected(cardFaceRedPointHelper.hasNew()
                || cardBackRedPointHelper.hasNew()
                || backgroundPointHelper.hasNew()
                || com.calvenex.game.solitaire.ui.setting.RedPointHelper.shouldShowThemeDiscountRedPoint(this));
    }

    /**
     * While today's daily challenge is not done, the dot pulses in scale from 1 to 1.2 and back
     * over 800 ms without end, and an earlier pulse is cancelled first so repeated resumes never
     * stack animators. Once it is done, the dot is hidden and its pulse stopped.
     */
    public void updateNewGameRedPoint() {
        if (!DailyChallengeRepositoryProvider.getRepository().isChallenged(LocalDate.now())) {
            mIvNewGameRedPoint.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleY", 1f, 1.2f, 1f);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            if (newGameRedPointAnim != null) {
                newGameRedPointAnim.cancel();
            }
            newGameRedPointAnim = new AnimatorSet();
            newGameRedPointAnim.playTogether(objectAnimatorX, objectAnimatorY);
            newGameRedPointAnim.setDuration(800);
            newGameRedPointAnim.start();
        } else {
            mIvNewGameRedPoint.setVisibility(View.GONE);
            if (newGameRedPointAnim != null && newGameRedPointAnim.isRunning()) {
                newGameRedPointAnim.cancel();
                newGameRedPointAnim = null;
            }

        }
    }

    /**
     * Runs on the UI thread once ad mediation reports it is ready (see onCreate). The ad objects
     * and reward helper are set up even when ads are blocked, but nothing is loaded then. The open
     * ad is fetched again after each dismissal so one is ready next time; the banner is skipped
     * where isNoBannerCountry matches, and a loaded banner refreshes the bottom area.
     */
    void initAd() {
        AppLovinSdk.getInstance(this).getSettings().setMuted(true);
        adView = AdManager.getAdView("_banner");
        interstitialAd = AdManager.getInterstitialAd("_inter");

        RewardAdHelper rewardAdHelper = RewardAdHelper.getInstance();
        rewardAdHelper.init(this);


        if (mPresenter.isAdBlocked()) {
            return;
        }
        interstitialAd.load(mInterstitialAdListener);

        openAds = new OpenAdsUnity(this, "ca-app-pub-0000000000000000/0000000000", new InterstitialAdListener() {
            @Override
            public void onSuccess(InterstitialAd interstitialAd) {
            }

            @Override
            public void onFailure(InterstitialAd interstitialAd) {
            }

            @Override
            public void onShow(InterstitialAd interstitialAd, String adSource, String adId) {
                Flurry42.logOpenAdShow();
                Flurry42.logOpenAdShowStatus(true);
            }

            @Override
            public void onClick(InterstitialAd interstitialAd) {
            }

            @Override
            public void onDismiss(InterstitialAd interstitialAd) {
                openAds.fetchAd();
            }
        });
        openAds.fetchAd();
        if (isNoBannerCountry()) {
            return;
        }
        AdViewListener adViewListener = new AdViewListener() {
            @Override
            public void onSuccess(AdView adView) {
                android.util.Log.d("hhh", "banner ad onSuccess");
                updateOpBarAndAdVisibility();
            }

            @Override
            public void onFailure(AdView adView) {
                android.util.Log.d("hhh", "banner ad onFailure");
            }

            @Override
            public void onClick(AdView adView) {
            }
        };
        adView.load(adViewListener);
        adView.addInViewGroup(mAdContainer);
    }

    /**
     * True when the lowercased system country starts with one of four two-letter codes; such
     * devices get no banner load.
     */
    private boolean isNoBannerCountry() {
        String systemCountry = LocalizationUtil.getSystemCountry(this);
        systemCountry = systemCountry.toLowerCase();
        if (systemCountry.indexOf("ru") == 0 || systemCountry.indexOf("br") == 0 || systemCountry.indexOf("in") == 0 || systemCountry.indexOf("mx") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reserved banner height in pixels: 0 when ads are blocked, otherwise 70 dp in portrait or the
     * suggested banner height in landscape, and never less than the suggested height. At density
     * 3, 70 dp is 210 px, so with a suggested 150 px portrait gets 210.
     */
    private int getBannerHeight() {
        if (mPresenter.isAdBlocked()) return 0;
        int h;
        if (OrientationUtil.isPort()) {
            h = GameUtility.dpToPx(this, 70);
        } else {
            h = AdManager.getSuggestBannerAdHeight();
        }
        h = Math.max(h, AdManager.getSuggestBannerAdHeight());
        return h;
    }

    /**
     * The presenter is created before initData, which calls it, and views, listeners and the SVG
     * helper exist before the presenter's onCreate uses them. Ads come last, and initAd waits for
     * the mediation callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cardBackRedPointHelper = ThemeRedPointFactory.getCardBackHelper();
        cardFaceRedPointHelper = ThemeRedPointFactory.getCardFaceHelper();
        backgroundPointHelper = ThemeRedPointFactory.getBackgroundHelper();

        setContentView(R.layout.activity_calvenex);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        handler = new Handler(Looper.getMainLooper());
        mPresenter = new GamePresenter(CalvenexActivity.this, this);
        initData();
        initViews();
        initListener();
        initSvgAnimator();
        initGameSounds();
        mPresenter.onCreate();
        ConsentUtil.getInstance().onCreate(this);
        AdManager.setMediationInitListener(() -> runOnUiThread(this::initAd));
        AdManager.onCreate(this);
    }

    /**
     * The presenter is torn down first; the red-dot pulse repeats without end, so it is cancelled
     * here.
     */
    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
        AdManager.onDestroy(this);
        if (newGameRedPointAnim != null && newGameRedPointAnim.isRunning()) {
            newGameRedPointAnim.cancel();
            newGameRedPointAnim = null;
        }
    }

    private void initGameSounds() {
    }

    /**
     * Holding undo starts continuous undo and lifting the finger stops it; the touch listener
     * returns false so click and long-click handling still get the events.
     */
    private void initListener() {
        mLLUndo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mPresenter.continuousUndo(true);
                return true;
            }
        });
        mLLUndo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPresenter.continuousUndo(false);
                }
                return false;
            }
        });
    }

    /**
     * On a later start in portrait, with ads not blocked and no rewarded or interstitial ad on
     * screen, an available open ad is shown behind a loading dialog: the dialog closes after 1 s
     * and its dismissal shows the ad. With none ready, a fetch starts and the miss is logged.
     * Registering with EventBus here pairs with unregistering in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
        AdManager.onStart(this);
        EventBus.getDefault().register(this);
        if (!firstIn && !mPresenter.isAdBlocked() && !RewardAdHelper.rewardedAdShowed && !InterAdHelper.interAdShowed && openAds != null && OrientationUtil.isPort()) {
            if (openAds.isAdAvailable()) {
                LoadingAnimDialog adDialog = new LoadingAnimDialog(this);
                adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        openAds.showAdIfAvailable(CalvenexActivity.this);
                    }
                });
                adDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed dismissal is skipped when the dialog is already closed or
                        // the activity is finishing.
                        if (adDialog != null && adDialog.isShowing() && !CalvenexActivity.this.isFinishing()) {
                            adDialog.dismiss();
                        }
                    }
                }, 1000);

            } else {
                openAds.fetchAd();
                Flurry42.logOpenAdShowStatus(false);
            }
        }
        firstIn = false;
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
        AdManager.onStop(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handlers; they receive events only while registered between onStart and onStop.
     */
    public void onEvent(VictroyDialogRewardAdEvent victroyDialogRewardAdEvent) {
        mPresenter.removeShowAdMsg();
    }

    public void onEvent(BillingEvent billingEvent) {
        mPresenter.buyInApp(billingEvent.getSku(), billingEvent.getWhere());
    }

    public void onEvent(BillingRestoreEvent billingRestoreEvent) {
        mPresenter.restoreInApp();
    }

    /**
     * A dialog opened or closed changes BaseDialog.sDialogCount, which decides whether the banner
     * shows.
     */
    public void onEvent(DialogEvent dialogEvent) {
        updateOpBarAndAdVisibility();
    }

    public void onEvent(LanguageUpdateEvent event) {
        LocalizationUtil.updateLanguage(CalvenexActivity.this);
        updateLanguageUI();
    }

    /**
     * Dispatches dialog results by request code. Results that start a new game flow are posted to
     * the main handler so they run after this callback returns. Only the two update-dialog
     * branches reach super; every other branch returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QUIT) {
            // Result 1 sends the task to the home screen instead of finishing; finish is the
            // fallback only when the home intent cannot be started. Leaving during a guided deal
            // is logged and flagged for onResume.
            if (resultCode == 1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if (mPresenter.getGame().isGuide()) {
                        exitGameManually = true;
                        Flurry42.logExitGameGuideDeal(mPresenter.getGame(), mPresenter.isNoMove());
                    }
                } catch (Exception e) {
                    finish();
                }
            }
            return;
        } else if (requestCode == REQUEST_VICTORY) {
            isShowingVictory = false;
            updateOpBarAndAdVisibility();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onVictoryDoneBtnClick();
                }
            });
            return;
        } else if (requestCode == REQUEST_NEW_GAME) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlerNewGameDialogResult(resultCode);
                }
            });
            return;
        } else if (requestCode == REQUEST_NO_HINT) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlerNoHintDialogResult(resultCode);
                }
            });
            return;
        } else if (requestCode == REQUEST_RATE) {
            mPresenter.onRatingFinish();
            return;
        } else if (requestCode == REQUEST_BEGINNER_GUIDANCE) {
            Log.i(TAG, "on activity result: beginner guidance");
            mPresenter.onBeginnerGuidanceFinish();
            return;
        } else if (requestCode == REQUEST_DAILY_BONUS) {
            mPresenter.onDailyBonusDone();
            return;
        } else if (requestCode == REQUEST_SETTLEMENT_ANIM) {
            mPresenter.onSettlementAnimFinish();
            return;
        } else if (requestCode == REQUEST_SETTING_DIALOG || requestCode == REQUEST_THEME_DIALOG) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showInterAd("dialog");
                }
            });
            return;
        } else if (requestCode == REQUEST_STORE) {
            mPresenter.onStoreCallback();
            return;
        } else if (requestCode == REQUEST_DAILY_CHALLENGE_DIALOG) {
            if (resultCode == 1 && data != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LocalDate localDate = (LocalDate) data.getSerializableExtra("key_select_date");
                        mPresenter.playDailyChallengeGame(localDate);
                    }
                });
            }
            return;
        } else if (requestCode == REQUEST_UPDATE_DIALOG) {
            // Update type 3 closes the activity; a missing intent reads as type 0 and the game
            // carries on.
            int updateType = (data != null) ? data.getIntExtra("update_type", 0) : 0;
            if (updateType == 3) {
                // back : exit app.
                finish();
            }
        } else if (requestCode == REQUEST_UPDATE_REWARD_DIALOG) {
            // The update reward dialog grants 200 coins through TransactionManager whatever its
            // result code.
            TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    return 200;
                }
            };
            TransactionManager.getInstance(this).commit(transaction);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * NoHintDialog codes: 1 random game, 2 winning game, 3 replay, 4 daily challenge, 5 magic.
     * NewGameDialog below uses 3 for daily challenge and 4 for replay, so the two mappings are not
     * interchangeable.
     */
    private void handlerNoHintDialogResult(int resultCode) {
        if (resultCode == 1) {
            mPresenter.onPlayRandomGameClick();
        } else if (resultCode == 2) {
            mPresenter.onPlayWinningGameClick();
        } else if (resultCode == 4) {
            showDailyChallengeDialog(false, false);
        } else if (resultCode == 3) {
            mPresenter.onReplayGameClick();
        } else if (resultCode == 5) {
            mPresenter.onMagicClick(true);
        }
    }

    private void handlerNewGameDialogResult(int resultCode) {
        if (resultCode == 1) {
            mPresenter.onPlayRandomGameClick();
        } else if (resultCode == 2) {
            mPresenter.onPlayWinningGameClick();
        } else if (resultCode == 3) {
            showDailyChallengeDialog(false, false);
        } else if (resultCode == 4) {
            mPresenter.onReplayGameClick();
        }
    }

    /**
     * The ad manager hears of every configuration change, but the board is rebuilt only when
     * orientation changed: constraints and menu first, then a fresh screen size, a new
     * UIScreenOrientation, the card size and the click mask, and the presenter is notified last,
     * once all sizes are current. The hint views keep the size they were created with.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        android.util.Log.d("hhh", "onConfigurationChanged:" + newConfig);
        super.onConfigurationChanged(newConfig);
        AdManager.onOritationChange();
        if (newConfig.orientation != mCurrentOrientation) {
            mCurrentOrientation = newConfig.orientation;
            android.util.Log.d("hhh", "layoutConstraintLayout onConfigurationChanged");
            layoutConstraintLayout(mPresenter.isLeftMode());
            layoutBottomMenu(mPresenter.isLeftMode());
            computeScreenSize();
            mOpBar.measure(0, 0);
            mUiScreenOrientation = UIScreenOrientation.produce(mScreenWidth, mScreenHeight, getMarginYStart(),
                    mOpBar.getMeasuredWidth(), mOpBar.getMeasuredHeight(),
                    newConfig.orientation);
            mUiScreenOrientation.computeSize(DimensionUtils.dipToPix(this, R.dimen.dp_27), AdManager.getSuggestBannerAdHeight());
            mCardLayoutStrategy.setUIScreenOrientation(mUiScreenOrientation);
            computeSizes();
            updateClickRectMask();
            mPresenter.onOrientationChanged();
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Win animations are cancelled when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause(this);
        cancelCardAnimator();
        mPresenter.onPause();
    }

    /**
     * Red dots, texts and direction are refreshed on each resume, since settings, themes, language
     * or the daily challenge can change while other screens are on top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume(this);
        updateThemeRedPoint();
        updateSettingRedPoint();
        updateNewGameRedPoint();
        updateLanguageUI();
        if (mPresenter.getGame().isGuide() && exitGameManually) {
            exitGameManually = false;
            Flurry42.logResumeGameGuideDeal(mPresenter.getGame(), mPresenter.isNoMove());
        }
        mPresenter.onResume();
    }

    public void onCardTouchDown() {
        mPresenter.onCardViewTouchDown();
    }

    /**
     * Each call made while the banner is hidden and the game not won counts up; once the count
     * exceeds 5, on the sixth such call, the banner is shown, and showBanner resets the count.
     */
    void wakeBanner() {
        if (!isShowingBanner && !mPresenter.getGame().isWon()) {
            bannerTimeCnt++;
        }
        if (bannerTimeCnt > 5) {
            showBanner(true);
        }
    }

    private void resetBannerCnt() {
        bannerTimeCnt = 0;
    }

    void showBanner(boolean show) {
        resetBannerCnt();
        if (show) {
            isShowingBanner = true;
        } else {
            isShowingBanner = false;
        }
        updateOpBarAndAdVisibility();
    }

    /**
     * The banner container hides while any BaseDialog is open. In portrait the op bar and mode
     * label give way when isShowingBanner is set, and in landscape they stay shown. A victory
     * hides all three whatever came before, and the margins then follow the banner height.
     */
    public void updateOpBarAndAdVisibility() {
        if (BaseDialog.sDialogCount > 0) {
            setBannerVisibility(false);
        } else {
            setBannerVisibility(true);
        }
        if (OrientationUtil.isPort()) {
            setOpBarVisibility(!isShowingBanner);
            setModeVisibility(!isShowingBanner);
        } else {
            setOpBarVisibility(true);
            setModeVisibility(true);
        }
        if (isShowingVictory) {
            setBannerVisibility(false);
            setOpBarVisibility(false);
            setModeVisibility(false);
        }
        updateViewMarginBottom();
    }

    /**
     * INVISIBLE instead of GONE, so the container keeps its reserved height and the layout around
     * it does not shift.
     */
    private void setBannerVisibility(boolean b) {
        mAdContainer.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean onTouchRelease(CardView cardView, boolean alreadyDrag,
                                  boolean releasedInsideCard) {
        return mPresenter.onCardViewTouchRelease(cardView, alreadyDrag, releasedInsideCard);
    }


    public void onTouchMove() {
        mPresenter.onCardViewTouchMove();
    }

    /**
     * The value comes from the last layout pass; for a card never laid out the lookup is null and
     * unboxing throws, so cards must be laid out first.
     */
    @Override
    public int getCardGroup(Card card) {
        return mCardToGroup.get(card);
    }

    @Override
    public int getCardIndex(Card card) {
        return mCardToIndex.get(card);
    }

    @Override
    public CardView getBottomFoundationsCardView(int foundationIdx) {
        return mBottomFoundations[foundationIdx];
    }

    @Override
    public CardView getBottomTableauxCardView(int tableauIdx) {
        return mBottomTableaux[tableauIdx];
    }

    @Override
    public Rect getTabCardViewArea(CardView cardView) {
        return new Rect(cardView.getLeft(), cardView.getTop(),
                (int) (cardView.getLeft() + getCardWidth()),
                (int) (cardView.getTop() + getCardHeight()));
    }

    /**
     * In portrait the dragged view's vertical centre must lie above the bottom of the top row (top
     * margin + card height + row gap); in landscape the strategy judges its horizontal centre.
     * With margin 90, card 160 and gap 20, a view with top 150 and height 160 has centre 230,
     * above 270, so it counts.
     */
    @Override
    public boolean isToFoundationArea(CardView touchView) {
        boolean toFoundation;
        if (isPortScreen()) {
            toFoundation = touchView.getTop() + touchView.getHeight() / 2 < getMarginYStart()
                    + getCardHeight() + mUiScreenOrientation.getRowGap();
        } else {
            int x = touchView.getLeft() + touchView.getWidth() / 2;
            toFoundation = mCardLayoutStrategy.isXInFoundationArea(x);
        }
        return toFoundation;
    }

    /**
     * Compares the sizes stored by computeScreenSize, not the current configuration.
     */
    private boolean isPortScreen() {
        return mScreenWidth < mScreenHeight;
    }

    @Override
    public int getStockSize() {
        return mPresenter.getGame().stock().size();
    }

    @Override
    public int getWasteSize() {
        return mPresenter.getGame().waste().size();
    }

    /**
     * Hides the table chrome. The banner flag is saved and forced on, so in portrait the op bar
     * and mode label hide; showAllUI restores the saved flag, so the two calls must pair up in
     * that order.
     */
    @Override
    public void hideAllUI() {
        tempIsShowingBanner = isShowingBanner;
        isShowingBanner = true;
        updateOpBarAndAdVisibility();
        mStatusView.setVisibility(View.INVISIBLE);
        for (CardView view : mBottomTableaux) {
            view.setVisibility(View.INVISIBLE);
        }
        for (CardView view : mBottomFoundations) {
            view.setVisibility(View.INVISIBLE);
        }
        mBottomStock.setVisibility(View.INVISIBLE);
    }

    public boolean isTouchMoveEnable() {
        return mPresenter.isTouchMoveEnable();
    }

    public boolean isWon() {
        return mPresenter.isWon();
    }

    @Override
    public boolean isLand() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isForeground() {
        return isResume();
    }

    public boolean isDisableUserInput() {
        return mPresenter.isDisableUserInput();
    }

    /**
     * Places every card and placeholder directly at its slot without animation, using the same
     * destinations a move would use.
     */
    @Override
    public void layoutCards(Calvenex game) {
        Map<CardView, Point> card2pos = getCardViewsPositionPointMap(game, MoveAction.Position.POS_NONE, -1);
        LinkedHashMap<CardView, Point> bottomCard2pos = computeBottomCardLayout();
        card2pos.putAll(bottomCard2pos);
        for (Map.Entry<CardView, Point> entry : card2pos.entrySet()) {
            Point point = entry.getValue();
            View cardView = entry.getKey();
            int x = point.x;
            cardView.layout(x, point.y, x + cardView.getWidth(), point.y + cardView.getHeight());
        }
        updateStockRemainPosition(bottomCard2pos.get(mBottomStock));
    }

    /**
     * The background is loaded center-cropped at the display's pixel size so the decoded image
     * matches the screen.
     */
    @Override
    public void loadGameBg(final ImageResourceManager.Background background) {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        GlideApp.with(this).load(background)
                .centerCrop()
                .override(metrics.widthPixels, metrics.heightPixels)
                .into(ivBackground);
    }

    /**
     * Placeholders are added before the card views so cards draw above them; they reach their
     * slots over COMPUTE_ANIM_DURATION, and the stock badge is placed at once.
     */
    @Override
    public void loadGameView(Calvenex game) {
        addBottomCardViews();
        addGameCardViews(game);
        LinkedHashMap<CardView, Point> card2pos = computeBottomCardLayout();
        animateMoveCard(COMPUTE_ANIM_DURATION, card2pos, null).start();
        updateStockRemainPosition(card2pos.get(mBottomStock));
    }

    @Override
    public void loadForeGround(int themeID) {
        Card.setNewCardFile(themeID);
    }

    @Override
    public void loadCardBg(String backName) {
        CardView.setBackImage(this, backName);
        updateCardBack();
    }

    /**
     * Fade in, hold and fade out in one animator: 1700 ms in all, a ramp fraction of 100/1700,
     * about 0.059, and a hold ending near 0.941. At input 0.03 alpha is about 0.51, between 0.06
     * and 0.94 it stays 1, and at 0.97 it is about 0.51 again. The fractions are read when the
     * interpolator is created, so the duration must be set before it.
     */
    private ValueAnimator getHintTextAnimation(String text) {
        mHintTextView.setText(text);
        final ValueAnimator textAnim = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0, 1);
        textAnim.setDuration(HINT_INFO_TIME + HINT_STAY_TIME + HINT_INFO_TIME);
        // fade in, hold, then fade out
        textAnim.setInterpolator(new TimeInterpolator() {
            private float rampEnd = HINT_INFO_TIME / (float) textAnim.getDuration();
            private float holdEnd = 1f - rampEnd;

            @Override
            public float getInterpolation(float input) {
                if (input < rampEnd) {
                    return input / rampEnd;
                } else if (input < holdEnd) {
                    return 1f;
                } else {
                    return (1f - input) / rampEnd;
                }
            }
        });
        return textAnim;
    }

    @Override
    public void hintMsg(String msg) {
        ToastUtil.getInstance().showToast(this, msg, 2000);
    }

    /**
     * Shows an interstitial only when one exists, ads are not blocked and the ad strategy allows
     * it, and returns the ad's own show result; the type is kept for the listener's show and click
     * logs.
     */
    @Override
    public boolean showInterAd(String type) {
        if (interstitialAd == null) {
            return false;
        }
        if (mPresenter.isAdBlocked()) {
            return false;
        }

        if (!mPresenter.getGameAdStrategy().canShowInter()) {
            return false;
        }
        this.mInterAdType = type;
        return interstitialAd.show();
    }

    /**
     * The shown flag keeps onStart from putting an open ad over an interstitial; the dismiss time
     * is stored in GameAdStrategy's static field.
     */
    private final InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onShow(InterstitialAd interstitialAd, String adSource, String adId) {
            InterAdHelper.interAdShowed = true;
            Flurry42.logShowInterAd(mInterAdType);
        }

        @Override
        public void onFailure(InterstitialAd interstitialAd) {
        }

        @Override
        public void onSuccess(InterstitialAd interstitialAd) {
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            android.util.Log.d("hhh", "inter onDismiss");
            InterAdHelper.interAdShowed = false;
            GameAdStrategy.lastInterOrRewardedDismissTime = System.currentTimeMillis();
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            Flurry42.logClickInterAd(mInterAdType);
        }
    };
    private AnimatorSet mGlowHintAnimatorSet;
    private String mInterAdType;
    private AnimatorSet mPlayGameHintAnim;
    private AnimatorSet newGameRedPointAnim;
    private Animator mCardMoveAnimator;
    private Animator mMoveHintAnimator;
    private CardAnimator mCardAnimator;
    private SvgAnimatorHelper svgAnimatorHelper;
    private Animator svgCardAnimator;

    @Override
    public void showNoHint() {
        NoHintDialog.start(this, REQUEST_NO_HINT);
    }

    /**
     * Pulses the new-game button between scale 1 and 1.08 in 500 ms swings, reversing, until
     * stopPlayGameHint; any earlier pulse is stopped first so only one runs.
     */
    @Override
    public void showPlayGameHint() {
        stopPlayGameHint();
        ObjectAnimator x = ObjectAnimator.ofFloat(mLLPlay, "scaleX", 1f, 1.08f);
        ObjectAnimator y = ObjectAnimator.ofFloat(mLLPlay, "scaleY", 1f, 1.08f);
        x.setRepeatMode(ValueAnimator.REVERSE);
        x.setRepeatCount(ValueAnimator.INFINITE);
        y.setRepeatMode(ValueAnimator.REVERSE);
        y.setRepeatCount(ValueAnimator.INFINITE);
        mPlayGameHintAnim = new AnimatorSet();
        mPlayGameHintAnim.setDuration(500);
        mPlayGameHintAnim.playTogether(x, y);
        mPlayGameHintAnim.start();
    }

    @Override
    public void stopPlayGameHint() {
        if (mPlayGameHintAnim != null && mPlayGameHintAnim.isRunning()) {
            mPlayGameHintAnim.cancel();
            mPlayGameHintAnim = null;
        }
    }

    @Override
    public void showMessageDialog(String msg) {
        MessageDialog.start(this, msg);
    }

    @Override
    public void showPlayGameDialog() {
        NewGameDialog.start(this, REQUEST_NEW_GAME);
    }

    @Override
    public void showRtDialog(int ratingType) {
        RtDialog.start(this, ratingType, REQUEST_RATE);
    }

    /**
     * Cancels the glow, hint-move and finger animations. Cancelling a set also runs its end
     * listeners, so getHintAnimatorSet's reset runs too; resetHintViews is called again for
     * animators without that listener.
     */
    @Override
    public void stopHintAnimation() {
        if (mGlowHintAnimatorSet != null && mGlowHintAnimatorSet.isRunning()) {
            mGlowHintAnimatorSet.cancel();
            mGlowHintAnimatorSet = null;
        }
        if (mMoveHintAnimator != null && mMoveHintAnimator.isRunning()) {
            mMoveHintAnimator.cancel();
            mMoveHintAnimator = null;
        }
        if (mFingerAnimator != null && mFingerAnimator.isStarted()) {
            mFingerAnimator.cancel();
            mFingerAnimator = null;
        }
        resetHintViews();
    }

    @Override
    public void hideVictoryCardAnimation() {
        cancelCardAnimator();
    }

    /**
     * Starts a round: config check, all cards gathered on the stock spot for the deal, hint
     * enabled, auto-complete hidden, status texts and stock count refreshed, and then the
     * presenter continues.
     */
    @Override
    public void showNewRound(final Calvenex game, boolean viaAdStrategy) {
        checkConfigUpdate(++mGameRoundCount);
        setCardToDealStartPosition();
        stopPlayGameHint();
        setHintBtnEnable(true);
        setAutoCompeteBtnVisibility(false);
        showMovesCount(game.getMoves());
        updateGameTime(game.getTimes());
        showScore(game.getScores());
        updateStockRemain(mPresenter.getGame().stock().size());
        updateOpBarAndAdVisibility();
        mPresenter.onShowNewRoundFinish(viaAdStrategy);
    }

    @Override
    public void showNoAutoMoveAnimation(List<Card> cards) {
        List<CardView> cardViews = new ArrayList<>();
        for (Card card : cards) {
            cardViews.add(mCardViewHashMap.get(card));
        }
        for (CardView cardView : cardViews) {
            cardView.shake();
        }
    }

    /**
     * The one-time pull is tried each round until it succeeds, and a full config check also runs
     * on even rounds: round 1 only tries the one-time pull, round 2 also calls checkConfigUD.
     */
    private void checkConfigUpdate(int gameCount) {
        oneTimePullConfigData();
        if (gameCount % 2 == 0) {
            ConfigUtility.getInstance().checkConfigUD(CalvenexActivity.this);
        }
    }

    private boolean firstPullConfigData = true;

    private void oneTimePullConfigData() {
        // only pull data once in every play, if fail pull it next time; if success, never pull
        if (firstPullConfigData) {
            firstPullConfigData = !ConfigUtility.getInstance().checkConfigUD(CalvenexActivity.this);
        }
    }

    /**
     * Deal toward the tableau slots; every view is redrawn first so the new deal's face states
     * show.
     */
    @Override
    public void showDealCard(Calvenex game, int duration) {
        LinkedHashMap<View, Point> card2pos = getDealCardViewsPositionPointMap(game);
        Set<Map.Entry<Card, CardView>> set = mCardViewHashMap.entrySet();
        for (Map.Entry<Card, CardView> entry : set) {
            CardView cardView = entry.getValue();
            cardView.invalidate();
        }
        animatorDealCard(duration, card2pos);
    }

    /**
     * Each view gets its own set that animates translation from its current value to destination
     * minus layout position, starting 40 ms after the previous one; with 28 views the last starts
     * at 27 x 40 = 1080 ms. The first view's start tells the presenter dealing began and the last
     * view's end that it finished; an empty map triggers neither.
     */
    public void animatorDealCard(int duration, final LinkedHashMap<View, Point> card2pos) {
        List<AnimatorSet> animators = new ArrayList<>();
        int cardIndex = 0;
        for (Map.Entry<View, Point> entry : card2pos.entrySet()) {
            Point destination = entry.getValue();
            final View cardView = entry.getKey();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(cardView, "translationX", cardView
                    .getTranslationX(), destination.x - cardView.getLeft());
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(cardView, "translationY", cardView
                    .getTranslationY(), destination.y - cardView.getTop());
            animatorSet.setStartDelay(cardIndex * 40L);
            animatorSet.playTogether(xAnim, yAnim);
            animatorSet.setDuration(duration);
            animatorSet.addListener(new TransAnimationListener(cardView));
            if (cardIndex == 0) {
                animatorSet.addListener(new DefaultAnimatorListener(cardView) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mPresenter.onDealAnimationStart();
                    }
                });
            }
            if (cardIndex == card2pos.size() - 1) {
                // last card
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPresenter.onDealAnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            animators.add(animatorSet);
            cardIndex++;
        }
        for (AnimatorSet animator : animators) {
            animator.start();
        }
    }

    /**
     * Cancels a running move, then lays every card at the stock spot and raises the stock cards so
     * they sit on top of the pile the deal starts from.
     */
    @Override
    public void setCardToDealStartPosition() {
        if (mCardMoveAnimator != null && mCardMoveAnimator.isRunning()) {
            mCardMoveAnimator.cancel();
        }
        Point startPoint = getStockCardLayoutPosition();
        Set<Map.Entry<Card, CardView>> set = mCardViewHashMap.entrySet();
        for (Map.Entry<Card, CardView> entry : set) {
            CardView cardView = entry.getValue();
            cardView.layout(startPoint.x, startPoint.y, startPoint.x + cardView.getWidth(), startPoint.y + cardView.getHeight());
            cardView.requestLayout();
        }
        Calvenex game = getGame();
        List<Card> cards = game.stock();
        for (Card card : cards) {
            CardView cardView = mCardViewHashMap.get(card);
            cardView.bringToFront();
        }
    }

    /**
     * Slots for the 12 placeholders: the stock, the seven tableau starts and the four foundation
     * starts.
     */
    private LinkedHashMap<CardView, Point> computeBottomCardLayout() {
        LinkedHashMap<CardView, Point> card2pos = new LinkedHashMap<>();
        Point p = getStockCardLayoutPosition();
        card2pos.put(mBottomStock, p);
        for (int i = 0; i < 7; i++) {
            p = mCardLayoutStrategy.getTableauStartPosition(i);
            card2pos.put(mBottomTableaux[i], p);
        }
        for (int i = 0; i < 4; i++) {
            p = mCardLayoutStrategy.getFoundationStartPosition(i);
            card2pos.put(mBottomFoundations[i], p);
        }
        return card2pos;
    }

    private float getCardHeight() {
        return mUiScreenOrientation.getCardHeight();
    }

    private float getCardWidth() {
        return mUiScreenOrientation.getCardWidth();
    }

    private float getMarginXStart() {
        return mUiScreenOrientation.getMarginXStart();
    }

    /**
     * Size of the hint view pool; one hint can outline at most this many cards.
     */
    private static final int HIT_CARDS_NUM = 13;


    /**
     * The finger is placed at the card's horizontal centre and top edge and, after a 10 s delay,
     * rocks between 0 and -15 degrees in 500 ms swings without end. It rotates about the pivot set
     * just before the animator is built, at 75% width and 45% height, and is visible only while
     * the animation runs.
     */
    @Override
    public void showFingerAnim(CardView targetCardView) {
        mIvFinger.measure(0, 0);
        mIvFinger.setPivotX(mIvFinger.getMeasuredWidth() * 0f);
        mIvFinger.setPivotY(mIvFinger.getMeasuredHeight() * 0.875f);
        mIvFinger.setX(targetCardView.getX() + targetCardView.getWidth() / 2);
        mIvFinger.setY(targetCardView.getY());
        mIvFinger.setPivotX(mIvFinger.getMeasuredWidth() * 0.75f);
        mIvFinger.setPivotY(mIvFinger.getMeasuredHeight() * 0.45f);
        mFingerAnimator = ObjectAnimator.ofFloat(mIvFinger, "rotation", 0, -15);
        mFingerAnimator.setDuration(500);
        mFingerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mFingerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mFingerAnimator.setStartDelay(10000);
        mFingerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIvFinger.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIvFinger.setVisibility(View.VISIBLE);
            }
        });
        mFingerAnimator.start();
    }

    /**
     * Glow over each moving card: alpha runs 0, 0.5, 1, 0 every GLOW_DURATION and repeats until
     * stopHintAnimation cancels the set, whose end listener then resets the hint views.
     */
    @Override
    public void showGlowAnimation(List<Card> movingCards) {
        addHintViews(movingCards);
        final int hintViewSize = movingCards.size();
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 0.5f, 1f, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < hintViewSize; i++) {
                    mHintViews[i].setGlowAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(GLOW_DURATION);
        mGlowHintAnimatorSet = getHintAnimatorSet();
        mGlowHintAnimatorSet.play(alphaAnimator);
        mGlowHintAnimatorSet.start();
    }

    /**
     * The flag is set after the dialog starts so updateOpBarAndAdVisibility hides banner, op bar
     * and mode label; the REQUEST_VICTORY result clears it.
     */
    @Override
    public void showVictoryDialog(VictoryViewModel.ViewObject vo) {
        VictoryDialog.start(this, REQUEST_VICTORY, vo);
        isShowingVictory = true;
        updateOpBarAndAdVisibility();
    }

    @Override
    public void showBeginnerGuidance() {
        BeginnerGuidanceRuleDialog.start(this, REQUEST_BEGINNER_GUIDANCE);
    }

    /**
     * Hides the bottom area the same way as the victory dialog before the settlement animation
     * screen opens.
     */
    @Override
    public void showSettlementAnim() {
        isShowingVictory = true;
        updateOpBarAndAdVisibility();
        startActivityForResult(new Intent(this, SettlementAnimDialog.class), REQUEST_SETTLEMENT_ANIM);
    }

    @Override
    public void showSettingDialog(CalvenexSettings settings) {
        startActivityForResult(new Intent(this, SettingDialog.class), REQUEST_SETTING_DIALOG);
    }

    @Override
    public void showThemeDialog(CalvenexSettings settings) {
        startActivityForResult(new Intent(this, ThemeDialog.class), REQUEST_THEME_DIALOG);
    }

    /**
     * Opened without a result; the callback variant below asks for auto finish and returns through
     * REQUEST_STORE to the presenter.
     */
    @Override
    public void showStore() {
        Intent intent = new Intent(this, MagicStoreDialog.class);
        intent.putExtra("from", "desk");
        intent.putExtra("auto_finish", false);
        startActivity(intent);
    }

    @Override
    public void showStoreForCallback() {
        Intent intent = new Intent(this, MagicStoreDialog.class);
        intent.putExtra("from", "hint");
        intent.putExtra("auto_finish", true);
        startActivityForResult(intent, REQUEST_STORE);
    }

    /**
     * Its end listener clears the hint views and text; glow animators repeat forever, so in
     * practice this runs when the set is cancelled.
     */
    public AnimatorSet getHintAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetHintViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * When the SVG helper is ready and decideUse(14) agrees, the SVG animator drives all card
     * views; otherwise CardGameWinAnimationHelper animates the columns. On that path mCardParent
     * becomes the last child of flContent while animating, so it draws above the other layers, and
     * returns to its index afterwards. Either way the end hook resets each view's rotation, pivot,
     * translation and scale 50 ms later and tells the presenter the animation ended.
     */
    @Override
    public void showVictoryCardAnimation(ArrayList<ArrayList<Card>> cards) {
        isShowingVictory = true;
        List<List<View>> listOfListOfViews = new ArrayList<>();
        List<View> listOfViews;
        for (int i = 0; i < cards.size(); ++i) {
            List<Card> singleColumnCardList = cards.get(i);
            listOfViews = new ArrayList<>();
            for (Card card : singleColumnCardList) {
                listOfViews.add(mCardViewHashMap.get(card));
            }
            listOfListOfViews.add(listOfViews);
        }
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            private int cardParentIndex;
            // With needsRestore false this adapter leaves mCardParent in place; the wrapper built
            // below does the moving on the non-SVG path.
            boolean needsRestore = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (needsRestore) {
                    cardParentIndex = flContent.indexOfChild(mCardParent);
                    flContent.removeViewAt(cardParentIndex);
                    flContent.addView(mCardParent);
                }
            }

            private void bringViewsFront(List<List<View>> listOfListOfViews) {
                for (List<View> singleColumnOfViews : listOfListOfViews) {
                    for (View view : singleColumnOfViews) {
                        view.setRotation(0);
                        view.setPivotX(view.getWidth() / 2);
                        view.setPivotY(view.getHeight() / 2);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.bringToFront();
                    }
                }
            }

            private void scheduleBringFront() {
                handler.postDelayed(() -> bringViewsFront(listOfListOfViews), 50);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (needsRestore) {
                    int count = flContent.getChildCount();
                    flContent.removeViewAt(count - 1);
                    flContent.addView(mCardParent, cardParentIndex);
                }
                scheduleBringFront();
                mPresenter.onVictoryCardAnimationEnd();
            }

        };
        boolean isSvgAnim = false;
        if (svgAnimatorHelper.isInit()) {
            boolean didRandom = svgAnimatorHelper.decideUse(14);
            if (didRandom) {
                isSvgAnim = true;
            }
        }
        if (isSvgAnim) {
            svgCardAnimator = svgAnimatorHelper.generateAnimator(this, mCardViewHashMap.values());
            svgCardAnimator.addListener(animatorListenerAdapter);
            svgCardAnimator.start();
            Log.i(TAG, "play svg animator");
        } else {
            Animator.AnimatorListener actualAdapter = new AnimatorListenerWrapper(animatorListenerAdapter) {
                private int cardParentIndex;

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    cardParentIndex = flContent.indexOfChild(mCardParent);
                    flContent.removeViewAt(cardParentIndex);
                    flContent.addView(mCardParent);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    int count = flContent.getChildCount();
                    flContent.removeViewAt(count - 1);
                    flContent.addView(mCardParent, cardParentIndex);

                    super.onAnimationEnd(animation);
                }
            };
            mCardAnimator = CardGameWinAnimationHelper.newCardAnimator(listOfListOfViews, getCardWidth(),
                    getCardHeight(), mScreenWidth, mScreenHeight, actualAdapter);
            mCardAnimator.start();
            Log.i(TAG, "play normal animator");
        }
    }

    /**
     * Outlines the stock with an empty hint view and shows the recycle text; the border's alpha
     * goes 0, 1, 0 over the text's 1700 ms, so both fade together.
     */
    @Override
    public void showRecycleCardHint() {
        mHintViews[0].setNewCard(null);
        mHintViews[0].setVisibility(View.VISIBLE);
        layoutHintView(mHintViews[0], mBottomStock);
        final ValueAnimator textAnim = getHintTextAnimation(getString(R.string.hint_recycle_card));
        ObjectAnimator holoBorderAnim = ObjectAnimator.ofFloat(mHintViews[0], "alpha",
                0f, 1f, 0f);
        holoBorderAnim.setDuration(textAnim.getDuration());
        mGlowHintAnimatorSet = getHintAnimatorSet();
        mGlowHintAnimatorSet.playTogether(textAnim, holoBorderAnim);
        mGlowHintAnimatorSet.start();
    }

    /**
     * Same stock outline as the recycle hint, but as a repeating glow until the set is cancelled.
     */
    @Override
    public void showBottomCardGlowAnimation() {
        mHintViews[0].setNewCard(null);
        mHintViews[0].setVisibility(View.VISIBLE);
        layoutHintView(mHintViews[0], mBottomStock);
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 0.5f, 1f, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHintViews[0].setGlowAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(GLOW_DURATION);
        mGlowHintAnimatorSet = getHintAnimatorSet();
        mGlowHintAnimatorSet.play(alphaAnimator);
        mGlowHintAnimatorSet.start();
    }

    /**
     * Visible hint views get full alpha and glow back and are hidden with GONE, then the label is
     * made transparent; null slots are skipped.
     */
    private void resetHintViews() {
        for (int i = 0; i < HIT_CARDS_NUM; i++) {
            if (mHintViews[i] == null) {
                continue;
            }
            if (mHintViews[i].getVisibility() == View.VISIBLE) {
                mHintViews[i].setAlpha(1f);
                mHintViews[i].setGlowAlpha(1f);
                mHintViews[i].clearAnimation();
                mHintViews[i].setVisibility(View.GONE);
            }
        }
        mHintTextView.clearAnimation();
        mHintTextView.setAlpha(0.0f);
    }

    /**
     * reset() removes every child of the card area, hint views included, so the hint view is
     * re-added to mCardParent when it has another parent or none, then laid hintWidth beyond the
     * destination on each side and raised.
     */
    private void layoutHintView(CardView view, CardView destination) {
        ViewParent viewParent = view.getParent();
        if (viewParent != mCardParent) {
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
            mCardParent.addView(view);
        }
        view.layout((int) (destination.getLeft() - CardView.hintWidth()),
                (int) (destination.getTop() - CardView.hintWidth()),
                (int) (destination.getRight() + CardView.hintWidth()),
                (int) (destination.getBottom() + CardView.hintWidth()));
        view.bringToFront();
    }

    /**
     * Undoes hideAllUI: the saved banner flag comes back and the status view and placeholders show
     * again.
     */
    @Override
    public void showAllUI() {
        isShowingBanner = tempIsShowingBanner;
        updateOpBarAndAdVisibility();
        mStatusView.setVisibility(View.VISIBLE);
        for (CardView view : mBottomTableaux) {
            view.setVisibility(View.VISIBLE);
        }
        for (CardView view : mBottomFoundations) {
            view.setVisibility(View.VISIBLE);
        }
        mBottomStock.setVisibility(View.VISIBLE);
    }

    /**
     * While the auto-complete button is showing, the hint text is skipped and the presenter is
     * told at once so the hint flow continues. Otherwise the text reads like "<hint move> 3 / 5"
     * with the hint's number and the count of hints. For a waste hint it reads as the draw-card text instead. It
     * fades in over 100 ms, and the presenter continues when the fade ends.
     */
    @Override
    public void showHintTextAnimation(final List<Card> movingCards, final MoveAction.Position pos,
                                      final int index, int hintNumber, int hintTotal) {
        if (mVgAutoComplete.getVisibility() == View.VISIBLE) {  // skip showing text while auto complete is shown
            mPresenter.onHintTextAnimationEnd(movingCards, pos, index);
        } else {
            String key = getString(org.cydadex.library.R.string.hintmove);
            String text = pos != MoveAction.Position.POS_WASTE ? String.format(key
                    + " %1$s / %2$s", hintNumber, hintTotal) : getString(R.string.hint_draw_card);
            mHintTextView.setText(text);
            final ValueAnimator textAnim = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0, 1);
            textAnim.setDuration(HINT_INFO_TIME);
            textAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mPresenter.onHintTextAnimationEnd(movingCards, pos, index);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            textAnim.start();
        }
    }

    @Override
    public void playSound(int soundKey) {
        GameAudioManager.getInstance().playSound(soundKey);
    }

    /**
     * Removes every child of the card area, placeholders and hint views included, and forgets the
     * card map; loadGameView and layoutHintView add them back.
     */
    @Override
    public void reset() {
        mCardParent.removeAllViews();
        mCardViewHashMap.clear();
    }

    @Override
    public void setCardVisible(boolean visible) {
        for (CardView cardView : mCardViewHashMap.values()) {
            cardView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setOrientation(int screenOrientation) {
        setRequestedOrientation(screenOrientation);
    }

    /**
     * A stock count of 0 hides the badge instead of showing 0.
     */
    @Override
    public void updateStockRemain(int remainSize) {
        if (remainSize > 0) {
            mTvStockRemain.setVisibility(View.VISIBLE);
            mTvStockRemain.setText(String.valueOf(remainSize));
        } else {
            mTvStockRemain.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMovesCounts(boolean show) {
        mTvMove.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A disabled button stays on screen at 35% alpha.
     */
    @Override
    public void setHintBtnEnable(boolean enable) {
        mLLHint.setEnabled(enable);
        mLLHint.setAlpha(enable ? 1.0f : 0.35f);
    }

    /**
     * Disabling undo also ends continuous undo, so a press that is still held stops undoing.
     */
    @Override
    public void setBtnUndoEnable(boolean enable) {
        mLLUndo.setEnabled(enable);
        mLLUndo.setAlpha(enable ? 1.0f : 0.35f);
        if (!enable) {
            mPresenter.continuousUndo(false);
        }
    }

    /**
     * The show sound plays only when the button goes from hidden to shown, not on repeated calls.
     */
    @Override
    public void setAutoCompeteBtnVisibility(boolean visibility) {
        if (visibility && mVgAutoComplete.getVisibility() != View.VISIBLE) {
            GameAudioManager.getInstance().playAutoCompleteShow();
        }
        mVgAutoComplete.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * In RTL the value is passed first and the label second; in LTR the label comes first.
     */
    @Override
    public void showMovesCount(int moveCount) {
        if (LocalizationUtil.isRtl(this)) {
            mTvMove.setText(String.format(mMoveTextFormat, moveCount),
                    getString(org.cydadex.library.R.string.move_label));
        } else {
            mTvMove.setText(getString(org.cydadex.library.R.string.move_label),
                    String.format(mMoveTextFormat, moveCount));
        }

    }

    /**
     * The time is split into minute and second strings that fill the format's two positional
     * slots.
     */
    @Override
    public void updateGameTime(int time) {
        String m = TimeFormatUtil.formatMinute(time);
        String s = TimeFormatUtil.formatSecond(time);
        if (LocalizationUtil.isRtl(this)) {
            mTvTime.setText(String.format(mTimeTextFormat, m, s),
                    getString(org.cydadex.library.R.string.time_label));
        } else {
            mTvTime.setText(getString(org.cydadex.library.R.string.time_label),
                    String.format(mTimeTextFormat, m, s));
        }
    }

    @Override
    public void showScore(int score) {
        if (LocalizationUtil.isRtl(this)) {
            mTvScore.setText(String.format(mScoreTextFormat, score),
                    getString(org.cydadex.library.R.string.score_label));
        } else {
            mTvScore.setText(getString(org.cydadex.library.R.string.score_label),
                    String.format(mScoreTextFormat, score));
        }
    }

    @Override
    public void showTime(boolean show) {
        mTvTime.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLastFoundationCardAnimation(Card nextMove) {
        CardView cardView = mCardViewHashMap.get(nextMove);
        CardAnimationHelper.showLittleCardExplosion(this, cardView, nextMove.getSuit(),
                GameUtility.ispad(this));
    }

    /**
     * The size is recomputed before the strategy for the chosen hand is built; the menu and
     * constraints follow because both depend on the hand.
     */
    @Override
    public void showHandMode(boolean isLeft) {
        mUiScreenOrientation.computeSize(DimensionUtils.dipToPix(this, R.dimen.dp_27), AdManager
                .getSuggestBannerAdHeight());
        mCardLayoutStrategy = CardLayoutStrategy.produce(mUiScreenOrientation, isLeft);
        layoutBottomMenu(isLeft);
        layoutConstraintLayout(isLeft);
    }

    /**
     * Portrait left-hand mode adds the buttons last to first, otherwise first to last. With 5
     * views, left portrait visits 4, 3, 2, 1, 0 and ends at -1 through the loop test; the other
     * case visits 0 to 4 and ends at 5 through the length check.
     */
    private void layoutBottomMenu(boolean isLeft) {
        int start = 0;
        int dir = 1;
        if (isLeft && OrientationUtil.isPort()) {
            start = mBottomViews.length - 1;
            dir = -1;
        }
        mOpBar.removeAllViews();
        for (int i = start; i >= 0; i += dir) {
            if (i >= mBottomViews.length) break;
            mOpBar.addView(mBottomViews[i], mBottomViews[i].getLayoutParams());
        }
    }

    /**
     * Starts from the left-hand or default layout's constraints, sets the banner height and copies
     * the auto-complete and stock badge visibilities so applying the set keeps them. Portrait: a
     * horizontal bar across the width above the ad container, items 0 wide and full height.
     * Landscape: a vertical bar on the left or right edge between status view and ad, as tall as
     * the screen minus dp_27 and the banner; each item is screen height / 10 + dp_30 wide (/15 on
     * tablets), so 1080 px and dp_30 = 90 give 198 px.
     */
    private void layoutConstraintLayout(boolean isLeft) {
        ConstraintSet set = new ConstraintSet();
        set.clone(this, isLeft ? R.layout.constraint_face_left : R.layout.view_face);
        int bh = getBannerHeight();
        set.constrainHeight(R.id.adContainer, bh);
        set.setVisibility(R.id.vgAutoComplete, mVgAutoComplete.getVisibility());
        set.setVisibility(R.id.tv_stock_remain, mTvStockRemain.getVisibility());
        if (OrientationUtil.isPort(this)) {
            // show ad space
            set.setVisibility(R.id.fl_banner_bg, View.VISIBLE);
            // show modeTv
            set.setVisibility(R.id.tvMode, mOpBar.getVisibility());
            // op bar
            set.setVisibility(R.id.opBar, mOpBar.getVisibility());
            set.constrainWidth(R.id.opBar, 0);
            set.constrainHeight(R.id.opBar, ConstraintSet.WRAP_CONTENT);
            set.clear(R.id.opBar, ConstraintSet.TOP);

            set.connect(R.id.opBar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.opBar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.opBar, ConstraintSet.BOTTOM, R.id.adContainer, ConstraintSet.TOP);
            mOpBar.setOrientation(LinearLayout.HORIZONTAL);
            mOpBar.setGravity(Gravity.CENTER_VERTICAL);
            for (View view : mBottomViews) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                view.setLayoutParams(layoutParams);
            }
        } else {
            // no show ad space
            set.setVisibility(R.id.fl_banner_bg, View.INVISIBLE);
            // show modeTv
            set.setVisibility(R.id.tvMode, View.VISIBLE);
            // op bar
            set.setVisibility(R.id.opBar, View.VISIBLE);
            set.constrainWidth(R.id.opBar, ConstraintSet.WRAP_CONTENT);
            int bottomh = getBannerHeight();
            mStatusView.measure(0, 0);
            int hh = ScreenUtil.getScreenHeight(this) - DimensionUtils.dipToPix(this, R.dimen.dp_27) - bottomh;
            set.constrainHeight(R.id.opBar, hh);
            set.clear(R.id.opBar, ConstraintSet.LEFT);
            set.connect(R.id.opBar, isLeft ? ConstraintSet.LEFT : ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, isLeft ? ConstraintSet.LEFT : ConstraintSet.RIGHT);
            set.connect(R.id.opBar, ConstraintSet.TOP, R.id.status_view, ConstraintSet.BOTTOM);
            set.connect(R.id.opBar, ConstraintSet.BOTTOM, R.id.adContainer, ConstraintSet.TOP);
            mOpBar.setOrientation(LinearLayout.VERTICAL);
            mOpBar.setGravity(Gravity.CENTER_HORIZONTAL);
            for (View view : mBottomViews) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                int dp30 = DimensionUtils.dipToPix(this,  R.dimen.dp_30);
                if (GameUtility.ispad(this)) {
                    layoutParams.width = ScreenUtil.getScreenHeight(this) / 15 + dp30;
                } else {
                    layoutParams.width = ScreenUtil.getScreenHeight(this) / 10 + dp30;
                }
                layoutParams.height = 0;
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                view.setLayoutParams(layoutParams);
            }
        }
        set.applyTo(clFace);
        clFace.requestLayout();
        updateOpBarAndAdVisibility();
    }

    private void initData() {
        mHideBottomMenu = false;
        mCardViewHashMap = new HashMap<>();
        mPresenter.initData();
    }

    /**
     * Starts from the base bottom margins of the mode label and hint text; in portrait the banner
     * height is added to both so they stay above the banner.
     */
    private void updateViewMarginBottom() {
        int adHeight = getBannerHeight();
        ConstraintLayout.LayoutParams tvModeLp = (ConstraintLayout.LayoutParams) tvMode.getLayoutParams();
        ConstraintLayout.LayoutParams hintLabelLp = (ConstraintLayout.LayoutParams) mHintTextView.getLayoutParams();
        tvModeLp.bottomMargin = DimensionUtils.dipToPix(this, R.dimen.dp_64);
        hintLabelLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.game_hint_label_margin_bottom);
        mPresenter.getGameAdStrategy().getGameCount(this);
        if (OrientationUtil.isPort()) {
            tvModeLp.bottomMargin += adHeight;
            hintLabelLp.bottomMargin += adHeight;
        }
        tvMode.setLayoutParams(tvModeLp);
        mHintTextView.setLayoutParams(hintLabelLp);
    }

    /**
     * Mode 1 is winning, 2 random, 3 daily challenge and 4 Vegas; any other value throws.
     */
    @Override
    public void setMode(int gameMode) {
        String mode;
        switch (gameMode) {
            case 1:
                mode = getString(R.string.game_mode_winning);
                break;
            case 2:
                mode = getString(R.string.game_mode_random);
                break;
            case 3:
                mode = getString(R.string.daily_challenge_mode);
                break;
            case 4:
                mode = getString(R.string.game_mode_vegas);
                break;
            default:
                throw new RuntimeException("unknown mode: " + gameMode);
        }
        tvMode.setText(mode);
    }

    @Override
    public void setModeVisibility(boolean visible) {
        tvMode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initSvgAnimator() {
        svgAnimatorHelper = new SvgAnimatorHelper(this, renderView, R.raw.animations);
    }

    private void setOpBarVisibility(boolean show) {
        mOpBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Tapping the background tells the presenter and toggles the banner; an undo click is reported
     * to UndoBtnStrategy before the presenter handles it.
     */
    @OnClick({2131427860, 2131427862, 2131427857, 2131427855, 2131427865, 2131428383, 2131427780, 2131427869})
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.ivBackground:
                mPresenter.onCardParentClick();
                showBanner(!isShowingBanner);
                break;
            case R.id.ll_hint:
                Flurry42.logGameHintClick(isLand());
                mPresenter.onHintClick();
                break;
            case R.id.ll_new_game:
                mPresenter.onPlayBtnClick();
                break;
            case R.id.ll_setting:
                mPresenter.onSettingClick();
                break;
            case R.id.ll_theme:
                mPresenter.onThemeClick();
                break;
            case R.id.ll_undo:
                Flurry42.logGameUndoClick(isLand());
                UndoBtnStrategy.onUndoBtnClick();
                mPresenter.onUndoClick();
                break;
            case R.id.vgAutoComplete:
                mPresenter.onAutoCompleteClick();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog opens on today when isToday is set, otherwise on the current daily game's
     * selected date, otherwise with no date.
     */
    @Override
    public void showDailyChallengeDialog(boolean autoStart, boolean isToday) {
        Calvenex game = mPresenter.getGame();
        LocalDate date = null;
        if (game.isDaily()) {
            date = DailyChallengeRepositoryImpl.parseStringToLocalDate(game.getCurrentSelectedDate());
        }
        if (isToday) {
            date = LocalDate.now();
        }
        Log.d("hhh", "showDailyChallengeDialog:" + (date != null ? date.toString() : "null"));
        DailyChallengeDialog.SS_start(this, REQUEST_DAILY_CHALLENGE_DIALOG, date, autoStart);
    }

    @Override
    public void showUpdateDialog(int updateType, boolean isLaunch,
                                 String title, String content, String positiveBtnText, String negativeBtnText) {
        UpdateDialog.start(this, REQUEST_UPDATE_DIALOG, updateType, isLaunch,
                title, content, positiveBtnText, negativeBtnText);
    }

    /**
     * The reward dialog's result arrives under REQUEST_UPDATE_REWARD_DIALOG, where the coins are
     * granted.
     */
    @Override
    public void showUpdateRewardDialog(int coinCount, String msg, String btnText) {
        AddCoinDialog.start(this, REQUEST_UPDATE_REWARD_DIALOG, coinCount, msg, btnText);
    }

    /**
     * Notice about continuous undo that stays open on outside taps and has only a confirm button.
     */
    @Override
    public void showContinuousUndoDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_continous_undo_prompt)
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @Override
    public void showVegasModeCantRecycleDialog() {
        new AlertDialog.Builder(this)
                .setLayoutId(R.layout.dialog_alert_2)
                .setMessage(R.string.msg_vegas_mode_cant_recycle)
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .show();
    }

}
