/*
 * Positions piles for the unmirrored board. Points on the left half are mirrored to the right, and
 * the stock point is mirrored to the right edge. On the compact geometry, those points also shift
 * left by horizontalOffset and down by half a card. getDirection is 1, so multi-card rows in
 * PileLayout run rightward.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class DirectPileLayout extends PileLayout {

    public DirectPileLayout(BoardGeometry geometry) {
        super(geometry);
    }

    @Override
    protected int getDirection() {
        return 1;
    }

    @Override
    public PointF adjustPoint(PointF point) {
        float x = point.x;
        float y = point.y;
        if(point.x > geometry.getWidth()/2) {
            x = point.x;
        }
        else {
            // Mirrors across the width: with width 1000 and card 100, x 200 becomes 700.
            x = geometry.getWidth() - point.x - geometry.getCardWidth();
        }
        if(geometry instanceof CompactBoardGeometry) {
            x -= geometry.getHorizontalOffset();
            y += geometry.getCardHeight()/2;
        }

        return new PointF(x, y);
    }

    @Override
    public Point getPosition(int pileNum) {

        float gap = geometry.getColumnGap();
        PointF origin = geometry.getTableauOrigin();
        // Columns step by one card width plus the column gap from the tableau origin.
        int x = (int) (origin.x + pileNum * (geometry.getCardWidth() + gap));
        int y = (int) origin.y;
        return new Point(x, y);
    }

    @Override
    public Point getStockPoint() {
        Point pt = geometry.getStockPoint();
        int x = (int) (geometry.getWidth() - pt.x - geometry.getCardWidth());
        int y = pt.y;
        if(geometry instanceof CompactBoardGeometry) {
            x = (int) (x - geometry.getHorizontalOffset());
            y = (int) (y + geometry.getCardHeight()/2);
        }
        return new Point(x,y);
    }

    public PointF getOrigin() {
        PointF b = geometry.getStockOrigin();
        // Returns a copy, so callers cannot move the geometry's stock origin.
        return new PointF(b.x, b.y);
    }
}
