/*
 * Turns touch events on card views into press, drag and release callbacks on the game activity.
 * onTouch first screens out touches that may not pick up a card: during animations or touch locks,
 * on empty or foundation slots, on face-down cards outside the stock, or on any waste or
 * foundation card except the top one. It then sends down, move and up/cancel events to private
 * handlers. Those handlers share the last raw pointer position and the accumulated movement, so
 * moves depend on a down having reset them first.
 */
package com.calvenex.game.solitaire.ui.game.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.Map;

public class DragTouchListener implements View.OnTouchListener {

    private int[] offset;

    private CalvenexActivity activity;

    /**
     * Raw screen coordinates of the previous event; each move measures its delta from these, so
     * every handled event must update them.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Sum of absolute movement on each axis since the last down, used to tell a drag from a tap;
     * moving right 10 px then left 10 px gives 20, not 0.
     */
    private float totalDx;
    private float totalDy;


    public DragTouchListener(CalvenexActivity activity) {
        offset = new int[]{0, 0};
        lastRawX = 0;
        lastRawY = 0;
        totalDx = 0;
        totalDy = 0;
        this.activity = activity;
    }

    /**
     * Returning true consumes the down, which is what lets the later move and up events reach this
     * listener.
     */
    private boolean onTouchDown(View v, MotionEvent event) {

        activity.onCardPressed();
        offset[0] = (int) event.getRawX() - v.getLeft();
        offset[1] = (int) (event.getRawY() - v.getTop());
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        totalDx = 0;
        totalDy = 0;

        return true;
    }

    /**
     * The final delta is added to the totals, and the gesture counts as a drag if either axis
     * exceeds 20% of the view height; for a 150 px card the threshold is 30 px, so 31 px of total
     * travel is a drag.
     */
    private boolean onTouchUp(View v, MotionEvent event) {

        float x = (int) event.getRawX();
        float y = (int) event.getRawY();
        float dx = x - lastRawX;
        float dy = y - lastRawY;
        lastRawX = x;
        lastRawY = y;
        totalDx += Math.abs(dx);
        totalDy += Math.abs(dy);

        int h = (int) (0.2f * v.getHeight());
        boolean isDrag = totalDx > h || totalDy > h;

        // 判断抬起点（x,y）是否在当前的view内
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        // getX/getY are relative to the view, so the release point is inside when both lie from
        // zero to the width or height, edges included.
        boolean containsUpPoint = true;
        if (eventX < 0 || eventX > v.getWidth() || eventY < 0 || eventY > v.getHeight()) {
            containsUpPoint = false;
        }

        return activity.onCardReleased((CardView) v, isDrag, containsUpPoint);

    }


