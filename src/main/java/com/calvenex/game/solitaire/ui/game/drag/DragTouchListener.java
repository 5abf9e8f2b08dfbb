/*
 * Drags cards on the game screen by moving their views with the finger. onTouch first filters out
 * touches that must not start a drag: a busy or paused game, animating cards, stock animations,
 * empty and foundation slots, face-down cards outside the stock, and any waste card except the top
 * one. It then routes down, move and up/cancel to three handlers that share the lastRaw and total
 * fields. Down pauses the game and resets them, move shifts the card or its whole stack by each
 * raw step, and up passes the travel and a bounds check to the activity, which decides the drop.
 */
package com.calvenex.game.solitaire.ui.game.drag;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.view.CardImageView;

import java.util.ArrayList;
import java.util.Map;

public class DragTouchListener implements View.OnTouchListener {
    /**
     * Supplies the game state and the card views, and makes the final drop decision.
     */
    private CalvenexActivity activity;
    private int[] offset = {0, 0};
    /**
     * Screen position of the previous event, so that each move applies only the step taken since
     * then.
     */
    private float lastRawX = 0f;
    private float lastRawY = 0f;
    /**
     * Sums of the absolute steps on each axis since the press, so back-and-forth motion still
     * counts as travel.
     */
    private float totalDx = 0f;
    private float totalDy = 0f;

