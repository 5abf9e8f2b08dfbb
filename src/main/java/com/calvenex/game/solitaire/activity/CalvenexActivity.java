/*
 * Runs the solitaire screen as the view half of a presenter pair: GamePresenter owns the game
 * state and rules, and calls back through the GameView methods here to deal, lay out, animate,
 * highlight and show dialogs, while touches, toolbar clicks and dialog choices are forwarded back
 * to it. Each model Card has one CardView in cardViews, and positions come from BoardLayout and
 * CardPositions. Those positions are gathered into ordered view-to-point maps that animateViews
 * and animateViewsStaggered move the views to. Setup order matters: onCreate builds the presenter
 * before the views, and the board geometry is computed only after the status bar has been laid
 * out, after which the presenter is told the board is ready. Two timers run alongside the game:
 * one swaps the toolbar for the ad banner after a few idle seconds, and one repeats an update
 * dialog in one session mode.
 */
package com.calvenex.game.solitaire.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adnet.sdk.core.AdEventListener;
import com.adnet.sdk.core.AdView;
import com.dev.svganimation.toolkit.RenderView;
import com.flurry.android.FlurryAgent;
import com.calvenex.game.solitaire.anim.svg.SvgAnimator;
import com.calvenex.game.solitaire.config.AdConfig;
import com.calvenex.game.solitaire.config.PromoConfig;
import com.calvenex.game.solitaire.effect.CardMoveListener;
import com.calvenex.game.solitaire.effect.SoundEffects;
import com.calvenex.game.solitaire.game.GameSession;
import com.calvenex.game.solitaire.game.GameStatus;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.presenter.GamePresenter;
import com.calvenex.game.solitaire.ui.GameView;
import com.calvenex.game.solitaire.ui.PromptInfo;
import com.calvenex.game.solitaire.ui.layout.BoardLayout;
import com.calvenex.game.solitaire.ui.layout.CardPositions;
import com.calvenex.game.solitaire.util.AdManager;
import com.calvenex.game.solitaire.util.BitmapLoader;
import com.calvenex.game.solitaire.util.DialogHelper;
import com.calvenex.game.solitaire.util.DrawStat;
import com.calvenex.game.solitaire.util.ScreenUtils;
import com.calvenex.game.solitaire.view.CardView;
import com.calvenex.game.solitaire.view.ConfirmDialog;
import com.calvenex.game.solitaire.view.CustomDialog;
import com.calvenex.game.solitaire.view.InfoDialog;
import com.calvenex.game.solitaire.view.OptionsDialog;
import com.calvenex.game.solitaire.view.StatisticsPanel;
import com.calvenex.game.solitaire.view.StatsDialog;
import com.talsaren.calvenex.solitaire.R;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;
import com.valrevik.common.util.image.ImageUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.solitaire.fx.anim.CardEffect;
import org.solitaire.fx.anim.WinAnimation;
import org.solitaire.fx.anim.WinAnimationFactory;
import org.solitaire.fx.anim.dialog.FeedbackDialog;
import org.solitaire.fx.anim.dialog.RatingDialog;
import org.solitaire.fx.anim.listener.ViewAnimationListener;

/**
 * Desc: main activity to play Calvenex Solitaire
 */
public class CalvenexActivity extends AppCompatActivity implements GameView, StatisticsPanel.CardViewProvider {
    /**
     * Container that every card, pile placeholder and highlight view is added to; clicks on its
     * empty area go to the presenter and bring the toolbar back.
     */
    private FrameLayout cardParent;
    private RelativeLayout mainBoard;
    private TextView scoreLabel;
    private TextView timeLabel;
    private TextView moveLabel;
    private TextView hintText;
    private LinearLayout adContainer;
    private Button autoCompleteButton;
    private View statusView;
    /**
     * Format strings built in initViews by appending a number pattern to a localized label, then
     * filled by setScore, setMoveCount and setElapsedTime.
     */
    private String scoreLabelFormat;

    private String moveLabelFormat;

    private String timeLabelFormat;

    /**
     * Counts games started in this activity instance; its parity decides whether
     * onGameCountUpdated refreshes the session a second time.
     */
    private int gameCount;

    /**
     * Static, so it is shared across instances; initViews replaces it each time an activity is
     * created.
     */
    public static SoundEffects soundEffects;

    private static final String LOG_TAG = "CalvenexActivity";

    /**
     * One view per model Card. resetGameState replaces it, ensureCardViews fills it, and
     * clearCards empties it. Lookups assume every card the presenter passes in already has an
     * entry.
     */
    private HashMap<Card, CardView> cardViews;

    /**
     * Placeholder views marking the stock, the seven tableau columns and the four foundations;
     * cards are drawn on top of them.
     */
    private CardView stockView;
    private CardView[] tableauViews;
    /**
     * Thirteen overlay views used for glow highlights and hints, not for waste cards. Each is
     * larger than a card by the glow margin on every side, which is why their target points are
     * shifted by toCardPoint.
     */
    private CardView[] wasteViews;
    private CardView[] foundationViews;

    /**
     * Maps pile indices to screen points; only setLeftHanded assigns it, so it must run before
     * onLayoutReady or an orientation change uses it.
     */
    private CardPositions cardPositions;

    private float screenWidth;
    private float screenHeight;

    /**
     * Request codes shared by startActivityForResult and the permission request; onActivityResult
     * and onRequestPermissionsResult switch on them.
     */
    private static final int REQUEST_PICK_CARD_BACK = 5001;
    private static final int REQUEST_PICK_BACKGROUND = 5002;
    private static final int REQUEST_SAVE_PERMISSION = 100;
    /**
     * Keys into soundIds; playSound receives one of these keys, not a SoundPool stream id.
     */
    private static final int SOUND_SHUFFLE = 1;
    private static final int SOUND_CLICK = 2;

    private BoardLayout boardLayout;
    /**
     * Remembers which image pick was asked for while the storage permission request is pending, so
     * the picker can be relaunched with the same code once permission is granted.
     */
    private int pickRequestCode;

    /**
     * The fallback win animation; it is held so onPause and stopAnimations can cancel it.
     */
    private WinAnimation cardAnimator;
    private Handler uiHandler;
    private SharedPreferences settings;
    private boolean animating;
    private int orientation;
    private LinearLayout opBarLayout;
    private LinearLayout settingButton;
    private LinearLayout themeButton;
    private LinearLayout newGameButton;
    private LinearLayout hintButton;
    private LinearLayout undoButton;
    private ImageView settingIcon;
    private ImageView themeIcon;
    private ImageView newGameIcon;
    private ImageView hintIcon;
    private ImageView undoIcon;
    private TextView settingLabel;
    private TextView themeLabel;
    private TextView newGameLabel;
    private TextView hintButtonLabel;
    private TextView undoLabel;
    /**
     * Starts true and turns false for good once a session refresh reports true; updateAdState
     * never sets it back to true.
     */
    private boolean adsEnabled = true;

    /**
     * Toolbar buttons in left-to-right order; setToolbarOrder re-adds them forward or reversed.
     */
    private View[] toolbarItems;

    private PromoConfig promoConfig;
    private DialogStateListener dialogListener;
    /**
     * The most recent hint or highlight animation set, kept so cancelHint can stop its endless
     * glow loop.
     */
    private AnimatorSet runningAnimator;
    /**
     * Set by updateCardSize from the smaller screen side; card sizes themselves come from
     * boardLayout.
     */
    private float cardScale;
    private InfoDialog infoDialog;

    private SoundPool soundPool = null;
    /**
     * Maps the SOUND_* keys (and key 3) to ids returned by SoundPool.load.
     */
    private SparseIntArray soundIds;
    private GamePresenter gamePresenter;
    private SvgAnimator svgAnimator;
    private AdConfig adConfig;
    private StatisticsPanel statisticsPanel;
    private Timer promoTimer;
    /**
     * Idle seconds counted by onIdleTick while the banner is hidden; after more than five, the
     * banner replaces the toolbar.
     */
    private int idleTicks;
    /**
     * True while the ad banner occupies the toolbar area; while it is set, idle ticks stop
     * counting.
     */
    private boolean adShowing;
    AdManager adManager;
    Timer idleTimer;
    TimerTask idleTask;
    /**
     * Only the close event is acted on: the presenter is told so it can resume whatever the ad
     * interrupted.
     */
    private final AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdFailed(AdView adView, String s, String s1) {

        }

        @Override
        public void onAdLoaded(AdView adView) {

        }

        @Override
        public void onAdShown(AdView adView) {

        }

        @Override
        public void onAdClosed(AdView adView) {
            gamePresenter.onAdClosed();
        }

