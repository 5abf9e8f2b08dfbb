/*
 * Turns touches on card views into drag moves and release callbacks for the game activity. onTouch
 * first filters out touches that must not start any interaction: a won game, disabled input,
 * animating cards, empty or foundation slots, face-down cards outside the stock, and waste or
 * foundation cards that are not on top. It then sends ACTION_DOWN to onTouchBegin, ACTION_MOVE to
 * onTouchMove and ACTION_UP or ACTION_CANCEL to onTouchEnd. These three handlers share the last
 * raw position and the accumulated movement: begin resets them, move shifts views by each raw
 * delta, and end adds the final delta before deciding whether the gesture counts as a drag.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardViewTouchListener implements View.OnTouchListener {
    // last raw touch position and accumulated move distance
    private float mLastX = 0.0F;
    private float mLastY = 0.0F;
    private float mMoveX = 0.0F;
    private float mMoveY = 0.0F;
    // touch point coordinate
    private int[] mTouchStart = new int[]{0, 0};
    /**
     * Fraction of the card view height that the accumulated movement must exceed to count as a
     * drag; for a card 150 px high the threshold is 30 px.
     */
    private static final float THRESHOLD_MOVE_PERCENT = 0.2F;

    private CalvenexActivity mActivity;

    public CardViewTouchListener(CalvenexActivity activity) {
        this.mActivity = activity;
    }

    private boolean onTouchBegin(View view, MotionEvent event) {
        mActivity.onCardTouchDown();

        mTouchStart[0] = (int) event.getRawX() - view.getLeft();
        mTouchStart[1] = (int) (event.getRawY() - view.getTop());

        mLastX = event.getRawX();
        mLastY = event.getRawY();
        // Clearing the totals here makes each gesture's drag test start from zero rather than
        // carrying distance from the previous touch.
        mMoveX = 0.0F;
        mMoveY = 0.0F;
        return true;
    }

    private boolean onTouchEnd(View view, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        // The product is truncated by the int cast, so a 157 px high card gives 31.4, which
        // becomes 31.
        int threshold = (int) (view.getHeight() * THRESHOLD_MOVE_PERCENT);

        float rawDx = rawX - mLastX;
        float rawDy = touchY - mLastY;
        mLastX = (float) rawX;
        mLastY = (float) touchY;
        // Absolute values are summed, so moving 20 px right and 20 px back adds 40 px even though
        // the net displacement is zero.
        mMoveX += Math.abs(rawDx);

        mMoveY += Math.abs(rawDy);

        // Either axis alone passing the threshold is enough; with a threshold of 30, totals of 35
        // and 0 still mark the touch as dragged.
        boolean dragged = (mMoveX > threshold) || (mMoveY > threshold);
        // getX and getY are relative to the touched view, unlike the raw screen values above, so
        // this tests whether the finger lifted within the card's own bounds; touchY is reused here
        // for that local value.
        int touchX = (int) event.getX();
        touchY = (int) event.getY();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        boolean releasedInsideCard = (touchX >= 0) && (touchX <= viewWidth) && (touchY >= 0) && (touchY <= viewHeight);
        return mActivity.onTouchRelease((CardView) view, dragged, releasedInsideCard);
    }


    private boolean onTouchMove(View view, MotionEvent event) {
        if (!mActivity.isTouchMoveEnable()) {
            return false;
        }

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // The delta since the previous event is added to the view's current left and top, so the
        // card follows the finger step by step rather than jumping to an absolute point.
        float rawDx = rawX - mLastX;
        float rawDy = rawY - mLastY;

        mLastX = (float) rawX;
        mLastY = (float) rawY;

        mMoveX += Math.abs(rawDx);
        mMoveY += Math.abs(rawDy);
        // which card call onTouch event
        Card card = ((CardView) view).getCard();

        // A view without a card still consumes the move but nothing is repositioned.
        if (card == null) {
            return true;
        }
        //card sublist to move
        ArrayList<Card> dragCards = mActivity.getGame().cardListStartWithCard(card);
        // the new position(view coordinate system)
        int newX = (int) (rawDx + view.getLeft());
        int newY = (int) (rawDy + view.getTop());

        ArrayList<Card> wastes = mActivity.getGame().waste();
        if (dragCards != null) {
            mActivity.onTouchMove();
            // if card is in waste pile, just move the waste top card
            if ((wastes != null) && (wastes.size() > 0) && (wastes.contains(((CardView) (view)).getCard()))) {
                // new card offset coordinate system(view coordinate system)
                view.layout(newX, newY, newX + view.getWidth(), newY + view.getHeight());
                // bringToFront makes the dragged card draw above every sibling pile while it
                // moves.
                view.bringToFront();
                view.postInvalidate();
            }
            // otherwise move the card sequence
            else {
                // Each card in the dragged run sits below the touched card by the column's card
                // offset times its position in the run; with an offset of 40, the card at i = 2 is
                // laid out at newY + 80.
                int cardColumnIndex = mActivity.getGame().getCardColumnIndex(card);
                for (int i = 0; i < dragCards.size(); i++) {
                    // move card list from top to bottom
                    Card moveCard = dragCards.get(i);
                    CardView movedCardView = mActivity.findCardViewByCard(moveCard);
                    // Views that are already animating are skipped, so a running animation is not
                    // overridden by the drag layout.
                    if (!movedCardView.isMoving()) {
                        movedCardView.layout(newX, newY + mActivity.getCardOffset(cardColumnIndex) * i, newX + movedCardView.getWidth(), newY + movedCardView.getHeight() + mActivity.getCardOffset(cardColumnIndex) * i);
                        movedCardView.bringToFront();
                        movedCardView.postInvalidate();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        // Non-card views, a won game or disabled input return false, so the event is not consumed
        // here.
        if ((touchedView instanceof CardView) && !mActivity.isWon() && !mActivity.isDisableUserInput()) {
            CardView cardView = (CardView) touchedView;
            Card card = cardView.getCard();
            Calvenex game = mActivity.getGame();
            // ignore cards that are still animating, except waste and stock cards
            if ((cardView.isMoving()) && !game.waste().contains(card) && !game.stock().contains(card))
                return false;

            // ignore stock touches while a stock card is animating
            if (cardView.getCardType() == Card.Type.TYPE_STOCK) {
                // While any stock card's view is animating, stock touches are consumed without
                // starting a new action.
                Iterator iterator = mActivity.getGame().stock().iterator();
                Map<Card, CardView> cardViewMap = mActivity.getCardViewMap();
                while (iterator.hasNext()) {
                    if (cardViewMap.get((Card) iterator.next()).isMoving()) {
                        return true;
                    }
                }
            }

            // Empty slots and foundation slot views are consumed with no drag or release handling.
            if ((cardView.getCardType() == Card.Type.TYPE_EMPTY) || (cardView.getCardType() == Card.Type.TYPE_FOUNDATION)) {
                return true;
            }

            // if click a face-down card outside the stock, just return
            if ((card != null) && (!card.isFaceUp()) && !mActivity.getGame().stock().contains(card)) {
                return true;
            }

            ArrayList<Card> wastes = mActivity.getGame().waste();
            int wasteCount = wastes.size();
            // A waste card that is not the last element of the waste list is covered by the top
            // card and cannot be picked up.
            if ((!wastes.isEmpty()) && (wastes.contains(card)) && (!wastes.get(wasteCount - 1).equals(card))) {
                return true;
            }

            Iterator iterator1 = mActivity.getGame().getFoundation().iterator();
            while (iterator1.hasNext()) {
                List foundationCards = (List) iterator1.next();
                // Likewise only the last card of a foundation pile can be touched; cards below it
                // are consumed and ignored.
                if ((foundationCards.contains(card)) && (foundationCards.indexOf(card) != foundationCards.size() - 1)) {
                    return true;
                }
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // For the top waste card, a touch that lands on the stock bottom view returns
                    // false so this listener does not consume it; otherwise any running animator
                    // on the card is cancelled so the card can be grabbed immediately.
                    if ((!wastes.isEmpty()) && (wastes.contains(card)) && (wastes.get(wasteCount - 1).equals(card))) {
                        ImageView imageViewRefreshStock = mActivity.getStockBottomView();
                        int touchX = (int) motionEvent.getRawX();
                        int touchY = (int) motionEvent.getRawY();
                        int[] loc = new int[2];
                        // getLocationOnScreen gives screen coordinates, matching the raw touch
                        // coordinates it is compared with.
                        imageViewRefreshStock.getLocationOnScreen(loc);
                        int left = loc[0];
                        int top = loc[1];
                        int right = left + imageViewRefreshStock.getMeasuredWidth();
                        int bottom = top + imageViewRefreshStock.getMeasuredHeight();

                        // touch falls on the stock bottom view
                        if ((touchX >= left) && (touchX <= right) && (touchY >= top) && (touchY <= bottom))
                            return false;
                        else if ((cardView.getAnimator() != null) && (cardView.getAnimator().isRunning())) {
                            cardView.getAnimator().cancel();
                            cardView.setAnimator(null);
                        }
                    }
                    return onTouchBegin(touchedView, motionEvent);
                case MotionEvent.ACTION_MOVE:
                    return onTouchMove(touchedView, motionEvent);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return onTouchEnd(touchedView, motionEvent);
            }
            // Any other action, such as a pointer change, is consumed without effect.
            return true;
        }
        return false;
    }
}
