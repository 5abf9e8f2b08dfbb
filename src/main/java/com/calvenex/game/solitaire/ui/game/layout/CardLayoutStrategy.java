/*
 * Computes screen pixel positions for the tableau, foundation, stock and waste piles. It combines
 * sizes and offsets read from a UIScreenOrientation with the mirroring of a left- or right-hand
 * subclass. The subclasses supply base points and a direction of 1 or -1. The shared methods here
 * step from those points per pile or per waste card, multiplying horizontal steps by that
 * direction. Every getter reads mUIScreenOrientation on each call, so results follow whichever
 * orientation was last set, and its sizes and offsets have to be computed before positions are
 * asked for.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.game.Calvenex;

/**
 * 卡牌布局策略
 * The Base Strategy:
 * <p>
 * 1. getOffsetX & getOffsetY: Adjust offset for Port(and for Portrait in UIScreenOrientation adjust channel definition with X & Y)
 * <p>
 * 2. getWastePosition: Adjust waste cards position on Screen(Dispatch method according UI)
 * <p>
 * 3. getWasteStartOffset & landWastePosition & portLeftWastePosition & portRightWastePosition: Adjust drawed waste card offset shift.
 * <p>
 * 4. getFoundationStartPosition: Adjust foundation start position on Screen
 * <p>
 * 5. getTableauStartPosition: Adjust tableau start position on Screen
 * <p>
 * 6. getStockPosition: Adjust stock presentation position
 * <p>
 * 7. getWasteStartPosition: Adjust first waste card position
 * <p>
 * 8. isXInFoundationArea: Judge whether a card down on Foundation region.
 */

public abstract class CardLayoutStrategy {

    /**
     * Source of every size and offset used here. It is replaced through setUIScreenOrientation,
     * after which positions come from the new object.
     */
    protected UIScreenOrientation mUIScreenOrientation;

    public CardLayoutStrategy(UIScreenOrientation uiScreenOrientation) {
        this.mUIScreenOrientation = uiScreenOrientation;
    }

    /**
     * Picks the mirrored left-hand layout when isLeftHand is true, otherwise the right-hand one,
     * both bound to the given orientation.
     */
    public static CardLayoutStrategy produce(UIScreenOrientation UIScreenOrientation, boolean isLeftHand) {
        if (isLeftHand) return new LeftHandCardLayoutStrategy(UIScreenOrientation);
        else return new RightHandCardLayoutStrategy(UIScreenOrientation);
    }

    /**
     * Foundation step along x. In portrait one card width is added to the offset so piles sit side
     * by side; elsewhere the offset is used alone.
     */
    private float getOffsetX(float offsetX, float right) {
        return mUIScreenOrientation instanceof PortUIScreenOrientation ? offsetX + right : offsetX;
    }

    /**
     * Foundation step along y, the reverse of getOffsetX. Only outside portrait is a card height
     * added, so piles stack in a column.
     */
    private float getOffsetY(float offsetY, float bottom) {
        return mUIScreenOrientation instanceof PortUIScreenOrientation ? offsetY : offsetY + bottom;
    }

    /**
     * Delegated so each orientation fits its tableau piles to its own available height.
     */
    public void adjustTableauOffset(Calvenex game) {
        mUIScreenOrientation.adjustTableauOffset(game);
    }

    public abstract Point getTableauStartPosition(int index);

    /**
     * @param index part of foundation card piles
     */
    public Point getFoundationStartPosition(int index) {
        // In portrait with card width 100, foundation offset (6, 0) and direction -1, the x step
        // is 106 and the y step is 0, so pile 2 lands 212 pixels left of the base point at the
        // same y. In landscape the x step is 0 and each pile moves down by the vertical offset
        // plus a card height.
        PointF foundationStartPosition = getFoundationStartPosition();
        PointF foundationOffset = mUIScreenOrientation.getFoundationOffset();
        float offsetX = getOffsetX(foundationOffset.x, mUIScreenOrientation.getCardWidth());
        float offsetY = getOffsetY(foundationOffset.y, mUIScreenOrientation.getCardHeight());
        float x = foundationStartPosition.x + getDirection() * index * offsetX;
        float y = foundationStartPosition.y + index * offsetY;
        return new Point((int) x, (int) y);
    }

    public abstract PointF getFoundationStartPosition();

    /**
     * @param index index of the tableau pile
     */
    public float getTableauVerticalOffset(int index, boolean isFaceUp) {
        // Returns the per-pile value for the card's face state, as last set by adjustTableauOffset
        // or computeSize.
        return isFaceUp ? mUIScreenOrientation.getOpenedCardVerticalOffset(index) : mUIScreenOrientation.getClosedVerticalOffset(index);
    }

    public abstract Point getStockPosition();

    /**
     * @return 1 or -1
     * The Left Hand and Right Hand will compute draw Waste Card position
     * differently, they use this direction to produce different drawing result
     */
    protected abstract int getDirection();

    /**
     * Chooses by comparing screen width and height, not by the orientation's class. Equal sides
     * take the portrait branch, which then depends on the hand.
     */
    public Point[] getWastePosition() {
        if (mUIScreenOrientation.getScreenWidth() > mUIScreenOrientation.getScreenHeight())
            return landWastePosition();
        return this instanceof RightHandCardLayoutStrategy ? portRightWastePosition() : portLeftWastePosition();
    }