    public DragTouchListener(CalvenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false leaves the event unconsumed, so other handlers can still receive it.
        if (!(v instanceof CardImageView)) {
            return false;
        }

        if (activity.isBusy() || activity.isPaused()) {
            return false;
        }

        CardImageView draggedView = (CardImageView) v;
        Card selectedCard = draggedView.getCard();
        Calvenex calvenex = activity.getGame();

        //牌正在移动且不在废牌堆或牌库中时，不响应事件
        if (draggedView.isMoving() && !calvenex.getWaste().contains(selectedCard) && !calvenex.getStockCards().contains(selectedCard)) {
            return false;
        }

        // While any stock card view is still moving, the touch is consumed before it reaches the
        // down, move and up handlers. Every stock card must have an entry in cardPileMap.
        if (draggedView.getCardType() == Card.CardZone.TYPE_STOCK) {
            //牌库中有牌正在移动时，拦截事件
            ArrayList<Card> stockCards = activity.getGame().getStockCards();
            Map<Card,CardImageView> cardPileMap = activity.getCardPileMap();
            for (Card stockCard : stockCards) {
                if(cardPileMap.get(stockCard).isMoving()){
                    return true;
                }
            }
        }

        // Empty slots and foundation cards swallow the touch and are never dragged.
        if (draggedView.getCardType() == Card.CardZone.TYPE_EMPTY
                || draggedView.getCardType() == Card.CardZone.TYPE_FOUNDATION) {
            return true;
        }

        // 背面朝上且不在牌库中的牌不能拖动
        if (selectedCard != null && !selectedCard.isFaceUp()
                && !activity.getGame().getStockCards().contains(selectedCard)) {
            return true;
        }

        // wasteSize is read once here and reused in the ACTION_DOWN check below.
        ArrayList<Card> wastePile = activity.getGame().getWaste();
        int wasteSize = wastePile.size();
        if (!wastePile.isEmpty() && wastePile.contains(selectedCard)){
            if(!wastePile.get(wasteSize - 1).equals(selectedCard)){// 在废牌堆中的牌只能拖动最上面的一张
                return true;
            }
        }

        // Other actions, such as a second finger coming down, fall to the default case and are
        // consumed without moving anything.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!wastePile.isEmpty() && wastePile.contains(selectedCard)) {
                    if (wastePile.get(wasteSize - 1).equals(selectedCard)) {
                        //手指落在 sourcePile 区域内时不拖动
                        ImageView sourcePile = activity.getSourcePile();
                        // Edges count as inside. For example, a press at (100, 200) over a source
                        // pile spanning 80..140 by 180..260 returns false, so the top waste card
                        // is not picked up there.
                        int ex = (int) ev.getRawX();
                        int ey = (int) ev.getRawY();
                        int[] location = new int[2];
                        sourcePile.getLocationOnScreen(location);
                        int sourcePileX = location[0];
                        int sourcePileY = location[1];
                        int sourcePileRight = sourcePileX + sourcePile.getMeasuredWidth();
                        int sourcePileBottom = sourcePileY + sourcePile.getMeasuredHeight();
                        if (ex >= sourcePileX && ex <= sourcePileRight
                                && ey >= sourcePileY && ey <= sourcePileBottom) {
                            return false;
                        }
                    }
                }
                // 开始拖动
                return onActionDown(v, ev);
            case MotionEvent.ACTION_MOVE:
                // 处理拖动
                return onActionMove(v, ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 拖动结束
                return onActionUp(v, ev);
            default:
                break;
        }
        return true;
    }

    /**
     * Resets the per-gesture state: the press point becomes the last point and both totals go to
     * zero, so the release measures only this drag.
     */
    private boolean onActionDown(View v, MotionEvent ev) {
        activity.pauseGame();
        offset[0] = (int) ev.getRawX() - v.getLeft();
        offset[1] = (int) (ev.getRawY() - v.getTop());

        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();

        totalDx = 0f;
        totalDy = 0f;

        return true;
    }

    /**
     * Adds the final step to the totals, then asks the activity whether to drop. The limit applies
     * to each axis on its own. For example, a 200-pixel card gives min 40, so totals of 30 and 35
     * do not count as moved, even though they add up to 65.
     */
    private boolean onActionUp(View v, MotionEvent ev) {
        int x_cord = (int) ev.getRawX();
        int y_cord = (int) ev.getRawY();

        float dx = x_cord - lastRawX;
        float dy = y_cord - lastRawY;

        lastRawX = x_cord;
        lastRawY = y_cord;
        totalDx += Math.abs(dx);
        totalDy += Math.abs(dy);

        // the card counts as moved once it travelled more than 20% of its height
        int min = (int) (v.getHeight() * 0.2f);
        boolean moveChanged = (totalDx > min || totalDy > min);

        // getX and getY are relative to the view, which has been following the finger.
        // notOutOfBounds is therefore true when the release lands on the card itself, edges
        // included.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean notOutOfBounds = x >= 0 && x <= v.getWidth()
                && y >= 0 && y <= v.getHeight();

        return activity.isValidDrop((CardImageView) v, moveChanged,
                notOutOfBounds);
    }

    //拖动时，修改目标控件的位置信息。
    private boolean onActionMove(View draggedView, MotionEvent ev) {
        // If the game is not running, the move is not consumed and the card stays where it is.
        if (!activity.isGameRunning())
            return false;

        int x_cord = (int) ev.getRawX();
        int y_cord = (int) ev.getRawY();

        // Raw coordinates are truncated to ints before subtracting, and the ints are stored, so
        // every step is a whole number of pixels.
        float dx = x_cord - lastRawX;
        float dy = y_cord - lastRawY;

        lastRawX = x_cord;
        lastRawY = y_cord;

        totalDx += Math.abs(dx);
        totalDy += Math.abs(dy);

        CardImageView draggedCard = (CardImageView) draggedView;
        Card selectedCard = draggedCard.getCard();
        if (selectedCard == null) {
            return true;
        }

        // For coords of all cards in the stack
        ArrayList<Card> pile = activity.getGame().getStackFrom(selectedCard);
        // The new top-left is the view's current layout position plus this step, not the finger
        // position, so the touch point keeps its place on the card.
        int l = (int) (draggedView.getLeft() + dx);
        int t = (int) (draggedView.getTop() + dy);

        //对废牌堆中的牌进行拖动
        ArrayList<Card> wastePile = activity.getGame().getWaste();
        // With no stack for the card, the event is still consumed but nothing moves.
        if (pile == null) {
            return true;
        }
        if (wastePile != null && !wastePile.isEmpty() && wastePile.contains(draggedCard.getCard())) {//当拖动的是废牌堆中的牌时，只需要拖动当前选中的牌。
            draggedView.layout(l, t, l + draggedView.getWidth(), t + draggedView.getHeight());
            draggedView.bringToFront();
            draggedView.postInvalidate();
        } else {//当拖动的是牌列中的牌时，需要拖动一系列的牌
            int column = activity.getGame().getPileIndex(selectedCard);//需要知道拖动的是哪个牌列
            for (int i = 0; i < pile.size(); i++) {
                ImageView v = activity.getCardView(pile.get(i));
                // Each card is laid out one column spacing below the previous one, and each is
                // brought to the front in turn so lower cards draw on top. For example, spacing 30
                // and t 500 give tops of 500, 530 and 560.
                v.layout(l, t + (activity.getCardSpacing(column) * i), l + v.getWidth(), t + v.getHeight() + activity.getCardSpacing(column) * i);
                v.bringToFront();
                v.postInvalidate();
            }
        }

        return true;
    }

}