    private boolean onTouchMove(View v, MotionEvent event) {

        // With dragging disabled the move is not consumed and the last position is left unchanged,
        // so the next allowed move's delta covers all the skipped distance.
        if (!activity.isDragEnabled()) {
            return false;
        }

        float x = (int) event.getRawX();
        float y = (int) event.getRawY();

        float dx = x - lastRawX;
        float dy = y - lastRawY;
        lastRawX = x;
        lastRawY = y;
        totalDx += Math.abs(dx);
        totalDy += Math.abs(dy);

        CardView current = (CardView) v;
        Card card = current.getCard();
        if (card == null) {
            return true;
        }

        Calvenex game = activity.getGame();
        ArrayList<Card> draggingCards = game.getStackFrom(card);

        // The new position is the current layout shifted by this event's delta only, so dragging
        // is incremental rather than measured from the press point.
        int left = (int) (v.getLeft() + dx);
        int top = (int) (v.getTop() + dy);

        final ArrayList<Card> waste = game.getWaste();

        if (draggingCards != null) {

            activity.onCardDragged();
            // A waste card moves alone; any other card moves together with the list returned by
            // getStackFrom, and a null list moves nothing.
            if (waste != null && waste.size() > 0 && waste.contains(current.getCard())) {

                v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                v.bringToFront();
                v.postInvalidate();

            } else {

                // Each card is placed below the first by the column spacing times its index; with
                // spacing 40 and top 300, the card at i = 2 lands at 380. Animating cards are
                // skipped but keep their index, so the gap remains.
                int col = game.findColumn(card);
                int c = draggingCards.size();
                for (int i = 0; i < c; i++) {
                    CardView cardView = activity.getCardView(draggingCards.get(i));
                    if (cardView.isInAnimation())
                        continue;

                    int l = left;
                    int t = top + activity.getCardSpacing(col) * i;
                    int r = l + cardView.getWidth();
                    int b = top + cardView.getHeight() + activity.getCardSpacing(col) * i;
                    cardView.layout(l, t, r, b);
                    // Bringing cards to front in list order leaves later cards drawn above earlier
                    // ones.
                    cardView.bringToFront();
                    cardView.postInvalidate();
                }
            }
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false passes the event on; the true returns below consume it so nothing else
        // reacts, yet no drag starts.
        if (!(v instanceof CardView) || activity.isAnimating() || activity.isTouchLocked()) {
            return false;
        }

        CardView current = (CardView) v;
        Card card = current.getCard();
        Calvenex game = activity.getGame();
        // A card that is still animating may only be touched if it belongs to the waste or the
        // stock.
        if (current.isInAnimation() && !game.getWaste().contains(card)
                && !game.getStock().contains(card)) {
            return false;
        }

        // A stock card is ignored while any stock card is still animating.
        if (current.getCardType() == Card.CardType.TYPE_STOCK) {
            ArrayList<Card> stock = activity.getGame().getStock();
            Map<Card, CardView> cardViews = activity.getCardViews();
            for (Card cardStock : stock) {
                CardView cardViewStock = cardViews.get(cardStock);
                if (cardViewStock.isInAnimation()) {
                    return true;
                }
            }
        }

        if (current.getCardType() == Card.CardType.TYPE_EMPTY
                || current.getCardType() == Card.CardType.TYPE_FOUNDATION) {
            return true;
        }

        // Face-down cards are blocked unless they are in the stock.
        if (card != null
                && !card.isFaceUp()
                && !activity.getGame().getStock().contains(card)) {

            return true;
        }

        ArrayList<Card> wastes = activity.getGame().getWaste();
        int wasteCard = wastes.size();
        if (!wastes.isEmpty()) {


            // Only the last, topmost waste card may be picked up.
            if (wastes.contains(card)) {
                if (!wastes.get(wasteCard - 1).equals(card)) {
                    return true;
                }
            }

        }

        for (ArrayList<Card> foundation : activity.getGame().getFoundations()) {

            if (foundation.contains(card)) {

                // 手指按住的只能是牌堆最上面的一张
                if (foundation.indexOf(card) != foundation.size() - 1) {
                    return true;
                }
            }

        }

        // ACTION_CANCEL is handled like ACTION_UP, so an interrupted gesture is still reported as
        // a release; other actions are consumed with no effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!wastes.isEmpty()) {

                    /* 如果手指按下的是waste中最上面的牌 */
                    if (wastes.contains(card)) {
                        if (wastes.get(wasteCard - 1).equals(card)) {
                            // A press on the top waste card that falls inside the redeal view's
                            // on-screen rectangle, edges included, is not taken as a drag.
                            ImageView redeal = activity.getRedealView();
                            int touchX = (int) event.getRawX();
                            int touchY = (int) event.getRawY();
                            int[] location = new int[2];
                            redeal.getLocationOnScreen(location);
                            int left = location[0];
                            int top = location[1];
                            int right = left + redeal.getMeasuredWidth();
                            int bottom = top + redeal.getMeasuredHeight();

                            // 点到翻牌区域 不可拖动
                            if (touchX >= left && touchX <= right) {
                                if (touchY >= top && touchY <= bottom)
                                    return false;
                            }

                            // A running animator on the top waste card is cancelled and detached
                            // before the press is recorded.
                            if (current.getAnimator() != null) {
                                if (current.getAnimator().isRunning()) {
                                    current.getAnimator().cancel();
                                    current.setAnimator(null);
                                }
                            }
                        }
                    }
                }
                return onTouchDown(v, event);
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(v, event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return onTouchUp(v, event);
        }

        return true;
    }
}
