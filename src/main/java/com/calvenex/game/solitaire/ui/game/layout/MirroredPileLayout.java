/*
 * Positions piles for the mirrored board. Points on the right half are flipped to the left, and
 * the stock origin is flipped to the right edge. On the compact geometry, columns, the stock point
 * and adjusted points shift right by horizontalOffset. getDirection is -1, so multi-card rows in
 * PileLayout run leftward.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class MirroredPileLayout extends PileLayout {

    public MirroredPileLayout(BoardGeometry geometry) {
        super(geometry);
    }

    @Override
    protected int getDirection() {
        return -1;
    }

    @Override
    public PointF adjustPoint(PointF point) {
        float x = point.x;
        float y = point.y;
        if(point.x > geometry.getWidth()/2) {
            // With width 1000 and card 100, x 700 maps to 200; points on the left half stay where
            // they are.
            x = geometry.getWidth() - point.x - geometry.getCardWidth();
        }
        if(geometry instanceof CompactBoardGeometry) {
            x += geometry.getHorizontalOffset();
            y += geometry.getCardHeight()/2;
        }
        return new PointF(x, y);
    }

    @Override
    public Point getPosition(int pileNum) {

        float gap = geometry.getColumnGap();
        PointF origin = geometry.getTableauOrigin();
        int x = (int) (origin.x + pileNum * (geometry.getCardWidth() + gap));

        if(geometry instanceof CompactBoardGeometry) {
            x = (int) (x + geometry.getHorizontalOffset());
        }

        int y = (int) origin.y;
        return new Point(x, y);
    }

    @Override
    public Point getStockPoint() {
        Point pt = geometry.getStockPoint();
        int x = pt.x;
        int y = pt.y;
        if(geometry instanceof CompactBoardGeometry) {
            x = (int) (x + geometry.getHorizontalOffset());
            y = (int) (y + geometry.getCardHeight()/2);
        }
        return new Point(x,y);
    }

    public PointF getOrigin() {
        PointF b = geometry.getStockOrigin();
        // Flipped stock origin: with width 1000 and card 100, origin x 20 gives 880.
        return new PointF(geometry.getWidth()-b.x - geometry.getCardWidth(), b.y);
    }
}
