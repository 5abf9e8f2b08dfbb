/*
 * Lays out and animates every card of a solitaire game inside one frame layout. After initialize
 * supplies the game and subscribes to the event hub, setLayoutSize computes card and pile
 * geometry. On the first pass it creates twelve placeholder views plus one CardView per card, and
 * on later passes it resizes them. Each move rebuilds a full target map from the game's tableau,
 * stock, waste and foundation lists, recording each card's pile code and index for the
 * CardPositionProvider queries. It then either snaps views to their targets or runs slide and flip
 * animators together, notifying the move listener when they finish.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.BannerAds;

import anim.AnimationUtils;

import event.GameEventHub;
import event.GameEvents;

import layout.CardLayout;
import layout.PileLayout;

import listener.TranslationEndListener;

import move.MoveType;

import render.CardRenderer;

import settings.LayoutSettings;

import state.CardState;

import utils.DeviceUtils;
import utils.DimenUtils;

public class CardDesktopDisplay extends FrameLayout implements CardView.CardPositionProvider {

    /**
     * Shared by every slide animator built here, so all card slides ease out the same way.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * False until the first updateCardLayout creates the views; after that, layout passes only
     * resize them.
     */
    boolean layoutReady;

    private CardLayout cardLayout;

    private PileLayout pileLayout;

    private Calvenex game;

    private float viewWidth;

    private float viewHeight;

    TextView stockRemainView;

    private CardView stockView;

    private CardView[] tableauViews;

    private CardView[] foundationViews;

    /**
     * -1 means no override, so getMarginYStart computes the top margin from the banner setting;
     * any other value is used as is.
     */
    private int marginYOverride;

    /**
     * One view per model card, filled by addCardViews, which skips cards that already have a view,
     * so a card keeps the same view across layout passes.
     */
    private HashMap<Card, CardView> cardViews;

    private GameEvents eventBus;

    /**
     * Held in fields so onDetachedFromWindow can remove the same listener instances that
     * initialize added.
     */
    private final GameEvents.Listener<GameEvents.StateEvent> stateListener = event -> onGameStateEvent(event);

    private final GameEvents.Listener<GameEvents.MoveEvent> moveListener = event -> onMoveEvent(event);

    private final GameEvents.Listener<GameEvents.RefreshEvent> refreshListener = event -> onRefreshEvent(event);

    /**
     * Pile code per card, written by the layout passes: 0 foundation, 1 tableau, 2 waste, 3 stock.
     */
    private Map<Card, Integer> pileTypes = new HashMap<>(52);

    /**
     * Position of each card within its pile, written by the same layout passes; both maps are read
     * back through the CardPositionProvider methods.
     */
    private Map<Card, Integer> cardIndexes = new HashMap<>(52);

    /**
     * A state change refreshes each card's style and also reloads the renderer before redrawing,
     * while a move event only refreshes styles and a refresh event only reloads.
     */
    private void onGameStateEvent(GameEvents.StateEvent event) {
        refreshCardViews();
        invalidateAll();
    }

    private void onMoveEvent(GameEvents.MoveEvent event) {
        refreshCardViews();
    }

    private void onRefreshEvent(GameEvents.RefreshEvent event) {
        invalidateAll();
    }

    public interface CardMoveListener {

        void onCardMoved(MoveInfo move, MoveAction.Position dragState, int flags);
    }

    private CardMoveListener cardMoveListener;

    /**
     * Requires initialize to have allocated the arrays and map, and initLayout to have produced
     * card sizes; placeholders are added before cards so the cards draw above them.
     */
    private void reset(Calvenex game) {
        // 创建加牌堆、牌桌和牌堆地基的占位视图
        createCardViews();
        // 为游戏中的所有卡牌创建视图
        addAllCards(game);
    }

    private void invalidateAll() {
        // The shared renderer is reloaded first so the redraws posted next use its reloaded state;
        // postInvalidate also allows this to run off the UI thread.
        CardRenderer.getInstance(getContext()).reload();
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView cardView = entry.getValue();
            cardView.postInvalidate();
        }
    }

    public PointF getFoundationPosition(int i) {
        return pileLayout.getFoundationPosition(i);
    }

    public void setOnCardMoveListener(CardMoveListener cardMoveListener) {
        this.cardMoveListener = cardMoveListener;
    }

    public void setMarginY(int yMargin) {
        marginYOverride = yMargin;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listeners added in initialize, which relies on initialize having set
        // eventBus before the view is detached.
        super.onDetachedFromWindow();
        eventBus.removeStateListener(stateListener);
        eventBus.removeMoveListener(moveListener);
        eventBus.removeRefreshListener(refreshListener);
    }

    private int getBannerHeight() {
        if (DeviceUtils.showsBanner(getContext())) {
            return BannerAds.getHeight();
        } else {
            return 0;
        }
    }

    public CardView getCardView(Card card) {
        return cardViews.get(card);
    }

    @Override
    public int getPileType(Card card) {
        // Unboxes the stored Integer, so asking about a card that no layout pass has placed yet
        // throws NullPointerException; getCardIndex has the same precondition.
        return pileTypes.get(card);
    }

    @Override
    public int getCardIndex(Card card) {
        return cardIndexes.get(card);
    }

    @Override
    public int getStockSize() {
        return game.getStock().size();
    }

    @Override
    public int getWasteSize() {
        return game.getWaste().size();
    }

    private void resizeView(CardView cardView, int width, int height) {
        // Changes only the size, through the view's existing layout params, which addView supplies
        // when the child is added to this layout.
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.width = width;
        params.height = height;
        cardView.setLayoutParams(params);
    }

    private float getCardHeight() {
        return cardLayout.getCardHeight();
    }

    private float getCardWidth() {
        return cardLayout.getCardWidth();
    }

    private float getMarginXStart() {
        return cardLayout.getMarginXStart();
    }

    private int getMarginYStart() {
        // With a banner shown, the top margin is the sum of three dimension resources; without a
        // banner, a single resource is used.
        if (marginYOverride != -1) {
            return marginYOverride;
        } else {
            return DeviceUtils.showsBanner(getContext())
                    ? DimenUtils.getDimen(getContext(), R.dimen.dp_20) + DimenUtils.getDimen(getContext(), R.dimen.dp_35) + DimenUtils.getDimen(getContext(), R.dimen.dp_7)
                    : DimenUtils.getDimen(getContext(), R.dimen.dp_5);
        }
    }

    private PointF getStockCardLayoutPosition() {
        return pileLayout.getStockPosition();
    }

    /**
     * Puts the remaining-count label at the stock placeholder's position; does nothing when
     * initialize ran without hasRemain.
     */
    private void positionStockRemain(PointF position) {
        if (stockRemainView != null) {
            stockRemainView.setX(position.x);
            stockRemainView.setY(position.y);
        }
    }

    public CardDesktopDisplay(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private List<Animator> moveAnimators;

    public CardDesktopDisplay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts with no margin override and no views; initialize and then setLayoutSize must
        // follow before anything is drawn.
        marginYOverride = -1;
        layoutReady = false;

        moveAnimators = new ArrayList<>(2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every touch for this container, so child card views never receive
        // touch events, and onTouchEvent then consumes them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void addCardViews(List<Card> cards) {
        for (Card card : cards) {
            if (!cardViews.containsKey(card)) {
                // Each new view starts at 0,0 with the current card size and this display as its
                // position provider; the layout pass places it later.
                CardView cardView = new CardView(card,
                        0,
                        0,
                        getCardWidth(),
                        getCardHeight(),
                        getContext(),
                        this);
                cardView.init();
                cardViews.put(card, cardView);
                addView(cardView);
            }
        }
    }

    /**
     * Builds twelve placeholders, one stock, seven tableau and four foundation slots, each laid
     * out at card size at the origin before being added.
     */
    private void createCardViews() {
        stockView = new CardView(Card.Type.TYPE_STOCK,
                getCardWidth(),
                getCardHeight(),
                getContext());
        stockView.init();

        List<CardView> layoutCardViews = new ArrayList<>();
        layoutCardViews.add(stockView);
        // 创建牌桌
        for (int i = 0; i < 7; i++) {
            tableauViews[i] = new CardView(Card.Type.TYPE_EMPTY, getCardWidth(), getCardHeight(), getContext());
            tableauViews[i].init();
            layoutCardViews.add(tableauViews[i]);
        }
        // 创建牌堆
        for (int i = 0; i < 4; i++) {
            foundationViews[i] = new CardView(Card.Type.TYPE_FOUNDATION,
                    getCardWidth(),
                    getCardHeight(),
                    getContext());
            foundationViews[i].init();
            layoutCardViews.add(foundationViews[i]);
        }

        for (CardView cardView : layoutCardViews) {
            cardView.layout(0, 0, (int) getCardWidth(), (int) getCardHeight());
            addView(cardView);
        }
    }

    /**
     * This order only decides view creation and initial stacking; the bringToFront calls in each
     * layout pass set the final drawing order.
     */
    private void addAllCards(Calvenex game) {
        // 放入加牌堆
        addCardViews(game.getStock());
        // 放入弃牌堆
        addCardViews(game.getWaste());
        // 放入牌桌
        for (int i = 0; i < 7; i++) {
            addCardViews(game.getTableau(i));
        }
        // 放入牌堆地基
        for (int i = 0; i < 4; i++) {
            addCardViews(game.getFoundation(i));
        }
    }

    private void updateCardLayout() {
        Log.d("hhh", "CardDesktopDisplay updateCardLayout");
        // Each call recomputes geometry from the stored size, then either creates the views once
        // or resizes all placeholders and card views to the new card size.
        initLayout();

        if (!layoutReady) {
            layoutReady = true;
            reset(game);
        } else {
            // 把卡牌大小设置为当前布局尺寸值
            resizeView(stockView, (int) getCardWidth(), (int) getCardHeight());
            for (CardView cardView : tableauViews) {
                resizeView(cardView, (int) getCardWidth(), (int) getCardHeight());
            }
            for (CardView cardView : foundationViews) {
                resizeView(cardView, (int) getCardWidth(), (int) getCardHeight());
            }
            for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
                CardView cardView = entry.getValue();
                resizeView(cardView, (int) getCardWidth(), (int) getCardHeight());
            }
        }

        LinkedHashMap<CardView, PointF> layout = computeTargetPositions();
        // Placeholder targets are applied with the preview move type, which snaps or animates
        // depending on that type's duration.
        Animator moveAnimator = applyLayout(MoveType.PREVIEW, layout);
        if (moveAnimator != null) {
            moveAnimator.start();
        }
        // The count label follows the stock placeholder's target, not its current position, so it
        // lands where the stock ends up.
        positionStockRemain(layout.get(stockView));

        // An empty preview move, with no drag position and index -1, runs a full layout of every
        // card so the cards follow the new geometry.
        dispatchMove(MoveInfo.empty(), MoveType.PREVIEW, MoveAction.Position.POS_NONE, -1, 0);
    }

    /**
     * Stock and tableau points are copied into new PointF objects, while foundation points are
     * stored exactly as the pile layout returns them.
     */
    private LinkedHashMap<CardView, PointF> computeTargetPositions() {
        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        // 放置加牌堆视图
        PointF p = getStockCardLayoutPosition();
        layout.put(stockView, new PointF(p.x, p.y));
        // 放置牌桌视图
        for (int i = 0; i < 7; i++) {
            p = pileLayout.getTableauPosition(i);
            layout.put(tableauViews[i], new PointF(p.x, p.y));
        }
        // 放置牌堆地基视图
        for (int i = 0; i < 4; i++) {
            layout.put(foundationViews[i], pileLayout.getFoundationPosition(i));
        }
        return layout;
    }

    private void dispatchMove(MoveInfo move, MoveType type, MoveAction.Position dragState, int index, int flags) {
        performMove(game, move, type, dragState, index, flags);
    }

    private void performMove(Calvenex game, MoveInfo move, MoveType type, MoveAction.Position dragState, int index, int flags) {
        // Builds targets for all cards first, so the bringToFront calls below run after the layout
        // pass and leave the moved cards on top.
        LinkedHashMap<CardView, PointF> layout = buildFullLayout(game, dragState, index);

        // The moved cards are made visible and raised above every other view so they slide over
        // the piles.
        for (Card card : move.getCards()) {
            CardView cardView = cardViews.get(card);
            cardView.setVisibility(VISIBLE);
            cardView.bringToFront();
            cardView.postInvalidate();
        }

        // The field is reused across moves, so it is cleared to drop the animators from the
        // previous call.
        moveAnimators.clear();

        // Only real moves and undos get flip animators for the cards in game.getCardStates; other
        // move types just redraw those cards.
        if (MoveType.MOVE.equals(type) || MoveType.UNDO_MOVE.equals(type)) {
            Animator wasteAnimator = buildWasteAnimator();
            if (wasteAnimator != null) {
                moveAnimators.add(wasteAnimator);
            }
        } else {
            invalidateWaste();
        }

        // 构建移动动画
        Animator moveAnimator = applyLayout(type, layout);
        if (moveAnimator != null) {
            moveAnimators.add(moveAnimator);
        }

        // The listener fires when the combined set ends; if neither flips nor slides were needed,
        // no set is started and onCardMoved is not called for this move.
        if (moveAnimators.size() > 0) {
            AnimatorSet moveAmimatorSet = new AnimatorSet();
            moveAmimatorSet.playTogether(moveAnimators);
            moveAmimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cardMoveListener != null) {
                        cardMoveListener.onCardMoved(move, dragState, flags);
                    }
                }
            });
            moveAmimatorSet.start();
        }
    }

    private Animator applyLayout(MoveType type, Map<CardView, PointF> layout) {
        // A positive duration builds a slide animator that the caller must start; zero or less
        // moves the views at once and returns null.
        if (type.getDuration() > 0) {
            return buildMoveAnimator(type.getDuration(), layout);
        } else {
            for (Map.Entry<CardView, PointF> entry : layout.entrySet()) {
                PointF target = entry.getValue();
                View view = entry.getKey();
                if ((int) target.x != view.getX() || (int) target.y != view.getY()) {
                    view.setX(target.x);
                    view.setY(target.y);
                }
            }
        }
        return null;
    }

    /**
     * The int argument is used as the duration in milliseconds for every slide.
     */
    public Animator buildMoveAnimator(int type, final Map<CardView, PointF> layout) {
        Map<View, PointF> moves = new LinkedHashMap<>();
        for (Map.Entry<CardView, PointF> entry : layout.entrySet()) {
            final PointF target = entry.getValue();
            final View view = entry.getKey();
            int width = view.getWidth();
            int height = view.getHeight();

            // Views already at the target need no animator.
            if (target.x == view.getX() && target.y == view.getY()) {
                continue;
            }

            // A view with no size yet is laid out directly at the target, keeping its zero size,
            // instead of being animated.
            if (width == 0 || height == 0) {
                int left = (int) target.x;
                int top = (int) target.y;
                view.layout(left, top, (int) (target.x + width), (int) (target.y + height));
                continue;
            }

            // A card already heading to this exact target is skipped, so a repeated pass does not
            // restart a running slide.
            if (view instanceof CardView
                    && ((CardView) view).getTargetPoint().equals(target)) {
                continue;
            }

            // A running slide toward an older target is cancelled before the new target is
            // recorded, so only one animator drives a card at a time.
            if (view instanceof CardView) {
                Animator previousAnimator = ((CardView) view).getAnimator();
                if (previousAnimator != null && previousAnimator.isRunning()) {
                    previousAnimator.cancel();
                    ((CardView) view).setAnimator(null);
                }
                ((CardView) view).setTargetPoint(target.x, target.y);
            }
            // Stores the offset from the current position, not the target: a card at x 100 moving
            // to 160 gets 60, and its translation runs from 0 to 60.
            moves.put(view, new PointF(target.x - view.getX(), target.y - view.getY()));
        }

        if (moves.isEmpty()) {
            return null;
        }

        List<Animator> moveAnimators = new ArrayList<>();
        for (Map.Entry entry : moves.entrySet()) {
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            moveAnimators.add(va);
            View view = (View) entry.getKey();
            PointF target = (PointF) entry.getValue();
            if (view instanceof CardView) {
                ((CardView) view).setAnimator(va);
            }
            va.setInterpolator(decelerateInterpolator);
            va.setDuration(type);
            // Each frame sets the translation to the offset times the eased fraction, so at
            // fraction 0.5 the card in that example sits 30 pixels along.
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    view.setTranslationX(target.x * fraction);
                    view.setTranslationY(target.y * fraction);
                }
            });
            va.addListener(new TranslationEndListener(view));
        }

        Animator moveAnimator = null;
        if (moveAnimators.size() > 0) {
            moveAnimator = new AnimatorSet();
            ((AnimatorSet) moveAnimator).playTogether(moveAnimators);
        }
        return moveAnimator;
    }

    private List<Animator> wasteAnimators = new ArrayList<>();

    /**
     * Builds one flip animator per entry in game.getCardStates, passing the model card's face-up
     * flag to AnimationUtils.createFlipAnimator; all of them play together.
     */
    private Animator buildWasteAnimator() {
        // Cleared on each call because the list is a field reused across moves.
        wasteAnimators.clear();

        for (CardState state : game.getCardStates()) {
            Card card = state.getCard();
            CardView cardView = cardViews.get(card);
            cardView.invalidate();

            Animator waste = AnimationUtils.createFlipAnimator(cardView, card.isFaceUp());
            wasteAnimators.add(waste);
        }

        if (wasteAnimators.size() > 0) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(wasteAnimators);
            return set;
        } else {
            return null;
        }
    }

    private void invalidateWaste() {
        for (CardState state : game.getCardStates()) {
            Card card = state.getCard();
            cardViews.get(card).invalidate();
        }
    }

    /**
     * Default waste layout: every card below the top three stacks at slot 0, and the top three fan
     * across slots 0, 1 and 2. With five cards, cards 0 and 1 go to slot 0 and cards 2, 3 and 4 go
     * to slots 0, 1 and 2.
     */
    private LinkedHashMap<CardView, PointF> layoutWaste(Calvenex game, MoveAction.Position drag) {
        if (LayoutSettings.isWasteAlignedEnd()) {
            return layoutWasteCompact(game, drag);
        }

        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        ArrayList<Card> waste = game.getWaste();
        PointF[] position = pileLayout.getWastePositions();

        int backupCount = 0;
        int dropCount = 0;

        if (!waste.isEmpty()) {
            // Negative when there are fewer than three cards, which skips the stacking loop;
            // dropCount is then clamped to 0.
            backupCount = waste.size() - 3;
            for (int i=0; i<backupCount; i++) {
                Card c = waste.get(i);
                CardView cv = cardViews.get(c);
                cv.bringToFront();
                layout.put(cv, position[0]);
                pileTypes.put(c, 2);
                cardIndexes.put(c, i);
            }

            dropCount = backupCount >= 0 ? backupCount : 0;

            // Capped at the waste size, so two cards fill slots 0 and 1 only.
            int showCount = 3;
            if (showCount > waste.size()) {
                showCount = waste.size();
            }
            for (int i=0; i<showCount; i++) {
                if (dropCount < 0 || dropCount >= waste.size()) {
                    break;
                }
                Card c = waste.get(dropCount);
                CardView cv = cardViews.get(c);
                cv.bringToFront();
                layout.put(cv, position[i]);
                pileTypes.put(c, 2);
                cardIndexes.put(c, dropCount);
                dropCount++;
            }
        }

        return layout;
    }

    /**
     * End-aligned variant: the shown cards fill the last slots, so two cards take slots 1 and 2
     * (startIndex 1) and a single card takes slot 2.
     */
    private LinkedHashMap<CardView, PointF> layoutWasteCompact(Calvenex game, MoveAction.Position drag) {
        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        ArrayList<Card> waste = game.getWaste();
        PointF[] position = pileLayout.getWastePositions();

        int backupCount = 0;
        int dropCount = 0;

        if (!waste.isEmpty()) {
            int oldWasteSize = waste.size();
            backupCount = oldWasteSize - 3;
            for (int i=0; i<backupCount; i++) {
                Card c = waste.get(i);
                CardView cv = cardViews.get(c);
                cv.bringToFront();
                layout.put(cv, position[0]);
                pileTypes.put(c, 2);
                cardIndexes.put(c, i);
            }

            dropCount = backupCount >= 0 ? backupCount : 0;

            int showCount = 3;
            int startIndex = 3 - Math.min(oldWasteSize, 3);
            for (int i=startIndex; i<startIndex+showCount; i++) {
                // The size check breaks before slot 3 is read: with two cards, dropCount reaches 2
                // exactly when i reaches 3.
                if (dropCount < 0 || dropCount >= waste.size()) {
                    break;
                }
                Card c = waste.get(dropCount);
                CardView cv = cardViews.get(c);
                cv.bringToFront();
                layout.put(cv, position[i]);
                pileTypes.put(c, 2);
                cardIndexes.put(c, dropCount);
                dropCount++;
            }
        }

        return layout;
    }

    /**
     * Every stock card gets the same integer-truncated stock position, and bringToFront in list
     * order leaves the last card on top.
     */
    private LinkedHashMap<CardView, PointF> layoutStock(Calvenex game) {
        ArrayList<Card> cards = game.getStock();
        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        for (int i = 0; i < cards.size(); i++) {
            Card c = cards.get(i);
            CardView cv = cardViews.get(c);
            PointF position = pileLayout.getStockPosition();
            PointF p = new PointF((int) position.x, (int) position.y);
            cv.bringToFront();
            layout.put(cv, p);
            pileTypes.put(c, 3);
            cardIndexes.put(c, i);
        }
        return layout;
    }

    /**
     * All cards of one foundation share one point, with later cards raised above earlier ones, so
     * only the top card shows.
     */
    private LinkedHashMap<CardView, PointF> layoutFoundations(Calvenex game, MoveAction.Position drag, int index) {
        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        for (int i=0; i<4; i++) {
            ArrayList<Card> cards = game.getFoundation(i);
            PointF position = pileLayout.getFoundationPosition(i);
            for (int j = 0; j < cards.size(); j++) {
                Card c = cards.get(j);
                CardView cv = cardViews.get(c);
                cv.bringToFront();
                layout.put(cv, position);
                pileTypes.put(c, 0);
                cardIndexes.put(c, j);
            }
        }
        return layout;
    }

    private LinkedHashMap<CardView, PointF> layoutTableau(Calvenex game, MoveAction.Position drag, int index) {
        // measureTableau runs first so the per-pile offsets read below match the current game.
        pileLayout.measureTableau(game);

        LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();
        for (int i=0; i<7; i++) {
            PointF position = pileLayout.getTableauPosition(i);
            ArrayList<Card> cards = game.getTableau(i);
            for (int j=0; j<cards.size(); j++) {
                Card c = cards.get(j);
                CardView cv = cardViews.get(c);
                // Each card takes a copy of the running point, then the point moves down by the
                // face-up or face-down offset: two face-down cards and one face-up card land at y,
                // y+d and y+2d, where d is the face-down offset.
                PointF p = new PointF(position.x, position.y);
                cv.bringToFront();
                layout.put(cv, p);
                position.y += pileLayout.getTableauOffset(i, c.isFaceUp());
                pileTypes.put(c, 1);
                cardIndexes.put(c, j);
            }
        }
        return layout;
    }

    /**
     * The passes run in tableau, stock, waste, foundation order, and each calls bringToFront, so
     * foundation cards end up drawn above the rest; the pile code and index maps are rewritten for
     * every card in the game's piles.
     */
    private LinkedHashMap<CardView, PointF> buildFullLayout(Calvenex game, MoveAction.Position drag, int index) {
        final LinkedHashMap<CardView, PointF> layout = new LinkedHashMap<>();

        layout.putAll(layoutTableau(game, drag, index));

        layout.putAll(layoutStock(game));

        layout.putAll(layoutWaste(game, drag));

        layout.putAll(layoutFoundations(game, drag, index));

        return layout;
    }

    private int layoutCount;

    private void updateDisplaySize() {
        // These are static setters, so the sizes apply to every CardView, not only to this
        // display's views.
        CardView.setDisplayCardWidth((int) getCardWidth());
        CardView.setDisplayCardHeight((int) getCardHeight());
    }

    private void initLayout() {
        // Must run before any card view is created or resized, since getCardWidth and
        // getCardHeight read the CardLayout built here.
        cardLayout = CardLayout.create(viewWidth,
                viewHeight,
                getMarginYStart(),
                0,
                0,
                0,
                layoutCount);
        cardLayout.compute();

        pileLayout = PileLayout.create(cardLayout, false);
        pileLayout.update(cardLayout);

        updateDisplaySize();
    }

    /**
     * Restores each view's horizontal scale to 1 and its face state from its model card, then
     * redraws it, so the views match the model again.
     */
    public void resetCards() {
        for (CardView cv : cardViews.values()) {
            cv.setScaleX(1);
            cv.setFaceUp(cv.getCard().isFaceUp());
            cv.invalidate();
        }
    }

    /**
     * Stores the new size and recomputes the whole layout at once; initialize must have run before
     * the first call.
     */
    public void setLayoutSize(int layoutCount, int viewWidth, int viewHeight) {
        this.layoutCount = layoutCount;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        updateCardLayout();
    }

    public void setStockRemain(int value) {
        if (stockRemainView != null) {
            // Zero or negative hides the label; nothing happens when no label was inflated.
            if (value > 0) {
                stockRemainView.setVisibility(VISIBLE);
                stockRemainView.setText(String.valueOf(value));
            } else {
                stockRemainView.setVisibility(INVISIBLE);
            }
        }
    }

    public PointF getStockPoint() {
        return pileLayout.getStockPosition();
    }

    // 计算牌桌上指定牌的位置
    public PointF getTableauPosition(int id, int showCount, int activeCount) {
        // Starts at the pile's base point and adds showCount face-down offsets, then activeCount
        // face-up offsets: 2 and 1 give y plus two face-down offsets plus one face-up offset.
        PointF position = pileLayout.getTableauPosition(id);
        for (int i = 0; i < showCount; i++) {
            position.y += pileLayout.getTableauOffset(id, false);
        }
        for (int i = 0; i < activeCount; i++) {
            position.y += pileLayout.getTableauOffset(id, true);
        }
        return position;
    }

    /**
     * Maps a waste index to a slot. Every card below the top three goes to slot 0, the top card to
     * slot 2 and the one under it to slot 1. With size 5, index 4 gives slot 2, 3 gives slot 1 and
     * 2 gives slot 0; with size 2, index 1 gives slot 2 and index 0 gives slot 1.
     */
    public PointF getWastePosition(int index, int size) {
        PointF[] position = pileLayout.getWastePositions();
        if (size > 3 && index < size - 3) {
            return position[0];
        } else {
            if (index == size - 1) {
                return position[2];
            } else if (index == size - 2) {
                return position[1];
            } else {
                return position[0];
            }
        }
    }

    /**
     * Must be called before setLayoutSize: it allocates the placeholder arrays and the card map
     * that the first layout fills, and subscribes the three event listeners.
     */
    public void initialize(Calvenex game, boolean hasRemain) {
        Log.d("hhh", "CardDesktopDisplay init, showStockRemain: " + hasRemain);
        this.game = game;
        foundationViews = new CardView[4];
        tableauViews = new CardView[7];
        cardViews = new HashMap<Card, CardView>();

        eventBus = GameEventHub.get(getContext());
        eventBus.addStateListener(stateListener);
        eventBus.addMoveListener(moveListener);
        eventBus.addRefreshListener(refreshListener);

        if (hasRemain) {
            // Inflated with this view as parent only to get layout params, then added to the root
            // view rather than to this layout.
            stockRemainView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ui2_view_stock_remain, this, false);
            ViewGroup rootView = (ViewGroup) getRootView();
            rootView.addView(stockRemainView);
        }
    }

    private void refreshCardViews() {
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView cardView = entry.getValue();
            // refreshStyle comes before postInvalidate so the redraw uses the updated style.
            cardView.refreshStyle();
            cardView.postInvalidate();
        }
    }
}