    /**
     * Landscape uses the orientation's waste start point unchanged. Otherwise the start moves
     * right by half the width left over after the start x, one card, the start margin and the
     * fanned waste (one card plus two offsets). For example, width 1080, start x 590, card 100,
     * margin 172 and waste offset 31.25 give (1080 - 590 - 100 - 172 - 162.5) / 2 = 27.75, so x
     * becomes 617.75.
     */
    private PointF getWasteStartOffset() {
        float width = mUIScreenOrientation.getCardWidth();
        PointF startOffsetPoint = mUIScreenOrientation.getWasteCardStartOffsetPoint();
        if (mUIScreenOrientation instanceof LandUIScreenOrientation) return startOffsetPoint;
        float offset = (mUIScreenOrientation.getScreenWidth() - startOffsetPoint.x - width - mUIScreenOrientation.getMarginXStart() - (width + 2 * mUIScreenOrientation.getWasteCardOffset().x)) / 2;
        float waste_x = startOffsetPoint.x + offset;
        return new PointF(waste_x, startOffsetPoint.y);
    }

    public abstract PointF getWasteStartPosition(PointF startOffset);

    /**
     * Builds three waste slots. The first is at the subclass's start position and each next one
     * moves by the waste card offset, its x times the direction. In landscape that offset is
     * vertical, so the cards stack downward.
     */
    private Point[] landWastePosition() {
        Point[] point = new Point[3];
        PointF wasteStartOffset = getWasteStartPosition(getWasteStartOffset());
        PointF wastePoint = mUIScreenOrientation.getWasteCardOffset();
        for (int i = 0; i < 3; i++) {
            point[i] = new Point(
                    (int) (wasteStartOffset.x + getDirection() * i * wastePoint.x),
                    (int) (wasteStartOffset.y + i * wastePoint.y)
            );
        }
        // Runs only for a left-hand layout with a portrait orientation object, where the cards
        // were placed right to left. Swapping the ends gives the array increasing x, like the
        // right-hand layout. 3 / 2 is 1 in integer division, so only entries 0 and 2 swap and the
        // middle stays.
        if (getDirection() == -1 && mUIScreenOrientation instanceof PortUIScreenOrientation) {
            for (int i = 0; i < 3 / 2; i++) {
                Point temp = point[i];
                point[i] = point[3 - 1 - i];
                point[3 - 1 - i] = temp;
            }
        }
        return point;
    }

    private Point[] portLeftWastePosition() {
        Point[] point = new Point[3];
        PointF wasteStartOffset = getWasteStartPosition(getWasteStartOffset());
        // The step is half the space between the waste start and the right edge of the first card
        // column plus its gap, so the three cards fan over that space.
        float distance = wasteStartOffset.x - mUIScreenOrientation.getCardWidth() - mUIScreenOrientation.getMarginXStart() - mUIScreenOrientation.getTableauCardHorizontalGap();
        PointF wastePoint = new PointF(distance / 2, 0);
        for (int i = 0; i < 3; i++) {
            point[i] = new Point(
                    (int) (wasteStartOffset.x + getDirection() * i * wastePoint.x),
                    (int) (wasteStartOffset.y + i * wastePoint.y)
            );
        }
        if (getDirection() == -1 && mUIScreenOrientation instanceof PortUIScreenOrientation) {
            for (int i = 0; i < 3 / 2; i++) {
                Point temp = point[i];
                point[i] = point[3 - 1 - i];
                point[3 - 1 - i] = temp;
            }
        }
        return point;
    }

    private Point[] portRightWastePosition() {
        Point[] point = new Point[3];
        PointF wasteStartOffset = getWasteStartPosition(getWasteStartOffset());
        // The step is half of the screen width less the waste start, two card widths, the start
        // margin and one gap.
        float distance = mUIScreenOrientation.getScreenWidth() - wasteStartOffset.x - 2 * mUIScreenOrientation.getCardWidth() - mUIScreenOrientation.getMarginXStart() - mUIScreenOrientation.getTableauCardHorizontalGap();
        PointF wastePoint = new PointF(distance / 2, 0);
        for (int i = 0; i < 3; i++) {
            point[i] = new Point(
                    (int) (wasteStartOffset.x + getDirection() * i * wastePoint.x),
                    (int) (wasteStartOffset.y + i * wastePoint.y)
            );
        }
        if (getDirection() == -1 && mUIScreenOrientation instanceof PortUIScreenOrientation) {
            for (int i = 0; i < 3 / 2; i++) {
                Point temp = point[i];
                point[i] = point[3 - 1 - i];
                point[3 - 1 - i] = temp;
            }
        }
        return point;
    }

    /**
     * True only when x lies strictly between the base foundation pile's left edge and one card
     * width to its right. Edges themselves, other piles and a null base point give false.
     */
    public boolean isXInFoundationArea(float x) {
        PointF foundationStartPosition = getFoundationStartPosition();
        if (foundationStartPosition != null) {
            float left = foundationStartPosition.x;
            float right = left + mUIScreenOrientation.getCardWidth();
            return left < x && x < right;
        }
        return false;
    }

    /**
     * Nothing is recomputed here. Later calls read the new object's current sizes.
     */
    public void setUIScreenOrientation(UIScreenOrientation UIScreenOrientation) {
        this.mUIScreenOrientation = UIScreenOrientation;
    }
}
