/*
 * Shows a preview of the game board under the currently selected background, with a fixed deal
 * loaded into a Calvenex model and one card view built for each of its cards. onCreate runs a
 * fixed sequence, and onConfigurationChanged repeats it when the orientation changes: reset the
 * bottom bar's orientation and constraints, measure the screen and the bar, derive card sizes
 * through UIScreenOrientation and CardLayoutStrategy, then rebuild every view. Positions are
 * computed as point maps keyed by CardView and applied as translations. The same pass records each
 * card's group and index, which CardView reads back through the CardPositionCallback methods.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.game.layout.CardLayoutStrategy;
import com.calvenex.game.solitaire.ui.game.layout.UIScreenOrientation;
import com.calvenex.game.solitaire.ui.game.presenter.AnimatorEnum;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.GameUtility;
import com.calvenex.game.solitaire.util.OrientationUtil;
import com.calvenex.game.solitaire.util.ScreenUtil;
import com.calvenex.game.solitaire.view.CardView;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;
import com.utility.ad.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import image.ImageResourceProvider;

/**
 * 主题预览
 *
 */
public class PreviewThemeDialog extends BaseDialog implements CardView.CardPositionCallback {

    /**
     * Bound to the five bottom-bar items; layoutConstraintLayout casts each one's params to
     * LinearLayout.LayoutParams, so every entry must sit directly inside a LinearLayout.
     */
    @BindViews({R.id.ll_setting, R.id.ll_theme, R.id.ll_new_game, R.id.ll_hint, R.id.ll_undo})
    View[] mBottomViews;

    // 模拟游戏
    private Calvenex mGame;