        @Override
        public void onAdClicked(AdView adView) {

        }
    };

    /**
     * Init {@link SvgAnimator} instance
     */
    private void initRenderView() {
        // The render view is added over the whole content area so SVG-driven win animations can
        // draw above the board.
        RenderView renderView = new RenderView(this);
        ViewGroup rootFrame = (ViewGroup) findViewById(android.R.id.content);
        rootFrame.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The SvgAnimator loads its animation set from a raw resource; playCardsAnimation checks
        // isReady before using it.
        svgAnimator = new SvgAnimator(this, renderView, R.raw.animations);
    }

    /**
     * Returns zero until the status view has been laid out, so callers that run earlier place
     * views at the very top.
     */
    private float getStatusHeight() {
        return statusView.getHeight();
    }

    /**
     * Must run after gamePresenter is created and before it deals, because initialize may call
     * back into views that look up cardViews.
     */
    private void resetGameState() {
        animating = false;
        cardViews = new HashMap<Card, CardView>();
        gamePresenter.initialize();
    }

    private void initTapjoy() {
        // Connect flags are passed as a string-keyed table, as the SDK's connect call expects.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("flag", TapjoyConnectFlag.FLAG_ARRAY);
        connectFlags.put("store", TapjoyConnectFlag.STORE_ARRAY);
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, null);
    }

    /**
     * Init {@link AdManager} instance
     */
    private void initAdManager() {
        // In session mode 2 the periodic update dialog starts as soon as ads are set up, not only
        // after the first game.
        adManager = new AdManager(this);
        if (2 == GameSession.getInstance().getMode()) {
            startPeriodicTimer();
        }
    }

    /**
     * Runs once per activity from onCreate; screen size is measured first because the board layout
     * and toolbar sizing depend on it.
     */
    private void initViews() {
        measureScreen();
        orientation = getResources().getConfiguration().orientation;
        // The appended patterns give, for example, "Moves:  12" and "Time:  2:05", with seconds
        // padded to two digits.
        moveLabelFormat = getResources().getString(R.string.move_label) + ":  %d";
        timeLabelFormat = getResources().getString(R.string.time_label) + ":  %1$d:%2$02d";
        scoreLabelFormat = getResources().getString(R.string.score_label) + ":  %d";

        dialogListener = new DialogStateListener();
        // Arrays are sized here but filled later: foundation and tableau placeholders in
        // createPileViews, highlight views in onLayoutReady.
        foundationViews = new CardView[4];
        tableauViews = new CardView[7];
        wasteViews = new CardView[13];

        scoreLabel = (TextView) findViewById(R.id.score_label);
        mainBoard = (RelativeLayout) findViewById(R.id.mainBoard);
        moveLabel = (TextView) findViewById(R.id.move_label);
        timeLabel = (TextView) findViewById(R.id.time_label);
        statusView = findViewById(R.id.status_view);

        opBarLayout = (LinearLayout) findViewById(R.id.opBar);
        settingButton = (LinearLayout) findViewById(R.id.ll_setting);
        themeButton = (LinearLayout) findViewById(R.id.ll_theme);
        newGameButton = (LinearLayout) findViewById(R.id.ll_new_game);
        hintButton = (LinearLayout) findViewById(R.id.ll_hint);
        undoButton = (LinearLayout) findViewById(R.id.ll_undo);
        settingLabel = (TextView) findViewById(R.id.tv_setting);
        themeLabel = (TextView) findViewById(R.id.tv_theme);
        newGameLabel = (TextView) findViewById(R.id.tv_new_game);
        hintButtonLabel = (TextView) findViewById(R.id.tv_hint);
        undoLabel = (TextView) findViewById(R.id.tv_undo);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        themeIcon = (ImageView) findViewById(R.id.iv_theme);
        newGameIcon = (ImageView) findViewById(R.id.iv_new_game);
        hintIcon = (ImageView) findViewById(R.id.iv_hint);
        undoIcon = (ImageView) findViewById(R.id.iv_undo);
        toolbarItems = new View[]{settingButton, themeButton, newGameButton, hintButton, undoButton};
        hintText = (TextView) findViewById(R.id.hint_label);
        adContainer = (LinearLayout) findViewById(R.id.adContainer);
        autoCompleteButton = (Button) findViewById(R.id.btn_auto_complete);

        autoCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePresenter.autoComplete();
            }
        });

        // One listener instance serves all five toolbar buttons and dispatches on the clicked
        // view's id.
        CalvenexActivity.ToolbarClickListener clickListener = new CalvenexActivity.ToolbarClickListener();
        settingButton.setOnClickListener(clickListener);
        undoButton.setOnClickListener(clickListener);
        themeButton.setOnClickListener(clickListener);
        newGameButton.setOnClickListener(clickListener);
        hintButton.setOnClickListener(clickListener);

        cardParent = (FrameLayout) findViewById(R.id.card_parent);
        cardParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on empty board space also counts as activity, so it hides the banner and
                // resets the idle count through setAdMode.
                gamePresenter.onBoardClicked();
                setAdMode(false);
            }
        });

        soundEffects = new SoundEffects(this);
        // Deferred with post so it runs once the status view has a real height, which the board
        // layout subtracts from the usable area.
        statusView.post(new Runnable() {
            @Override
            public void run() {
                onLayoutReady();
            }
        });
        initSounds();
        // Needs adConfig and promoConfig, which onCreate sets before calling initViews.
        updateThemeIcon();
    }

    /**
     * Geometry must be ready before anything is drawn: layout, then card positions, then card
     * size, then the highlight views that use that size, and only then the presenter is told the
     * board is ready and starts dealing.
     */
    private void onLayoutReady() {
        boardLayout = BoardLayout.create(screenWidth, screenHeight, statusView.getHeight(),
                getResources().getConfiguration().orientation);
        boardLayout.compute();
        cardPositions.update(boardLayout);
        updateCardSize();

        for (int i = 0; i < 13; i++) {
            // Each highlight view is a card plus the glow margin on both sides, so it surrounds
            // the card it is aligned to.
            wasteViews[i] = new CardView(Card.createPlaceholder(), 0, 0, getCardWidth() + 2 * CardView.getGlowMargin(),
                    getCardHeight() + 2 * CardView.getGlowMargin(), CalvenexActivity.this);
            wasteViews[i].setGlow(true);
            // Left invisible and not yet attached; alignToView adds them to cardParent when first
            // used.
            wasteViews[i].setVisibility(View.INVISIBLE);
        }

        gamePresenter.onBoardReady();
        sizeToolbars();
    }

    private void initSounds() {
        // SoundPool.Builder exists only from Lollipop on; older devices use the deprecated
        // constructor with the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        soundIds = new SparseIntArray();
        soundIds.put(SOUND_SHUFFLE, soundPool.load(this, R.raw.shuffle, 1));
        soundIds.put(SOUND_CLICK, soundPool.load(this, R.raw.click, 1));
        soundIds.put(3, soundPool.load(this, R.raw.click_quick, 1));
    }

    /**
     * Uses the shorter screen side so the scale is the same in both orientations, e.g. a 1080 px
     * short side gives 108 on a phone and 72 on a tablet.
     */
    private void updateCardSize() {
        float boardHeight = Math.min(screenHeight, screenWidth);
        cardScale = boardHeight / (ScreenUtils.isTablet(this) ? 15.f : 10.f);
        // Card size is pushed into CardView statics, so every card view created afterwards uses
        // the layout's card width and height.
        CardView.setCardWidth((int) getCardWidth());
        CardView.setCardHeight((int) getCardHeight());
    }

    private void measureScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The toolbar and the status bar are given the board's width so they line up with the card
     * area.
     */
    private void sizeToolbars() {
        int boardWidth = (int) boardLayout.getBoardWidth();
        ViewGroup.LayoutParams opBarParam = opBarLayout.getLayoutParams();
        opBarParam.width = boardWidth;
        opBarLayout.setLayoutParams(opBarParam);

        ViewGroup.LayoutParams statusViewParam = statusView.getLayoutParams();
        statusViewParam.width = boardWidth;
        statusView.setLayoutParams(statusViewParam);
        ViewGroup.LayoutParams buttonParam = autoCompleteButton.getLayoutParams();
        // The auto-complete button scales with the shorter screen side and keeps a fixed aspect
        // ratio, e.g. a 1080 px side gives about 459 by 151 px.
        buttonParam.width = (int) (0.4259f * Math.min(screenHeight, screenWidth));
        buttonParam.height = (int) (buttonParam.width / 3.026f);
        autoCompleteButton.setLayoutParams(buttonParam);
    }


    /**
     * Reads a stored flag from the user settings; it defaults to false, so ads load unless the
     * flag has been saved as true.
     */
    private boolean isAdBlocked() {
        return settings.getBoolean("adblk", false);
    }

    private void stopCardAnimator() {
        // Cancelled and dropped so a later pause or stop does not cancel a finished animation
        // again.
        if (null != cardAnimator) {
            cardAnimator.cancel();
            cardAnimator = null;
        }
    }

    private void showResetConfirm() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(R.string.confirm_reset_game_stat);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                gamePresenter.resetStatistics();
            }
        });
        showDialog(builder.create());
    }



    /**
     * Shifts a card's top-left point up and left by the glow margin, so an oversized highlight
     * view centred on it surrounds the card.
     */
    private Point toCardPoint(float x, float y) {
        return new Point((int) (x - CardView.getGlowMargin()), (int) (y - CardView.getGlowMargin()));
    }

    /**
     * Places waste cards. Cards below the fanned part share the first waste point, and the fanned
     * cards (at most three) take successive waste points. With five waste cards and three fanned,
     * cards 0 and 1 go to point 0 and cards 2, 3 and 4 to points 0, 1 and 2. Views are brought to
     * front in pile order, so the top card ends up uppermost.
     */
    private LinkedHashMap<View, Point> collectWasteMoveViews(Calvenex calvenex, int mainPilesCount,
            MoveAction.MovePosition nextPosition) {
        LinkedHashMap<View, Point> mapping = new LinkedHashMap<View, Point>();
        ArrayList<Card> wasteCards = calvenex.getWastePile();
        Point[] wasteCardPositions = cardPositions.getWastePoints(calvenex.getDrawMode());
        if (!wasteCards.isEmpty()) {
            int wasteCountTotal = wasteCards.size();
            int wasteCount = wasteCountTotal - mainPilesCount;
            for (int k = 0; k < wasteCount; k++) {
                Card card = wasteCards.get(k);
                CardView cardView = cardViews.get(card);
                cardView.bringToFront();
                mapping.put(cardView, wasteCardPositions[0]);
            }

            // If more cards are reported as fanned than the pile holds, wasteCount is negative;
            // fanning then starts from the bottom card.
            int startIndex = wasteCount < 0 ? 0 : wasteCount;
            for (int conditionIndex = 0, wasteIndex = startIndex;
                 conditionIndex < 3 && wasteIndex < wasteCountTotal && wasteIndex >= 0;
                 conditionIndex++, wasteIndex++) {
                Card card = wasteCards.get(wasteIndex);
                CardView cardView = cardViews.get(card);
                cardView.bringToFront();
                mapping.put(cardView, wasteCardPositions[conditionIndex]);
            }
        }
        // When the move targets the waste, the first highlight view follows to the last waste
        // slot, shifted so its glow surrounds that card.
        if (nextPosition == MoveAction.MovePosition.POS_WASTE && wasteViews[0].getVisibility() == View.VISIBLE) {
            Point cardPoint = wasteCardPositions[wasteCardPositions.length - 1];
            wasteViews[0].bringToFront();
            mapping.put(wasteViews[0], toCardPoint(cardPoint.x, cardPoint.y));
        }
        return mapping;
    }

    /**
     * Builds the full target map for every card on the board. position and index tell the pile
     * helpers where the visible highlight views should travel, and each helper also fixes z-order
     * by bringing its views to front in order.
     */
    private LinkedHashMap<View, Point> collectAllViewPositions(Calvenex calvenex, MoveAction.MovePosition position, final int index) {
        LinkedHashMap<View, Point> goal = new LinkedHashMap<View, Point>();
        int pileCount = calvenex.getFannedWasteCount();
        goal.putAll(collectTableauPositions(calvenex, position, index));
        goal.putAll(collectStockPositions(calvenex));
        goal.putAll(this.collectWasteMoveViews(calvenex, pileCount, position));
        goal.putAll(collectFoundationPositions(calvenex, position, index));

        return goal;
    }

    /**
     * Skips showing while the activity is finishing, since a dialog shown on a finishing window
     * cannot attach to it.
     */
    private void showDialog(Dialog dialog) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void setBoardBackground(Drawable bitmap) {
        // Dithering is set before the drawable is attached; a null drawable clears the background.
        if (null != bitmap) bitmap.setDither(true);
        // setBackground exists only from Jelly Bean on; the older call does the same on earlier
        // devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mainBoard.setBackgroundDrawable(bitmap);
        } else {
            mainBoard.setBackground(bitmap);
        }
    }

    /**
     * Lays view out over target grown by the glow margin on each side, attaching it to cardParent
     * on first use and raising it above the cards.
     */
    private void alignToView(CardView view, CardView target) {
        int left = (int) (target.getLeft() - CardView.getGlowMargin());
        int top = (int) (target.getTop() - CardView.getGlowMargin());
        int right = (int) (target.getRight() + CardView.getGlowMargin());
        int bottom = (int) (target.getBottom() + CardView.getGlowMargin());
        view.layout(left, top, right, bottom);
        if (view.getParent() != cardParent) {
            cardParent.addView(view);
        }
        view.bringToFront();
    }

    /**
     * Shared by the new-game and no-moves dialogs; both layouts must contain the three option
     * views looked up below. Each option dismisses the dialog before starting the chosen game.
     */
    private void showCustomDialog(String title, int layoutRes, int icon) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setTitle(title);
        builder.setIcon(icon);
        View dialogView =
                LayoutInflater.from(this).inflate(layoutRes, null);
        builder.setContentView(dialogView);

        final CustomDialog dialog = builder.create();
        // Show and dismiss are reported so the presenter knows a dialog is covering the board.
        dialog.setOnShowListener(dialogListener);
        dialog.setOnDismissListener(dialogListener);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvRandom = (TextView) dialogView.findViewById(R.id.tvRandom);
        TextView tvWinning = (TextView) dialogView.findViewById(R.id.tvWinning);
        TextView tvReplay = (TextView) dialogView.findViewById(R.id.tvReplay);
        tvRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gamePresenter.startRandomGame();
            }
        });
        tvWinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gamePresenter.startWinningGame();
            }
        });
        tvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gamePresenter.replayGame();
            }
        });
        showDialog(dialog);
    }

    private void showRules() {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                .setTitle(R.string.help_rules)
                .setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setContentLayout(R.layout.dialog_rules_content)
                .create();

        // The content text view is looked up on the built dialog, so the content layout has to be
        // inflated by create.
        TextView textView = (TextView) dialog.findViewById(R.id.text_content);
        textView.setText(getResources().getString(R.string.game_rules_calvenex));
        showDialog(dialog);

    }

    /**
     * Shown when the platform says a rationale is due; accepting asks for the same permission with
     * the same request code as the direct request.
     */
    private void showPermissionRationale() {
        new AlertDialog.Builder(this)
                .setMessage("For using custom image , please go to grant write external storage permission !")
                .setPositiveButton("To grant permission", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(CalvenexActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SAVE_PERMISSION);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * pickRequestCode must already be set, because a granted result relaunches the picker with
     * that code.
     */
    private void requestStoragePermission() {
        Log.i(LOG_TAG, "ExternalStorage permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_SAVE_PERMISSION);
    }

    /**
     * Restores each visible highlight view to full alpha and detaches it, so the next alignToView
     * re-adds it on top. The hint label is cleared as well, since hints and highlights end
     * together.
     */
    private void hideWasteViews() {
        for (int i = 0; i < 13; i++) {
            // The null check covers calls made before onLayoutReady has created the highlight
            // views.
            if (null != wasteViews[i] && wasteViews[i].getVisibility() == View.VISIBLE) {
                wasteViews[i].setAlpha(1.0f);
                wasteViews[i].setGlowAlpha(1.0f);
                cardParent.removeView(wasteViews[i]);
                wasteViews[i].clearAnimation();
                wasteViews[i].setVisibility(View.GONE);
            }
        }

        hintText.clearAnimation();
        hintText.setAlpha(0.0f);
    }

    /**
     * Placeholders are created at the board's top-left corner and moved to their real places by
     * the animation that onCardsDealt starts.
     */
    private void createPileViews() {
        stockView = new CardView(Card.CardType.TYPE_STOCK, getCardWidth(), getCardHeight(), this);
        List<CardView> allViews = new ArrayList<CardView>();
        allViews.add(stockView);
        for (int i = 0; i < 7; i++) {
            tableauViews[i] = new CardView(Card.CardType.TYPE_EMPTY, getCardWidth(), getCardHeight(), this);
            allViews.add(tableauViews[i]);
        }
        for (int i = 0; i < 4; i++) {
            foundationViews[i] = new CardView(Card.CardType.TYPE_FOUNDATION,
                    getCardWidth(), getCardHeight(), this);
            allViews.add(foundationViews[i]);
        }

        for (CardView view : allViews) {
            view.layout((int) getBoardX(), (int) getStatusHeight(), (int) (getBoardX() + getCardWidth()),
                    (int) (getStatusHeight() + getCardHeight()));
            cardParent.addView(view);
        }
    }

    private float getCardHeight() {
        return boardLayout.getCardHeight();
    }

    private float getCardWidth() {
        return boardLayout.getCardWidth();
    }

    private float getBoardX() {
        return boardLayout.getBoardLeft();
    }

    /**
     * Target points for all twelve placeholders: the stock, seven tableau columns and four
     * foundations.
     */
    private LinkedHashMap<View, Point> collectPilePositions() {
        LinkedHashMap<View, Point> mapping = new LinkedHashMap<View, Point>();
        mapping.put(stockView, getStockPoint());
        for (int i = 0; i < 7; i++) {
            mapping.put(tableauViews[i], cardPositions.getTableauPoint(i));
        }
        for (int i = 0; i < 4; i++) {
            mapping.put(foundationViews[i], cardPositions.getFoundationPoint(i));
        }
        return mapping;
    }

    private boolean isPortrait() {
        // Compares the measured screen size rather than the configuration, so it changes when
        // measureScreen runs again.
        return screenWidth < screenHeight;
    }

    private Point getStockPoint() {
        return cardPositions.getStockPoint();
    }

    /**
     * Once the refresh returns true the flag stays false; later calls skip the refresh.
     */
    private void updateAdState() {
        if (adsEnabled) {
            adsEnabled = !GameSession.getInstance().refresh();
        }
    }

    /**
     * Repeats the update dialog every minute after a one-minute delay. The timer thread only posts
     * to uiHandler because dialogs must be shown on the main thread. The null check stops a second
     * timer from starting.
     */
    private void startPeriodicTimer() {
        if (promoTimer == null) {
            promoTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(GameSession.getInstance().getMessage());
                        }
                    });
                }
            };
            promoTimer.schedule(timerTask, 60000, 60000);
        }
    }

    /**
     * Mode 1 shows a dialog once with a cancel choice and stops the repeat, mode 2 starts the
     * one-minute repeat, and mode 3 shows a dialog with only an OK button and stops the repeat.
     * Any other mode changes nothing.
     */
    private void applyGameMode() {
        switch (GameSession.getInstance().getMode()) {
            case 1:
                showUpdateDialog(GameSession.getInstance().getMessage());
                stopPeriodicTimer();
                break;
            case 2:
                startPeriodicTimer();
                break;
            case 3:
                DialogHelper.showUpdateDialog(this, R.layout.update,
                        R.string.setting_ok, GameSession.getInstance().getMessage());
                stopPeriodicTimer();
                break;
        }
    }

    private void stopPeriodicTimer() {
        // purge drops the cancelled tasks, and clearing the field lets startPeriodicTimer create a
        // fresh timer later.
        if (promoTimer != null) {
            promoTimer.cancel();
            promoTimer.purge();
            promoTimer = null;
        }
    }

    private void showQuitPopup() {
        final View popupView =
                LayoutInflater.from(this).inflate(R.layout.quit, null);
        final PopupWindow popupWindow =
                new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupView.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        popupView.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(cardParent, Gravity.CENTER, 0, 0);
    }

    /**
     * Matches when the default locale's lowercase country code starts with any of four codes;
     * loadAds skips all ads in that case.
     */
    private boolean isPromoRegion() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        return country.indexOf("ru") == 0 ||
                country.indexOf("br") == 0 ||
                country.indexOf("in") == 0 ||
                country.indexOf("mx") == 0;
    }

    private void resetIdleCounter() {
        idleTicks = 0;
    }

    /**
     * Stacks every foundation card on its pile's point, bottom card first, so the top card ends
     * uppermost. When the move ends on a foundation, the visible highlight views go to the target
     * pile, shifted by the glow margin.
     */
    private LinkedHashMap<View, Point> collectFoundationPositions(Calvenex calvenex,
                                                                  MoveAction.MovePosition position, final int index) {
        LinkedHashMap<View, Point> mapping = new LinkedHashMap<View, Point>();
        for (int i = 0; i < 4; i++) {
            ArrayList<Card> cards = calvenex.getFoundationPile(i);
            Point destination = cardPositions.getFoundationPoint(i);
            for (int k = 0; k < cards.size(); k++) {
                Card card = cards.get(k);
                CardView view = cardViews.get(card);
                view.bringToFront();
                mapping.put(view, destination);
            }

            if (position == MoveAction.MovePosition.POS_FOUNDATION && i == index) {
                // place the visible highlight views on this pile
                for (int k = 0; k < 13; k++) {
                    if (wasteViews[k].getVisibility() == View.VISIBLE) {
                        wasteViews[k].bringToFront();
                        mapping.put(wasteViews[k], toCardPoint(destination.x, destination.y));
                    }
                }
            }
        }
        return mapping;
    }

    /**
     * Fades the hint label in and out within 1700 ms. The fade segment is 100/1700, about 0.059,
     * so at an input of 0.03 the alpha is about 0.51 rising, it stays at 1 through the middle, and
     * at 0.97 it is about 0.51 falling.
     */
    private ValueAnimator createHintAnimator(String hint) {
        hintText.setText(hint);

        final ValueAnimator animator = ObjectAnimator.ofFloat(hintText, "alpha", 0.0f, 1.0f);
        animator.setDuration(1700);
        // The duration is set first because the interpolator reads it when its fields are
        // initialised.
        animator.setInterpolator(new TimeInterpolator() {
            // fraction of the duration used to fade in and to fade out
            private float segmentSize = 100f / animator.getDuration();
            private float endSegmentSize = 1.f - segmentSize;

            @Override
            public float getInterpolation(float input) {
                if (input < segmentSize) {
                    return input / segmentSize;
                } else if (input < endSegmentSize) {
                    return 1.f;
                } else {
                    return (1.f - input) / segmentSize;
                }
            }
        });

        return animator;
    }

    /**
     * Lays each column top to bottom: every card sits one stack offset below the previous one, and
     * the offset depends on whether that card is face up. Highlight views for a tableau target
     * continue below the last card with the face-up offset.
     */
    private LinkedHashMap<View, Point> collectTableauPositions(Calvenex calvenex,
            MoveAction.MovePosition position, final int index) {
        LinkedHashMap<View, Point> mapping = new LinkedHashMap<View, Point>();
        for (int i = 0; i < 7; i++) {
            Point startPoint = cardPositions.getTableauPoint(i);
            ArrayList<Card> cards = calvenex.getTableauPile(i);
            for (int k = 0; k < cards.size(); k++) {
                Card card = cards.get(k);
                CardView view = cardViews.get(card);
                Point cardPoint = new Point(startPoint.x, startPoint.y);
                view.bringToFront();
                mapping.put(view, cardPoint);
                startPoint.y = (int) (startPoint.y + cardPositions.getStackOffset(card.isFaceUp()));
            }

            if (position == MoveAction.MovePosition.POS_TABLEAU && i == index) {
                // place the visible highlight views below this pile
                for (int k = 0; k < 13; k++) {
                    if (wasteViews[k].getVisibility() == View.VISIBLE) {
                        wasteViews[k].bringToFront();
                        mapping.put(wasteViews[k], toCardPoint(startPoint.x, startPoint.y));
                        startPoint.y = (int) (startPoint.y + cardPositions.getStackOffset(true));
                    }
                }

            }
        }
        return mapping;
    }

    /**
     * Only the tableau is returned for the staggered reset; stock cards are raised in z-order but
     * keep their current places.
     */
    private LinkedHashMap<View, Point> collectResetPositions(Calvenex calvenex) {
        LinkedHashMap<View, Point> goal = new LinkedHashMap<View, Point>();
        goal.putAll(collectTableauPositions(calvenex, MoveAction.MovePosition.POS_NONE, -1));
        // only brings the stock cards to the front, they are not animated
        collectStockPositions(calvenex);
        return goal;
    }

    private void showUpdateDialog(String message) {
        DialogHelper.showUpdateDialog(this, R.layout.update,
                R.string.setting_ok, R.string.cancel, message);
    }

    /**
     * Creates views only for cards without one, so calling it again for the same piles adds
     * nothing twice. New views start at the board's top-left corner.
     */
    private void ensureCardViews(List<Card> cards) {
        for (Card card : cards) {
            if (!cardViews.containsKey(card)) {
                CardView view = new CardView(card, getBoardX(), getStatusHeight(), getCardWidth(), getCardHeight(), CalvenexActivity.this);
                cardViews.put(card, view);
                cardParent.addView(view);
            }
        }
    }


    /**
     * Covers every pile so that each card the presenter may name later has a view.
     */
    private void syncCardViews(Calvenex calvenex) {
        ensureCardViews(calvenex.getStockPile());
        ensureCardViews(calvenex.getWastePile());
        for (int i = 0; i < 7; i++) {
            ensureCardViews(calvenex.getTableauPile(i));
        }
        for (int i = 0; i < 4; i++) {
            ensureCardViews(calvenex.getFoundationPile(i));
        }
    }

    /**
     * Layout Stock cards
     *
     * @param calvenex
     */
    private LinkedHashMap<View, Point> collectStockPositions(Calvenex calvenex) {
        ArrayList<Card> cards = calvenex.getStockPile();
        LinkedHashMap<View, Point> goal = new LinkedHashMap<View, Point>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            CardView cardView = cardViews.get(card);
            Point cardPoint = cardPositions.getStockPoint();
            cardView.bringToFront();
            goal.put(cardView, cardPoint);
        }
        return goal;
    }

    /**
     * Left-handed mode rebuilds the toolbar in reverse order. For five items the index runs 4 down
     * to 0, otherwise 0 up to 4.
     */
    private void setToolbarOrder(boolean isLeft) {
        int length = toolbarItems.length;
        int direction, index;
        if (isLeft) {
            direction = -1;
            index = length - 1;
        } else {
            direction = 1;
            index = 0;
        }
        opBarLayout.removeAllViews();
        for (; index >= 0 && index < length; index += direction) {
            opBarLayout.addView(toolbarItems[index], toolbarItems[index].getLayoutParams());
        }
    }

    private void setAdVisible(boolean visible) {
        adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Every second game the session is refreshed once more, and the current mode then decides
     * which update dialog or timer applies.
     */
    private void onGameCountUpdated(int gameCount) {
        updateAdState();
        if (gameCount % 2 == 0) GameSession.getInstance().refresh();
        applyGameMode();
    }

    private void requestImagePick(int requestCode) {
        // The storage permission is checked before launching the system image picker; a missing
        // grant is requested first.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            pickRequestCode = requestCode;
            requestStoragePermission();
        } else {
            startActivityForResult(new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        }
    }

    /**
     * Start the new game: reset the board and the status labels
     *
     * @param calvenex {@link Calvenex} instance
     */
    @Override
    public void onNewGame(Calvenex calvenex) {
        // The game count is advanced before the ad and session checks so they see the new value;
        // all cards are then gathered on the stock, and the counters and labels reset.
        gameCount++;
        onGameCountUpdated(gameCount);
        stackCardsOnStock();
        // Stops the pulsing that pulseNewGameButton may have started at the end of the previous
        // game.
        newGameButton.clearAnimation();
        setHintEnabled(true);
        setAutoCompleteVisible(false);
        setMoveCount(0);
        setElapsedTime(0);
        setScore(0);
    }

    @Override
    public void animateReset(Calvenex calvenex, int duration) {
        animateViewsStaggered(duration, collectResetPositions(calvenex));
    }

    /**
     * Animate the moved cards to their new places
     *
     * @param calvenex    {@link Calvenex} instance
     * @param cards       moved cards
     * @param duration    animation duration
     * @param destination the pile position of destination
     * @param pileIndex   the pile index of dest pile
     * @param moveType    type of the move
     */
    @Override
    public void animateMove(Calvenex calvenex, List<Card> cards, int duration, final MoveAction.MovePosition destination,
            int pileIndex, final int moveType) {
        // Targets are computed from the model after the move, so every card that shifted, not only
        // the moved ones, is animated to its new place.
        LinkedHashMap<View, Point> mapping = collectAllViewPositions(calvenex, destination, pileIndex);
        for (Card card : cards) {
            CardView cardView = cardViews.get(card);
            cardView.setVisibility(View.VISIBLE);
            cardView.bringToFront();
            cardView.postInvalidate();
        }
        cardParent.postInvalidate();
        // Visible highlight views are raised above the moved cards so their glow stays on top.
        for (int i = 0; i < 13; i++) {
            if (wasteViews[i] != null && wasteViews[i].getVisibility() == View.VISIBLE) {
                wasteViews[i].bringToFront();
            }
        }

        // Reports the end of the move to the presenter even when nothing needed to move, in which
        // case animateViews calls it with a null animator and the base handling is skipped.
        class MoveEndListener extends CardMoveListener {
            MoveEndListener(ArrayList<View> views) {
                super(views);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animator != null) {
                    super.onAnimationEnd(animator);
                }
                gamePresenter.onMoveAnimationEnd(destination, moveType);
            }
        }
        // Move type 3 requests the fast mode, which shortens short moves by a third.
        animateViews(duration, mapping, new MoveEndListener(null), moveType == 3);
    }

    /**
     * Show the {@link StatisticsPanel}
     *
     * @param gameStatus the status of current game
     */
    @Override
    public void showThemePanel(GameStatus gameStatus) {
        statisticsPanel = new StatisticsPanel(this, gameStatus, this, uiHandler, dialogListener, dialogListener);
        statisticsPanel.show();
    }

    /**
     * Play the card effect on the view of the given {@link Card}
     *
     * @param card {@link Card} instance
     */
    @Override
    public void playCardEffect(Card card) {
        // The device size class is passed so the effect can scale to the larger tablet cards.
        CardEffect.play(this, cardViews.get(card), card.getRank(), ScreenUtils.isTablet(this));
    }

    /**
     * Show {@link StatsDialog}
     *
     * @param stat   {@link DrawStat} instance
     * @param stats1 {@link DrawStat} instance
     */
    @Override
    public void showStatistics(DrawStat stat, DrawStat stats1) {
        // The dialog's reset request goes through a confirmation before statistics are cleared.
        StatsDialog statsDialog = new StatsDialog(this,
                new StatsDialog.StatsDialogListener() {
                    @Override
                    public void onResetRequested() {
                        CalvenexActivity.this.showResetConfirm();
                    }
                },
                stat,
                stats1);

        if (!isFinishing()) statsDialog.show();
    }


    @Override
    public void onPositiveAction(String confirmTitle) {
        gamePresenter.handlePositiveAction();
    }

    /**
     * apply card theme bitmap
     *
     * @param theme     theme key
     * @param themePath theme path
     */
    @Override
    public void applyCardTheme(String theme, String themePath) {
        // Names starting with "userdefined" are images saved in app-private storage. If the file
        // is missing, the default theme is loaded and the presenter is told to store the default
        // again.
        if (themePath.startsWith("userdefined")) {
            try {
                InputStream inputStream = openFileInput(themePath);
                CardView.loadTheme(this, themePath, inputStream);
                inputStream.close();
            } catch (FileNotFoundException e) {
                CardView.loadTheme(this, theme, null);
                gamePresenter.restoreDefaultCardTheme();
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // getIdentifier returns 0 when no drawable has that name, which triggers the same
            // fallback to the default theme.
            if (getResources().getIdentifier(themePath, "drawable", this.getPackageName()) != 0) {
                CardView.loadTheme(this, themePath, null);
            } else {
                CardView.loadTheme(this, theme, null);
                gamePresenter.restoreDefaultCardTheme();
            }
        }

        // Existing card views are redrawn so they pick up the newly loaded theme.
        invalidateCardViews();
    }

    /**
     * Play the animation over all card piles
     *
     * @param groupPileCards
     */
    @Override
    public void playCardsAnimation(ArrayList<ArrayList<Card>> groupPileCards) {
        // Groups the views per pile so the fallback win animation can move each pile as a group.
        int groupPileCount = groupPileCards.size();
        final List<List<View>> viewLists = new ArrayList<List<View>>();

        for (int i = 0; i < groupPileCount; i++) {
            ArrayList<Card> pile = groupPileCards.get(i);
            List<View> views = new ArrayList<View>();
            for (Card card : pile) views.add(cardViews.get(card));
            viewLists.add(views);
        }

        // Hides the banner during the win animation and restores it at the end. Transforms are
        // reset 50 ms later so the views return to their laid-out places.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            private boolean wasCanceled;

            private void resetViews() {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (List<View> viewList : viewLists) {
                            for (View view : viewList) {
                                view.setRotation(0);

                                view.setPivotX(view.getWidth() / 2);
                                view.setPivotY(view.getHeight() / 2);
                                view.setTranslationX(0);
                                view.setTranslationY(0);
                                view.setScaleX(1f);
                                view.setScaleY(1f);
                                view.bringToFront();
                            }
                        }
                    }
                }, 50);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setAdVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gamePresenter.onCardsAnimationEnd();
                CalvenexActivity.this.setAdVisible(true);
                // A cancelled animator also reports its end, so the cancel flag prevents a second
                // reset.
                if (!wasCanceled) resetViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetViews();
                wasCanceled = true;
            }
        };

        String t;
        // The SVG animation is used only when the animator has loaded and holds animation 14;
        // otherwise the per-pile fallback runs and is stored so it can be cancelled.
        if (svgAnimator.isReady() && svgAnimator.hasAnimation(14)) {
            AnimatorSet animatorSet = svgAnimator.createAnimator(this, cardViews.values());
            animatorSet.addListener(listener);
            animatorSet.start();
            t = "play svg animator";
        } else {
            cardAnimator = WinAnimationFactory.create(viewLists, getCardWidth(), getCardHeight(), screenWidth, screenHeight, listener);
            cardAnimator.start();
            t = "play normal animator";
        }
        Log.i(LOG_TAG, t);
    }

    /**
     * Shake the given cards
     *
     * @param cards
     */
    @Override
    public void shakeCards(final List<Card> cards) {
        final List<CardView> views = new ArrayList<CardView>();
        for (Card card : cards) {
            views.add(cardViews.get(card));
        }
        // Rotation keyframes swing 40 degrees each way twice within 100 ms and end at 0, so the
        // cards finish upright.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 40, -40, 40, -40, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (CardView view : views) view.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Play hint, animation cards
     *
     * @param cards
     * @param destination the pile position of destination
     * @param pileIndex   the pile index of dest pile
     * @param current
     * @param total
     */
    @Override
    public void showHint(final List<Card> cards, final MoveAction.MovePosition destination, final int pileIndex,
            int current, int total) {
        // A hint toward the waste reads as a draw-card prompt; any other hint shows its position
        // in the hint list, e.g. "2 / 5".
        String hint = destination == MoveAction.MovePosition.POS_WASTE
                ? getString(R.string.hint_draw_card) : getString(R.string.hintmove) + " " + current + " / " + total;
        hintText.setText(hint);
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(hintText, "alpha", 0.0f, 1f);
        valueAnimator.setDuration(100);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
               // The presenter continues the hint, usually by highlighting cards, only after the
               // 100 ms fade-in finishes.
               gamePresenter.onHintShown(cards, destination, pileIndex);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();

    }

    /**
     * Hit testing and move rules live in the presenter; the view only forwards the touched card
     * view.
     */
    public boolean onCardTouched(CardView selectedView, boolean longPress) {
        return gamePresenter.onCardTouched(selectedView, longPress);
    }

    public CardView getCardView(Card card) {
        return cardViews.get(card);
    }

    /**
     * Set cards display after shuffle card
     *
     * @param calvenex {@link Calvenex} instance
     */
    @Override
    public void onCardsDealt(Calvenex calvenex) {
        // create card piles
        createPileViews();

        // create all card views
        this.syncCardViews(calvenex);

        // move the pile views into place
        LinkedHashMap<View, Point> positions = collectPilePositions();
        // A 10 ms move places the placeholders almost at once while still going through the normal
        // move listener.
        animateViews(10, positions, null, false);
    }

    /**
     * Show {@link OptionsDialog}
     *
     * @param gameStatus the status of current game
     */
    @Override
    public void showOptions(GameStatus gameStatus) {

        // Every option change is forwarded to the presenter, which stores it and calls back into
        // this view to apply it.
        new OptionsDialog(this, gameStatus, new OptionsDialog.OptionsListener() {
            @Override
            public void onRulesClicked() {
                showRules();
            }

            @Override
            public void onSoundChanged(boolean accepted) {
                gamePresenter.setSoundEnabled(accepted);
            }

            @Override
            public void onStatisticsClicked() {
                gamePresenter.showStatistics();
            }

            @Override
            public void onTimerChanged(boolean accepted) {
                gamePresenter.setTimerVisible(accepted);
            }

            @Override
            public void onMovesChanged(boolean accepted) {
                gamePresenter.setMovesVisible(accepted);
            }

            @Override
            public void onLeftHandedChanged(boolean accepted) {
                gamePresenter.setLeftHanded(accepted);
            }

            @Override
            public void onDrawThreeChanged(boolean accepted) {
                gamePresenter.setDrawThree(accepted);
            }

            @Override
            public void onVegasChanged(boolean accepted) {
                gamePresenter.setVegasScoring(accepted);
            }

            @Override
            public void onOrientationLockChanged(boolean accepted) {
                gamePresenter.setOrientationLocked(accepted);
            }

            @Override
            public void onAutoHintChanged(boolean accepted) {
                gamePresenter.setAutoHint(accepted);
            }
        }, dialogListener, dialogListener).show();
    }

    @Override
    public void onNegativeAction(String s) {
        gamePresenter.handleNegativeAction();
    }

    /**
     * Apply the board background of the chosen theme
     *
     * @param theme     theme name string
     * @param themePath theme path
     */
    @Override
    public void applyBackground(String theme, String themePath) {
        // A user-defined background is decoded at screen width in both dimensions; a missing file
        // makes the presenter restore the default background.
        if (themePath.startsWith("userdefined")) {
            try {
                InputStream inputStream = openFileInput(themePath);
                Bitmap bitmap = BitmapLoader.decodeScaled(inputStream, (int) screenWidth,
                        (int) screenWidth);
                setBoardBackground(new BitmapDrawable(getResources(), bitmap));
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                gamePresenter.restoreDefaultBackground();
            } catch (IOException ignored) {
            }
        } else {
            // Load bitmap drawable
            int resId = getResources().getIdentifier(themePath, "drawable", this.getPackageName());
            // An unknown resource name falls back to the theme's drawable, and the presenter is
            // told to restore the default.
            if (resId == 0) {
                resId = getResources().getIdentifier(theme, "drawable", this.getPackageName());
                gamePresenter.restoreDefaultBackground();
            }

            Drawable drawable = ContextCompat.getDrawable(this, resId);
            setBoardBackground(drawable);
        }
    }

    /**
     * Highlight the given cards with a pulsing glow
     *
     * @param wasteCards card list
     */
    @Override
    public void highlightCards(List<Card> wasteCards) {
        // Highlight views are placed before the glow starts, and only as many as there are cards
        // are faded.
        placeHighlights(wasteCards);

        final int cardCount = wasteCards.size();
        ValueAnimator glowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        glowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int k = 0; k < cardCount; k++) {
                    wasteViews[k].setGlowAlpha((Float) animation.getAnimatedValue());
                }
            }
        });

        // Repeats forever, so the glow lasts until cancelHint cancels runningAnimator.
        glowAnimator.setRepeatCount(-1);
        glowAnimator.setDuration(800);
        runningAnimator = createAnimatorSet();
        runningAnimator.play(glowAnimator);
        runningAnimator.start();
    }

    /**
     * Control Auto complete button display
     *
     * @param show need should display AutoComplete button
     */
    @Override
    public void setAutoCompleteVisible(boolean show) {
        autoCompleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Determine whether the card view lies in the stock and foundation area
     *
     * @param cardView target card view
     */
    @Override
    public boolean isOverTopRow(CardView cardView) {
        // In portrait the top row is the band from the status bar down to one card height plus the
        // vertical gap, tested against the card's vertical centre. In landscape the piles sit in a
        // side column, so the horizontal centre is tested instead.
        if (isPortrait()) {
            int midCard = cardView.getTop() + cardView.getHeight() / 2;
            return midCard < getStatusHeight() + getCardHeight() + boardLayout.getVerticalGap();
        } else {
            int mid = cardView.getLeft() + cardView.getWidth() / 2;
            return cardPositions.isInSideColumn((float) mid);
        }
    }

    /**
     * Set {@link Card} back resource id
     *
     * @param which back resource id
     */
    @Override
    public void setCardBack(int which) {
        Card.setBackResource(which);
    }

    /**
     * Lay out all views at their places without animation
     *
     * @param calvenex {@link Calvenex} instance
     */
    @Override
    public void layoutBoard(Calvenex calvenex) {
        // Places every card, highlight and placeholder directly, using each view's current size,
        // for example after a layout change where no animation is wanted.
        LinkedHashMap<View, Point> mapping = collectAllViewPositions(calvenex,
                MoveAction.MovePosition.POS_NONE, -1);
        mapping.putAll(collectPilePositions());
        for (Map.Entry<View, Point> entry : mapping.entrySet()) {
            Point cardPoint = entry.getValue();
            View view = entry.getKey();
            view.layout(cardPoint.x, cardPoint.y, cardPoint.x + view.getWidth(),
                    cardPoint.y + view.getHeight());
        }
    }

    /**
     * Place highlight views over the given cards
     *
     * @param wasteCards {@link Card} ArrayList instance
     */
    @Override
    public void placeHighlights(List<Card> wasteCards) {
        // At most thirteen cards can be highlighted, one per highlight view. Each view shows a
        // copy of the card, so its face-up state matches without sharing the model object.
        for (int i = 0; i < wasteCards.size(); i++) {
            Card drawnCard = wasteCards.get(i);
            Card updateCard = new Card(drawnCard.getSuit(), drawnCard.getRank());
            updateCard.setFaceUp(drawnCard.isFaceUp());
            wasteViews[i].setNewCard(updateCard);
            wasteViews[i].setVisibility(View.VISIBLE);
            CardView cardView = cardViews.get(drawnCard);
            alignToView(wasteViews[i], cardView);
        }
    }

    @Override
    public void setLeftHanded(boolean leftHanded) {
        // Rebuilds the position map for the chosen hand, which is also the only place
        // cardPositions is assigned.
        cardPositions = CardPositions.create(boardLayout, leftHanded);
        setToolbarOrder(leftHanded);
    }

    /**
     * Play sound effect
     *
     * @param soundId
     */
    @Override
    public void playSound(int soundId) {
        // Sounds are ignored once onDestroy has released the pool.
        if (soundPool != null)
            soundPool.play(soundIds.get(soundId), 1.f, 1.f, 1, 0, 1.f);
    }

    @Override
    public void setHintEnabled(boolean enable) {
        hintButton.setEnabled(enable);
        hintIcon.setEnabled(enable);
        hintButtonLabel.setEnabled(enable);
    }

    @Override
    public CardView getTableauView(int i) {
        return tableauViews[i];
    }

    @Override
    public void showRatingDialog(boolean isHumanSupported) {
        Dialog ratingDialog;
        // Two dialog variants: one offers rating, feedback or later, the other only accept or
        // later. Cancelling either counts as later.
        if (isHumanSupported) {
            ratingDialog = RatingDialog.create(this, new RatingDialog.Listener() {
                @Override
                public void onRate() {
                    gamePresenter.onRateChosen(false);
                }

                @Override
                public void onFeedback() {
                    gamePresenter.sendFeedback();
                }

                @Override
                public void onLater() {
                    gamePresenter.postponeRating();
                }
            });
        } else {
            ratingDialog = FeedbackDialog.create(this, new FeedbackDialog.Listener() {
                @Override
                public void onAccept() {
                    gamePresenter.onRateChosen(true);
                }

                @Override
                public void onLater() {
                    gamePresenter.postponeRating();
                }
            });
        }

        ratingDialog.setCanceledOnTouchOutside(true);

        ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                gamePresenter.postponeRating();
            }
        });
        ratingDialog.show();
    }

    @Override
    public CardView getFoundationView(int i) {
        return foundationViews[i];
    }

    @Override
    public void setUndoEnabled(boolean enable) {
        undoButton.setEnabled(enable);
        undoIcon.setEnabled(enable);
        undoLabel.setEnabled(enable);
    }

    @Override
    public void trackEvent(int flurryCount) {
        gamePresenter.trackEvent(flurryCount);
    }

    @Override
    public void setTimeVisible(boolean visible) {
        timeLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMoveCount(int moveNum) {
        moveLabel.setText(String.format(moveLabelFormat, moveNum));
    }

    @Override
    public void setMoveVisible(boolean visible) {
        moveLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setScore(int score) {
        scoreLabel.setText(String.format(scoreLabelFormat, score));
    }

    @Override
    public void applyOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void setElapsedTime(int duration) {
        // Splits seconds into minutes and two-digit seconds, e.g. 125 becomes 2:05.
        timeLabel.setText(String.format(timeLabelFormat, duration / 60, duration % 60));
    }

    public boolean isGameOver() {
        return gamePresenter.isGameOver();
    }

    /**
     * The banner and the toolbar share the same space, so exactly one of them is shown. Every call
     * resets the idle count.
     */
    void setAdMode(boolean adVisible) {
        resetIdleCounter();
        if (adVisible) {
            adShowing = true;
            adContainer.setVisibility(View.VISIBLE);
            opBarLayout.setVisibility(View.GONE);
        } else {
            adShowing = false;
            adContainer.setVisibility(View.GONE);
            opBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateThemeIcon() {
        // The theme icon is highlighted while either the promo or the ad configuration is active.
        themeIcon.setSelected(promoConfig.isActive() || adConfig.isActive());
    }

    /**
     * The manager is always reset and given the listener; banner and interstitial load only when
     * ads are not blocked and the locale is not in the excluded regions.
     */
    void loadAds() {
        adManager.reset();
        adManager.setListener(this.adListener);
        if (!isAdBlocked() && !isPromoRegion()) {
            adManager.loadBanner();
            adManager.attachBanner(adContainer);
            adManager.loadInterstitial();
        }
    }

    public void requestOffers() {
        gamePresenter.onOffersRequested();
    }

    public int getStackOffset() {
        return (int) boardLayout.getStackOffset();
    }

    public boolean isAutoMoveEnabled() {
        return gamePresenter.isAutoMoveEnabled();
    }

    /**
     * Pulse the new game button
     */
    @Override
    public void pulseNewGameButton() {
        // Scales the button by 8% about its centre and back every 500 ms, without end, until
        // onNewGame clears it.
        Animation animation = new ScaleAnimation(1, 1.08f, 1, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        newGameButton.clearAnimation();
        newGameButton.setAnimation(animation);
        newGameButton.animate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_BACKGROUND:
            case REQUEST_PICK_CARD_BACK:
                // Backgrounds are decoded to a 600 px width with the height rounded down to a
                // multiple of the grid step (a step of 16 gives 592); card backs are decoded to
                // 104 by 145.
                Uri fullPhotoUri = intent.getData();
                int targetW = REQUEST_PICK_BACKGROUND == requestCode ? 600 : 104;
                int targetH = REQUEST_PICK_BACKGROUND == requestCode
                        ? (600 / ScreenUtils.getGridStep(this)) * ScreenUtils.getGridStep(this) : 145;

                String filePath;
                filePath = ImageUtils.getPath(fullPhotoUri, this);
                Bitmap bitmap = ImageUtils.decodeBitmap(filePath, targetW, targetH);
                if (bitmap == null) return;

                // The picked image is saved and listed only while the theme panel exists;
                // otherwise the result is dropped.
                if (statisticsPanel != null) {
                    ImageUtils.saveBitmap(bitmap, REQUEST_PICK_CARD_BACK == requestCode
                            ? statisticsPanel.getCardBackTarget() : statisticsPanel.getBackgroundTarget(), this);
                    if (REQUEST_PICK_CARD_BACK == requestCode) {
                        statisticsPanel.refreshCardBacks();
                    } else {
                        statisticsPanel.refreshBackgrounds();
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        showQuitPopup();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change rebuilds the geometry, and the new orientation is stored
        // last so a failure earlier leaves the old value to compare against.
        if (newConfig.orientation != orientation) {
            if (infoDialog != null && infoDialog.isShowing()) infoDialog.updateLayout();
            measureScreen();
            // The status height measured before rotation is used for the new layout.
            boardLayout = BoardLayout.create(screenWidth, screenHeight, getStatusHeight(),
                    newConfig.orientation);
            boardLayout.compute();
            cardPositions.update(boardLayout);
            updateCardSize();
            // Ads are reloaded because the banner has to fit the new width.
            this.loadAds();
            gamePresenter.onOrientationChanged();
            sizeToolbars();
            orientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configs are read before initViews, which needs them to set the theme icon.
        adConfig = AdConfig.getInstance(CalvenexActivity.this);
        promoConfig = PromoConfig.getInstance(CalvenexActivity.this);
        settings = getSharedPreferences("user_setting", MODE_PRIVATE);
        setContentView(R.layout.activity_calvenex);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };

        // Created before initViews because the view listeners and resetGameState call into it.
        gamePresenter = new GamePresenter(CalvenexActivity.this, CalvenexActivity.this);

        initViews();
        resetGameState();

        // Ad and timer setup follows the views because the idle timer and loadAds use the ad
        // container and uiHandler.
        initAdManager();
        this.loadAds();
        startIdleTimer();
        initTapjoy();
        initRenderView();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so their threads stop posting to a destroyed activity.
        if (idleTimer != null) idleTimer.cancel();
        stopPeriodicTimer();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        CardView.releaseBitmaps();
        // Each card view's bitmap resources are recycled after the shared bitmaps are released.
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet())
            entry.getValue().recycle();
        super.onDestroy();
        adManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCardAnimator();
        gamePresenter.onPause();
        adManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker is launched only when the single requested permission was granted; a denial
        // does nothing.
        if (requestCode == REQUEST_SAVE_PERMISSION) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gamePresenter.onResume();
        adManager.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
        FlurryAgent.onStartSession(this);
        adManager.onStart();
    }

    @Override
    protected void onStop() {
        gamePresenter.onStop();
        super.onStop();
        Tapjoy.onActivityStop(this);
        FlurryAgent.onEndSession(this);
        adManager.onStop();
    }

    @Override
    public boolean showInterstitial() {
        // Returns whether an interstitial was actually shown, so the presenter can continue at
        // once when none is.
        if (isAdBlocked()) return false;
        if (adManager.isInterstitialReady()) {
            adManager.showInterstitial();
            return true;
        }
        return false;
    }

    @Override
    public void stackCardsOnStock() {
        // Lays every card view onto the stock point with its current size; the deal animation then
        // moves them out from there.
        Point destination = getStockPoint();
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView view = entry.getValue();
            view.layout(destination.x, destination.y,
                    destination.x + view.getWidth(), destination.y + view.getHeight());
            view.requestLayout();
        }
    }

    @Override
    public void highlightStock() {
        // A null card makes the highlight view draw only its glow, which pulses around the stock
        // until cancelled.
        wasteViews[0].setNewCard(null);
        wasteViews[0].setVisibility(View.VISIBLE);
        alignToView(wasteViews[0], stockView);
        ValueAnimator glowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        glowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wasteViews[0].setGlowAlpha((Float) animation.getAnimatedValue());
            }
        });
        glowAnimator.setRepeatCount(-1);
        glowAnimator.setDuration(800);
        runningAnimator = createAnimatorSet();
        runningAnimator.play(glowAnimator);
        runningAnimator.start();
    }

    @Override
    public void showNoMovesDialog() {
        String recycle = getString(R.string.title_information);
        showCustomDialog(recycle, R.layout.dialog_new_game_no_move, 0);
    }

    @Override
    public void showRecycleHint() {
        // Pulses a glow on the stock in step with the recycle hint text: both run for 1700 ms and
        // fade in and out together.
        wasteViews[0].setNewCard(null);
        wasteViews[0].setVisibility(View.VISIBLE);
        alignToView(wasteViews[0], stockView);
        ValueAnimator hintAnimator = createHintAnimator(getString(R.string.hint_recycle_card));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wasteViews[0], "alpha", 0.0f, 1.0f, 0.0f);
        objectAnimator.setDuration(hintAnimator.getDuration());
        runningAnimator = createAnimatorSet();
        runningAnimator.playTogether(hintAnimator, objectAnimator);
        runningAnimator.start();

    }

    /**
     * Every hint or highlight set reports its start and end to the presenter, and on end hides all
     * highlight views. A cancelled set also reports its end, so cancelHint ends up in the same
     * clean-up.
     */
    public AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                gamePresenter.onHintAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gamePresenter.onHintAnimationEnd();

                hideWasteViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    @Override
    public void showNewGameDialog() {
        showCustomDialog(getString(R.string.new_game_title), R.layout.dialog_new_game,
                0);
    }

    @Override
    public void stopAnimations() {
        stopCardAnimator();
    }

    @Override
    public Map<Card, CardView> getCardViews() {
        return cardViews;
    }

    @Override
    public boolean isWindowFocused() {
        return this.hasWindowFocus();
    }

    @Override
    public void clearCards() {
        // Removes every child of the card container, including the pile placeholders and attached
        // highlight views, not only card views.
        cardViews.clear();
        cardParent.removeAllViews();
        CardView.releaseBitmaps();
    }

    /**
     * Show game mode notice dialog
     */
    @Override
    public void showDifficultyNotice() {
        // A transparent, title-less window lets the notice layout supply its own frame.
        final Dialog dialog = new Dialog(this, 0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notice_difficulty_mode);
        dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    @Override
    public void pickCardBackImage() {
        requestImagePick(REQUEST_PICK_CARD_BACK);
    }

    @Override
    public void pickBackgroundImage() {
        requestImagePick(REQUEST_PICK_BACKGROUND);
    }

    @Override
    public void cancelHint() {
        // Cancelling the running set fires its end callback; hideWasteViews is also called
        // directly for when nothing was running.
        if (runningAnimator != null && runningAnimator.isRunning()) runningAnimator.cancel();
        hideWasteViews();
    }

    public void invalidateCardViews() {
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet())
            entry.getValue().postInvalidate();
    }

    @Override
    public void refreshCardViews() {
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView view = entry.getValue();
            view.refresh();
            view.postInvalidate();
        }
    }

    public boolean isInteractionLocked() {
        return gamePresenter.isInteractionLocked();
    }

    public Calvenex getCalvenex() {
        return gamePresenter.getCalvenex();
    }

    @Override
    public Rect getCardBounds(CardView cardView) {
        // Bounds use the board's card size, not the view's own size, so oversized views still
        // hit-test as one card.
        return new Rect(
                cardView.getLeft(),
                cardView.getTop(),
                (int) (cardView.getLeft() + getCardWidth()),
                (int) (cardView.getTop() + getCardHeight())
        );
    }

    @Override
    public Rect getStackBounds(CardView cardView, List<Card> drawnCards) {
        // Height grows by one stack offset for each card after the first, e.g. three cards 150 px
        // tall with a 30 px offset give 210 px.
        float height = getCardHeight();
        if (drawnCards != null && drawnCards.size() > 0) {
            height += (drawnCards.size() - 1) * boardLayout.getStackOffset();
        }
        return new Rect(
                cardView.getLeft(),
                cardView.getTop(),
                (int) (cardView.getLeft() + getCardWidth()),
                (int) (cardView.getTop() + height)
        );
    }

    /**
     * Animate a group of views to a composition on the screen, one after another.
     *
     * @param duration how long each view should take to reach its destination.
     * @param points   maps animating view ids to the position to which they should animate.
     */

    public void animateViewsStaggered(int duration, LinkedHashMap<View, Point> points) {
        // Each view gets its own set delayed by 20 ms per position, so five views start at 0, 20,
        // 40, 60 and 80 ms. Only the first set reports the start and only the last reports that
        // the cards settled; an empty map reports neither.
        List<AnimatorSet> animators = new ArrayList<>();
        int animIndex = 0;

        for (Map.Entry<View, Point> entry : points.entrySet()) {
            Point abPoint = entry.getValue();
            View view = entry.getKey();

            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator xAnim =
                    ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), abPoint.x - view.getLeft());
            ObjectAnimator yAnim =
                    ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), abPoint.y - view.getTop());
            animSet.setStartDelay(20 * animIndex++);
            animSet.playTogether(xAnim, yAnim);
            animSet.setDuration(duration);
            animSet.addListener(new CardMoveListener(view));
            if (animIndex == 1) {
                animSet.addListener(new ViewAnimationListener(view) {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        gamePresenter.onCardsAnimationStart();
                    }
                });
            }

            if (animIndex == points.size()) {
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        gamePresenter.onCardsSettled();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            animators.add(animSet);
        }

        for (AnimatorSet anim : animators) anim.start();
    }

    /**
     * Animate a group of views to a composition on the screen.
     *
     * @param duration how long each view should take to reach its destination.
     * @param points   maps animating view ids to the position to which they should animate.
     * @param listener
     * @param fast     shortens the duration for short moves
     */

    public void animateViews(int duration, LinkedHashMap<View, Point> points, CardMoveListener listener,
            boolean fast) {
        // Views already at their target are dropped from the caller's map. Views with no size yet
        // are laid out at once because they cannot be translated. All others share one 0-to-1
        // animator, so they move together and finish together.
        ArrayList<View> viewsToAnimate = new ArrayList<View>();
        final LinkedHashMap<View, PointF> translatedPoints = new LinkedHashMap<View, PointF>();
        final LinkedHashMap<View, PointF> startTranslations = new LinkedHashMap<View, PointF>();
        Iterator<Map.Entry<View, Point>> iterator = points.entrySet().iterator();
        int animateDuration = duration;

        while (iterator.hasNext()) {
            Map.Entry<View, Point> entry = iterator.next();
            Point abPoint = entry.getValue();
            View view = entry.getKey();
            int width = view.getWidth();
            int height = view.getHeight();

            // getX includes translation, so a view already translated onto its target counts as in
            // place.
            if (abPoint.x != view.getX() || abPoint.y != view.getY()) {
                if (width != 0 && height != 0) {
                    view.invalidate();
                    viewsToAnimate.add(view);
                    int animDistance = abPoint.x - view.getLeft();
                    // Shortens the whole animation at most once, by a third, when any view moves
                    // less than 2.2 card widths, e.g. 300 ms becomes 200 ms.
                    if (fast && animateDuration == duration && Math.abs(animDistance) < 2.2f * boardLayout.getCardWidth()) {
                        animateDuration = (int) (0.6666667f * animateDuration);
                    }
                    // Stored as offsets from the current position. The update listener scales them
                    // by the animated fraction and adds them to the starting translation, so at
                    // fraction 0.5 a view sits halfway along each offset.
                    startTranslations.put(view, new PointF(view.getTranslationX(), view.getTranslationY()));
                    translatedPoints.put(view, new PointF(animDistance - view.getTranslationX(),
                            abPoint.y - view.getTop() - view.getTranslationY()));
                    continue;
                }
                view.layout(abPoint.x, abPoint.y, abPoint.x + width, abPoint.y + height);
            }
            iterator.remove();
        }

        if (!translatedPoints.isEmpty()) {
            ValueAnimator jumper = ValueAnimator.ofFloat(0, 1f);
            jumper.setDuration(animateDuration);
            jumper.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = animation.getAnimatedFraction();
                    for (Map.Entry<View, PointF> entry : translatedPoints.entrySet()) {
                        PointF position = entry.getValue();
                        View view = entry.getKey();
                        PointF start = startTranslations.get(view);
                        view.setTranslationX(start.x + position.x * scale);
                        view.setTranslationY(start.y + position.y * scale);
                    }
                }
            });

            if (listener != null) {
                // A supplied listener is given the animated views so its end handling can act on
                // them; otherwise a plain move listener is used.
                listener.setViews(viewsToAnimate);
                jumper.addListener(listener);
            } else {
                jumper.addListener(new CardMoveListener(viewsToAnimate));
            }
            jumper.start();
        } else if (listener != null) {
            // With nothing to animate, the supplied listener ends at once with a null animator, so
            // move-end logic still runs.
            listener.onAnimationEnd(null);
        }
    }

    //**********************************************************************************************************************
    // ****************************** DialogStateListener ************************************************************************************
    //**********************************************************************************************************************

    /**
     * Desc: DialogStateListener is a dialog state notifier
     */
    private class DialogStateListener implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

        /**
         * Used as both the show and dismiss listener for dialogs and panels, so the presenter
         * knows when input to the board should be held.
         */
        @Override
        public void onShow(DialogInterface dialog) {
            gamePresenter.setDialogShowing(true);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            gamePresenter.setDialogShowing(false);
        }
    }

    @Override
    public void showPrompt(PromptInfo promptInfo) {
        // Kept in a field so an orientation change can re-lay out the dialog while it is showing.
        infoDialog = InfoDialog.create(this, promptInfo, new InfoDialog.InfoDialogListener() {
            @Override
            public void onClosed() {
                gamePresenter.onPromptClosed();
            }
        });
        showDialog(infoDialog);
    }

    //**********************************************************************************************************************
    // ****************************** Idle Timer ************************************************************************************
    //**********************************************************************************************************************

    void startIdleTimer() {
        // The timer and its task are created once and reused; the task is scheduled on each call.
        if (idleTimer == null) idleTimer = new Timer();
        if (idleTask == null) {
            idleTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onIdleTick();
                        }
                    });
                }
            };
        }

        // The first tick comes after two seconds and later ticks every second; each tick is posted
        // to the main thread because it changes views.
        idleTimer.schedule(idleTask, 2000, 1000);
    }

    void onIdleTick() {
        // Ticks count only while the toolbar is shown. The sixth tick makes the count exceed five
        // and shows the banner, and setAdMode resets the count.
        if (!adShowing) {
            idleTicks++;
        }
        if (idleTicks > 5) {
            setAdMode(true);
        }
    }

    //**********************************************************************************************************************
    // ****************************** ToolbarClickListener ************************************************************************************
    //**********************************************************************************************************************

    /**
     * Desc: ToolbarClickListener handles clicks on the toolbar buttons
     */
    private class ToolbarClickListener implements View.OnClickListener {
        private ToolbarClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the button's layout id; each action is handled by the presenter.
            switch (v.getId()) {
                case R.id.ll_setting:
                    gamePresenter.openSettings();
                    break;
                case R.id.ll_undo:
                    gamePresenter.undo();
                    break;
                case R.id.ll_theme:
                    gamePresenter.showThemes();
                    break;
                case R.id.ll_new_game:
                    gamePresenter.requestNewGame();
                    break;
                case R.id.ll_hint:
                    gamePresenter.hint();
                    break;
            }
        }
    }
}
