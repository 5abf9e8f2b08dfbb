/*
 * Mirrors the shared layout for left-handed play. Horizontal points are reflected across the
 * screen where needed, landscape positions move right by the option bar width, and a direction of
 * -1 makes foundation and waste steps run leftward.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * LeftHandCardLayoutStrategy extends CardLayoutStrategy:
 * For player who is used to use left hand to control the devices, game layout should adjust for him. Our
 * game will put the operation area on the left side of the screen.
 */

public class LeftHandCardLayoutStrategy extends CardLayoutStrategy {

    public LeftHandCardLayoutStrategy(UIScreenOrientation UIScreenOrientation) {
        super(UIScreenOrientation);
    }

    @Override
    public Point getTableauStartPosition(int pileIndex) {
        float tableau_horizontal_space = mUIScreenOrientation.getTableauCardHorizontalGap();
        PointF startPoint = mUIScreenOrientation.getTableauCardStartOffsetPoint();
        // x is the tableau start plus pile index times one card width plus gap. In landscape the
        // whole row moves right by the option bar width.
        int x = (int) (startPoint.x + ((mUIScreenOrientation.getCardWidth() + tableau_horizontal_space) * pileIndex));
        if (mUIScreenOrientation instanceof LandUIScreenOrientation)
            x += mUIScreenOrientation.getOpBarWidth();
        return new Point(x, (int) startPoint.y);
    }

    @Override
    public PointF getFoundationStartPosition() {
        PointF availableFoundationCardStartOffsetPoint = mUIScreenOrientation.getFoundationCardStartOffsetPoint();
        // Reflects the start x so the first foundation card sits as far from the right edge as the
        // start point is from the left; with direction -1, later piles step leftward.
        float x = mUIScreenOrientation.getScreenWidth() - availableFoundationCardStartOffsetPoint.x - mUIScreenOrientation.getCardWidth();
        return new PointF(x, availableFoundationCardStartOffsetPoint.y);
    }

    @Override
    public Point getStockPosition() {
        Point stockOffsetPoint = mUIScreenOrientation.getStockCardStartOffsetPoint();
        int x = stockOffsetPoint.x;
        int y = stockOffsetPoint.y;
        // Only landscape moves the stock right by the option bar width and down half a card;
        // portrait uses the start point as given.
        if (mUIScreenOrientation instanceof LandUIScreenOrientation) {
            x += mUIScreenOrientation.getOpBarWidth();
            y += mUIScreenOrientation.getCardHeight() / 2f;
        }
        return new Point(x, y);
    }

    @Override
    public PointF getWasteStartPosition(PointF startOffset) {
        // A start past the middle is reflected to the left half, keeping the card width on screen.
        // For example, width 1080, start 617.75 and card 100 give 362.25. A start already on the
        // left stays.
        float waste_presentation_x = startOffset.x > mUIScreenOrientation.getScreenWidth() / 2f ? mUIScreenOrientation.getScreenWidth() - startOffset.x - mUIScreenOrientation.getCardWidth() : startOffset.x;
        float waste_presentation_y = startOffset.y;
        if (mUIScreenOrientation instanceof LandUIScreenOrientation) {
            waste_presentation_x += mUIScreenOrientation.getOpBarWidth();
            waste_presentation_y += mUIScreenOrientation.getCardHeight() / 2f;
        }
        return new PointF(waste_presentation_x, waste_presentation_y);
    }

    @Override
    protected int getDirection() {
        return -1;
    }
}