    // 背景、牌桌
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.card_parent)
    FrameLayout mCardParent;

    // 底部操作栏
    @BindView(R.id.clFace)
    ConstraintLayout clFace;
    @BindView(R.id.opBar)
    LinearLayout mOpBar;
    @BindView(R.id.tv_stock_remain)
    TextView mTvStockRemain;

    /**
     * Last orientation seen in the Configuration; onConfigurationChanged rebuilds only when the
     * new value differs from this one.
     */
    private int mCurrentOrientation;

    /**
     * Source of card width, card height and the X margin; it is replaced on each orientation
     * rebuild, and the size getters read it afresh each time.
     */
    private UIScreenOrientation mUiScreenOrientation;

    // 尺寸
    private float mScreenWidth;

    private float mScreenHeight;

    // 布局
    private CardView mBottomStock;
    private CardView[] mBottomFoundations;
    private CardView[] mBottomTableaux;
    /**
     * One view per Card, filled by addToSubViewForCard and emptied by reset; the layout passes
     * look views up here and would throw on a card that has no entry.
     */
    private HashMap<Card, CardView> mCardViewHashMap;

    // 布局策略
    private CardLayoutStrategy mCardLayoutStrategy;

    //cardIndex 信息
    private Map<Card, Integer> mCardToGroup = new HashMap<>(52);
    /**
     * Written together with mCardToGroup on each layout pass and never cleared by reset, so
     * entries from an earlier pass stay until they are overwritten; both maps serve the
     * CardPositionCallback getters.
     */
    private Map<Card, Integer> mCardToIndex = new HashMap<>(52);

    /**
     * Portrait lays the bar items in a horizontal row with zero width and full height; landscape
     * stacks them vertically with a computed width and 8-pixel side margins. It then copies the
     * constraints of clFace from a freshly inflated copy of the layout onto the live clFace.
     */
    private void layoutConstraintLayout(boolean reverse) {
        ConstraintSet constraintSet = new ConstraintSet();
        View clContainer = LayoutInflater.from(this).inflate(R.layout.dialog_preview_theme, null);
        if (clContainer != null) {
            boolean isPortrait = OrientationUtil.isPort(this);
            if (isPortrait) {
                mOpBar.setOrientation(LinearLayout.HORIZONTAL);
                mOpBar.setGravity(Gravity.CENTER_VERTICAL);
                for (View view : mBottomViews) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = 0;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    view.setLayoutParams(params);
                }
            } else {
                mOpBar.setOrientation(LinearLayout.VERTICAL);
                mOpBar.setGravity(Gravity.CENTER_HORIZONTAL);
                for (View view : mBottomViews) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // Width is the screen height over 15 on a pad, or over 10 otherwise, plus the
                    // pixel value for dp_30; with a screen height of 1080, a phone gets 108 plus
                    // that value.
                    params.width = GameUtility.ispad(this) ? (ScreenUtil.getScreenHeight(this) / 15 + DimensionUtils.dipToPix(this, R.dimen.dp_30)) : (ScreenUtil.getScreenHeight(this) / 10 + DimensionUtils.dipToPix(this, R.dimen.dp_30));
                    params.height = 0;
                    params.leftMargin = 8;
                    params.rightMargin = 8;
                    view.setLayoutParams(params);
                }
            }
            // The clone reads the inflated, unattached copy, so applyTo drops any constraints set
            // earlier at runtime on the live clFace and restores the XML ones.
            constraintSet.clone((ConstraintLayout) clContainer.findViewById(R.id.clFace));
            constraintSet.applyTo(clFace);
        }
    }

    /**
     * Requests the background center-cropped at the display's full pixel width and height, so the
     * decoded image is sized to the screen.
     */
    private void loadGameBg(ImageResourceManager.Background background) {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        GlideApp
                .with(this)
                .load(background)
                .centerCrop()
                .override(dm.widthPixels, dm.heightPixels)
                .into(ivBackground);

    }

    /**
     * Removes every child of the card container, including the bottom placeholders, and forgets
     * all card views so loadGameView can recreate them; the group and index maps are left as they
     * are.
     */
    private void reset() {
        mCardParent.removeAllViews();
        mCardViewHashMap.clear();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Opens the preview for a result under requestCode through the wrapper below.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, PreviewThemeDialog.class);
        safedk_Activity_startActivityForResult(context, starter, requestCode);
    }

    /**
     * Logs a fixed call description, returns without doing anything on a null intent, and
     * otherwise calls startActivityForResult on the given activity.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The order matters: screen size and the measured bar feed UIScreenOrientation, and its card
     * sizes must reach CardView through computeSizes before loadGameView creates any card view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_theme);
        mBottomFoundations = new CardView[4];
        mBottomTableaux = new CardView[7];
        mCardViewHashMap = new HashMap<>();

        // 初始化Model
        mGame = new Calvenex();
        // Parses a fixed deal, so every preview shows the same board.
        mGame.freshGame(BoardUtil.parseBoard("49 20 24 07 42 51 31 52 30 26 48 41 08 35 27 44 23 17 19 10 28 36 45 32 16 43 03 29 21 01 40 06 02 47 13 39 18 15 14 25 12 04 11 34 38 05 46 33 09 50 22 37"));

        // layout
        mCurrentOrientation = getResources().getConfiguration().orientation;

        boolean leftHandedMode = CalvenexSettings.getInstance(this).isLeftHandMode();
        layoutConstraintLayout(leftHandedMode);

        computeScreenSize();

        // Zero specs mean UNSPECIFIED mode, so the bar reports its natural size after
        // layoutConstraintLayout changed its orientation; that size is passed on to
        // UIScreenOrientation.
        mOpBar.measure(0, 0);

        mUiScreenOrientation = UIScreenOrientation.produce(mScreenWidth, mScreenHeight, getMarginYStart(), mOpBar.getMeasuredWidth(), mOpBar.getMeasuredHeight(), getResources().getConfiguration().orientation);
        mUiScreenOrientation.computeSize(DimensionUtils.dipToPix(this, R.dimen.dp_27), AdManager.getSuggestBannerAdHeight());

        mCardLayoutStrategy = CardLayoutStrategy.produce(mUiScreenOrientation, leftHandedMode);
        // setUIScreenOrientation is the same hook that onConfigurationChanged uses to give this
        // strategy a new orientation object.
        mCardLayoutStrategy.setUIScreenOrientation(mUiScreenOrientation);

        computeSizes();

        loadGameBg(ImageResourceProvider.getImageResourceManager(this).getSelectedBackground());
        // reset runs before loadGameView so views from an earlier pass are gone before new ones
        // are added.
        reset();
        loadGameView(mGame);

        // An empty move list with no source position lays out the tableau and stock cards without
        // bringing any moved card forward.
        updateGameView(new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false),
                AnimatorEnum.FIRST_IN, MoveAction.Position.POS_NONE, -1, 0);
    }

    /**
     * Rebuilds only on an orientation change, repeating onCreate's steps but keeping
     * mCardLayoutStrategy and mGame; other configuration changes leave the views as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        boolean orientationChanged = (newOrientation != mCurrentOrientation);
        if (orientationChanged) {
            mCurrentOrientation = newOrientation;

            boolean leftHandedMode = CalvenexSettings.getInstance(this).isLeftHandMode();
            layoutConstraintLayout(leftHandedMode);

            computeScreenSize();

            mOpBar.measure(0, 0);

            mUiScreenOrientation = UIScreenOrientation.produce(mScreenWidth, mScreenHeight, getMarginYStart(), mOpBar.getMeasuredWidth(), mOpBar.getMeasuredHeight(), newConfig.orientation);
            mUiScreenOrientation.computeSize(DimensionUtils.dipToPix(this, R.dimen.dp_27), AdManager.getSuggestBannerAdHeight());
            mCardLayoutStrategy.setUIScreenOrientation(mUiScreenOrientation);

            computeSizes();

            loadGameBg(ImageResourceProvider.getImageResourceManager(this).getSelectedBackground());

            reset();
            loadGameView(mGame);

            updateGameView(new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false),
                    AnimatorEnum.CONFIG_CHANGE, MoveAction.Position.POS_NONE, -1, 0);
        }
    }

    /**
     * Placeholders are added before game cards so the cards draw above them; the placeholders are
     * then moved into their slots, and the remaining-stock label is pinned to the stock
     * placeholder's point.
     */
    private void loadGameView(Calvenex game) {
        addBottomCardViews();
        addGameCardViews(game);

        Map<CardView, Point> positionMap = computeBottomCardLayout();
        animateMoveCard(positionMap);

        updateStockRemainPosition(positionMap.get(mBottomStock));
    }

    /**
     * Creates one stock, seven empty tableau and four foundation placeholders, all laid out at the
     * same margin origin; the translations from computeBottomCardLayout later move each one into
     * its slot.
     */
    private void addBottomCardViews() {
        CardView cardView;
        List<CardView> cardViewList = new ArrayList<>();

        mBottomStock = cardView = new CardView(Card.Type.TYPE_STOCK, getCardWidth(), getCardHeight(), this);
        cardViewList.add(cardView);

        for (int i = 0; i < 7; ++i) {
            mBottomTableaux[i] = cardView = new CardView(Card.Type.TYPE_EMPTY, getCardWidth(), getCardHeight(), this);
            cardViewList.add(cardView);
        }

        for (int i = 0; i < 4; ++i) {
            mBottomFoundations[i] = cardView = new CardView(Card.Type.TYPE_FOUNDATION, getCardWidth(), getCardHeight(), this);
            cardViewList.add(cardView);
        }

        for (CardView view : cardViewList) {
            view.layout((int) getMarginXStart(), getMarginYStart(), (int) (getMarginXStart() + getCardWidth()), (int) (getMarginYStart() + getCardHeight()));
            mCardParent.addView(view);
        }
    }

    /**
     * Covers stock, waste, all seven tableaux and all four foundations, so every card held by the
     * model gets a view.
     */
    private void addGameCardViews(Calvenex game) {
        addToSubViewForCard(game.stock());
        addToSubViewForCard(game.waste());
        for (int i = 0; i < 7; ++i) {
            addToSubViewForCard(game.tableau(i));
        }
        for (int i = 0; i < 4; ++i) {
            addToSubViewForCard(game.foundation(i));
        }
    }

    private void addToSubViewForCard(List<Card> cards) {
        for (Card card : cards) {
            // The containsKey check means a card that already has a view is never added a second
            // time.
            if (!mCardViewHashMap.containsKey(card)) {
                card.setDisplay(9);
                CardView cardView = new CardView(card, getMarginXStart(), getMarginYStart(), getCardWidth(), getCardHeight(), this, this);
                mCardViewHashMap.put(card, cardView);
                mCardParent.addView(cardView);
            }
        }
    }

    private float getMarginXStart() {
        return mUiScreenOrientation.getMarginXStart();
    }

    /**
     * Fixed top margin from dp_34 that does not depend on orientation; it is also the top of every
     * placeholder and the start Y passed to UIScreenOrientation.
     */
    private int getMarginYStart() {
        return DimensionUtils.dipToPix(this, R.dimen.dp_34);
    }

    @Override
    public int getStockSize() {
        return mGame.stock().size();
    }

    @Override
    public int getWasteSize() {
        return mGame.waste().size();
    }

    /**
     * Unboxes the stored group, so it throws NullPointerException for a card that no layout pass
     * has placed yet.
     */
    @Override
    public int getCardGroup(Card card) {
        return mCardToGroup.get(card);
    }

    /**
     * Has the same precondition as getCardGroup: a layout pass must already have recorded the
     * card's index.
     */
    @Override
    public int getCardIndex(Card card) {
        return mCardToIndex.get(card);
    }

    /**
     * Collects target points for the current board, makes each moved card's view visible and
     * brings it to the front, then applies the points; every call in this screen passes an empty
     * move list.
     */
    private void computeCardLayout(Calvenex game,
                                   MoveInfo moveInfo,
                                   AnimatorEnum animatorEnum,
                                   MoveAction.Position from,
                                   int fromIndex,
                                   int fromExtra) {

        LinkedHashMap<CardView, Point> positionMap = getCardViewsPositionPointMap(game, from, fromIndex);
        List<Card> movedCards = moveInfo.getCardList();

        for (Card card : movedCards) {
            CardView cardView = mCardViewHashMap.get(card);
            cardView.setVisibility(View.VISIBLE);
            cardView.bringToFront();
            cardView.postInvalidate();
        }
        mCardParent.postInvalidate();

        animateMove(moveInfo, animatorEnum, positionMap, from, fromExtra);
    }

    /**
     * Tableau points are collected first and stock points second, and the LinkedHashMap keeps that
     * order when animateMoveCard walks it.
     */
    private LinkedHashMap<CardView, Point> getCardViewsPositionPointMap(Calvenex game,
                                                                        MoveAction.Position from,
                                                                        int fromIndex) {
        LinkedHashMap<CardView, Point> positionMap = new LinkedHashMap<>();

        Map<CardView, Point> tableauCardLayout = computeTableauCardLayout(game, from, fromIndex);
        positionMap.putAll(tableauCardLayout);

        Map<CardView, Point> stockCardLayout = computeStockCardLayout(game);
        positionMap.putAll(stockCardLayout);
        return positionMap;
    }

    private void computeScreenSize() {
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mScreenHeight = ScreenUtil.getScreenHeight(this);
    }

    private float getCardHeight() {
        return mUiScreenOrientation.getCardHeight();
    }

    private float getCardWidth() {
        return mUiScreenOrientation.getCardWidth();
    }

    /**
     * Pushes the sizes into CardView's static setters truncated to whole pixels, so a width of
     * 87.6 becomes 87.
     */
    private void computeSizes() {
        CardView.setCardWidth((int) getCardWidth());
        CardView.setCardHeight((int) getCardHeight());
    }

    /**
     * Offsets are adjusted for the whole game before any start position or vertical step is read.
     */
    private LinkedHashMap<CardView, Point> computeTableauCardLayout(Calvenex game, MoveAction.Position from, int fromIndex) {
        mCardLayoutStrategy.adjustTableauOffset(game);

        LinkedHashMap<CardView, Point> positionMap = new LinkedHashMap<>();

        for (int i = 0; i < 7; ++i) {
            Point p = mCardLayoutStrategy.getTableauStartPosition(i);
            ArrayList<Card> tableau = game.tableau(i);

            for (int j = 0; j < tableau.size(); ++j) {
                Card card = tableau.get(j);

                CardView cardView = mCardViewHashMap.get(card);
                // Copying p keeps each card's point fixed while p itself advances to the next
                // card.
                Point offsetPoint = new Point(p.x, p.y);
                // Calling bringToFront in pile order leaves deeper cards above shallower ones, and
                // later columns above earlier ones.
                cardView.bringToFront();
                positionMap.put(cardView, offsetPoint);

                // The step depends on whether the card is face up; with a start y of 100 and a
                // step of 20, the next card sits at y 120.
                p.y += mCardLayoutStrategy.getTableauVerticalOffset(i, card.isFaceUp());
                // group 1: tableau
                mCardToGroup.put(card, 1);
                mCardToIndex.put(card, j);
            }
        }
        return positionMap;
    }

    /**
     * Every stock card gets the same point, and bringing each one to the front in list order
     * leaves the last card in the list on top.
     */
    private LinkedHashMap<CardView, Point> computeStockCardLayout(Calvenex game) {
        ArrayList<Card> stock = game.stock();
        LinkedHashMap<CardView, Point> positionMap = new LinkedHashMap<>();
        Point pstock;
        for (int i = 0; i < stock.size(); ++i) {
            Card card = stock.get(i);

            CardView cardView = mCardViewHashMap.get(card);
            pstock = mCardLayoutStrategy.getStockPosition();

            cardView.bringToFront();
            positionMap.put(cardView, pstock);

            // group 3: stock
            mCardToGroup.put(card, 3);
            mCardToIndex.put(card, i);
        }
        return positionMap;
    }

    private void updateGameView(MoveInfo moveInfo, AnimatorEnum animatorEnum, MoveAction.Position from,
                                int fromIndex, int fromExtra) {
        computeCardLayout(mGame, moveInfo, animatorEnum, from, fromIndex, fromExtra);
    }

    /**
     * Turns each target point into a translation measured from the view's current X and Y, so a
     * view at x 40 with a target x of 200 gets translationX 160. Because getX already includes any
     * existing translation, the view lands exactly on the target only while that translation is
     * zero.
     */
    public void animateMoveCard(Map<CardView, Point> moveCardViewLayoutPoint) {
        LinkedHashMap<View, PointF> listNeedTransformationToDestination = new LinkedHashMap<>();
        for (Map.Entry<CardView, Point> entry : moveCardViewLayoutPoint.entrySet()) {
            Point p = entry.getValue();
            View v = entry.getKey();
            float movedX = (p.x - v.getX());
            float movedY = (p.y - v.getY());
            listNeedTransformationToDestination.put(v, new PointF(movedX, movedY));
        }
        if (!listNeedTransformationToDestination.isEmpty()) {
            for (Map.Entry<View, PointF> entry : listNeedTransformationToDestination.entrySet()) {
                View v = entry.getKey();
                PointF p = entry.getValue();
                v.setTranslationX(p.x);
                v.setTranslationY(p.y);
            }
        }
    }

    /**
     * Applies the points at once through animateMoveCard, with no timed animation.
     */
    private void animateMove(MoveInfo moveInfo, AnimatorEnum anim, Map<CardView, Point> positionMap, MoveAction.Position from, int fromExtra) {
        animateMoveCard(positionMap);
    }

    /**
     * Maps each placeholder to its slot: the stock placeholder to the strategy's stock position,
     * and the tableau and foundation placeholders to their start positions.
     */
    private LinkedHashMap<CardView, Point> computeBottomCardLayout() {
        LinkedHashMap<CardView, Point> positionMap = new LinkedHashMap<>();

        positionMap.put(mBottomStock, getStockCardLayoutPosition());
        for (int i = 0; i < 7; ++i) {
            positionMap.put(mBottomTableaux[i], mCardLayoutStrategy.getTableauStartPosition(i));
        }

        for (int i = 0; i < 4; ++i) {
            positionMap.put(mBottomFoundations[i], mCardLayoutStrategy.getFoundationStartPosition(i));
        }
        return positionMap;
    }

    private Point getStockCardLayoutPosition() {
        return mCardLayoutStrategy.getStockPosition();
    }

    /**
     * Sizes the remaining-stock label to 30% of card width by 18.75% of card height and places it
     * in the bottom-right corner of the stock slot. With a 100 by 160 card, the label is 30 by 30
     * with an inset of 5, so it sits at p.x plus 65 and p.y plus 125.
     */
    private void updateStockRemainPosition(Point p) {
        float cardWidth = getCardWidth();
        float cardHeight = getCardHeight();

        int width = (int) (cardWidth * 0.30f);
        int height = (int) (cardHeight * 0.1875f);

        float offsetX = cardWidth * 0.05f;
        mTvStockRemain.setX(p.x + cardWidth - width - offsetX);

        float offsetY = cardWidth * 0.05f;
        mTvStockRemain.setY(p.y + cardHeight - height - offsetY);

        // Writing width and height back through setLayoutParams makes the label lay out again at
        // the new size.
        ViewGroup.LayoutParams layoutParams = mTvStockRemain.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mTvStockRemain.setLayoutParams(layoutParams);
    }
}
