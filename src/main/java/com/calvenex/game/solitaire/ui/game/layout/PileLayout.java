/*
 * Turns a BoardGeometry into pixel positions for piles, with subclasses choosing the direction and
 * how points are mirrored. getLayoutPoints returns three positions for one row of piles, chosen by
 * orientation and subclass. getCardPosition, getPosition and getStockPoint place individual piles,
 * and update reruns the geometry's spacing fit for the current game. setGeometry swaps the
 * geometry, and every later result comes from the new one.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.game.Calvenex;

public abstract class PileLayout {

    protected BoardGeometry geometry;

    public PileLayout(BoardGeometry geometry) {
        this.geometry = geometry;
    }

    /**
     * mirror true gives MirroredPileLayout with direction -1; false gives DirectPileLayout with
     * direction 1.
     */
    public static PileLayout create(BoardGeometry geometry, boolean mirror) {
        if (mirror) {
            return new MirroredPileLayout(geometry);
        }

        return new DirectPileLayout(geometry);
    }

    /**
     * Gives the vertical step in getCardPosition: the spread geometry keeps the offset, and the
     * compact geometry adds a card height.
     */
    private float adjustBaseX(float baseX, float cardWidth) {
        if (geometry instanceof SpreadBoardGeometry) {
            return baseX;
        }

        return baseX + cardWidth;
    }

    private PointF getFirstCardPosition() {
        float cw = geometry.getCardWidth();
        PointF wasteOrigin = geometry.getWasteOrigin();

        // Returns the geometry's own wasteOrigin; adjustPoint builds a new PointF, so the origin
        // is not altered.
        if(geometry instanceof CompactBoardGeometry) {
            return wasteOrigin;
        }
        else {
            // For the spread geometry, moves the waste origin right by half the space left after
            // the waste card, the left margin, and one card plus two step offsets.
            float mid = ((geometry.getWidth() - wasteOrigin.x - cw) -
                    geometry.getLeftMargin() - (cw + geometry.getStepOffset().x * 2)) / 2;

            return new PointF(wasteOrigin.x+mid, wasteOrigin.y);
        }
    }

    private Point[] computeStackPoints() {
        Point[] ret = new Point[3];

        PointF p0 = getFirstCardPosition();
        p0 = adjustPoint(p0);

        PointF pt = geometry.getStepOffset();
        for (int i = 0; i < 3; i++) {
            // Three points stepping by stepOffset, with x multiplied by direction so mirrored rows
            // run left.
            ret[i] = new Point((int) (p0.x + (getDirection() * i * pt.x)), (int) (p0.y + i * pt.y));
        }

        // For a mirrored spread board, the single loop pass swaps the first and last points, so
        // the order runs left to right again.
        if(getDirection() == -1) {
            if(geometry instanceof SpreadBoardGeometry) {
                for (int i=0; i<1; i++) {
                    int right = ret.length-1 - i;
                    Point tmp = ret[i];
                    ret[i] = ret[right];
                    ret[right] = tmp;
                }
            }
        }
        return ret;
    }

    private Point[] computeWastePoints() {
        Point[] ret = new Point[3];

        PointF p0 = getFirstCardPosition();
        p0 = adjustPoint(p0);

        // The waste row steps by half the space between the first point and the left margin, one
        // card and one column gap.
        float diff = p0.x - geometry.getCardWidth() - geometry.getLeftMargin() - geometry.getColumnGap();

        PointF pt = new PointF(diff / 2, 0);

        for (int i = 0; i < 3; i++) {
            ret[i] = new Point((int) (p0.x + (getDirection() * i * pt.x)), (int) (p0.y + i * pt.y));
        }

        if(getDirection() == -1) {
            if(geometry instanceof SpreadBoardGeometry) {
                for (int i=0; i<1; i++) {
                    int right = ret.length-1 - i;
                    Point tmp = ret[i];
                    ret[i] = ret[right];
                    ret[right] = tmp;
                }
            }
        }

        return ret;
    }

    private Point[] computeFoundationPoints() {
        Point[] ret = new Point[3];

        PointF p0 = getFirstCardPosition();
        p0 = adjustPoint(p0);

        // subtract left margin, two cards, and the corresponding padding
        float diff = geometry.getWidth() - p0.x - (geometry.getCardWidth() * 2) -
                geometry.getLeftMargin() - geometry.getColumnGap();

        // With width 1000, p0.x 600, card 100, margin 20 and gap 10, diff is 170, and the points
        // sit at 600, 685 and 770 for direction 1.
        PointF pt = new PointF(diff / 2, 0);

        for (int i = 0; i < 3; i++) {
            ret[i] = new Point((int) (p0.x + getDirection() * i * pt.x), (int) (p0.y + i * pt.y));
        }

        if(getDirection() == -1) {
            if(geometry instanceof SpreadBoardGeometry) {
                for (int i=0; i<1; i++) {
                    int right = ret.length-1 - i;
                    Point tmp = ret[i];
                    ret[i] = ret[right];
                    ret[right] = tmp;
                }
            }
        }

        return ret;
    }

    public Point[] getLayoutPoints() {
        // Landscape boards use the stepped stack row; in portrait, the direct layout uses the
        // foundation row and the mirrored layout the waste row.
        if(geometry.getWidth()>geometry.getHeight()) {
            return computeStackPoints();
        }
        if(this instanceof DirectPileLayout) {
            return computeFoundationPoints();
        }
        return computeWastePoints();
    }

    public void setGeometry(BoardGeometry geometry) {
        this.geometry = geometry;
    }

    protected abstract int getDirection();

    public abstract PointF adjustPoint(PointF point);

    /**
     * Must run after geometry.layout, because adjustForGame reads the card height and tableau
     * origin.
     */
    public void update(Calvenex calvenex) {
        geometry.adjustForGame(calvenex);
    }

    public abstract Point getPosition(int i);

    public abstract Point getStockPoint();

    public abstract PointF getOrigin();

    public boolean isHit(float eventX) {
        boolean xInRange;
        PointF p = getOrigin();
        // Only x is tested, with strict bounds, so a touch exactly on a card edge misses; a null
        // origin is never a hit.
        if (p != null) {
            //@formatter:off
            xInRange =  p.x < eventX && eventX < (p.x + geometry.getCardWidth());
            //@formatter:on
        }
        else {
            xInRange = false;
        }
        return xInRange;
    }

    public Point getCardPosition(int index) {
        PointF origin = getOrigin();

        PointF offset = geometry.getWasteOffset();
        float baseX = adjustOffset(offset.x, geometry.getCardWidth());
        float baseY = adjustBaseX(offset.y, geometry.getCardHeight());
        // On the spread geometry, index 2 lands two card widths plus two wasteOffset.x to the
        // side; on the compact geometry, it lands two card heights plus two wasteOffset.y lower.
        return new Point((int) (origin.x + getDirection() * index * baseX), (int) (origin.y + index * baseY));
    }

    private float adjustOffset(float x, float cardWidth) {
        if (geometry instanceof SpreadBoardGeometry) {
            return x + cardWidth;
        }

        return x;

    }

    /**
     * faceDown true reads the face-down array and false the face-up one, for column pileNum from 0
     * to 6.
     */
    public float getSpacing(int pileNum, boolean faceDown) {
        float ret;
        if(faceDown) {
            ret = geometry.getFaceDownSpacing(pileNum);
        }
        else {
            ret = geometry.getFaceUpSpacing(pileNum);
        }
        return ret;
    }
}
