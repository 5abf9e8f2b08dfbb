package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * RightHandCardLayoutStrategy extends CardLayoutStrategy:
 * For player who is used to use right hand to control the devices, game layout should adjust for him. Our
 * game will put the operation area on the right side of the screen.
 */

public class RightHandCardLayoutStrategy extends CardLayoutStrategy {

    public RightHandCardLayoutStrategy(UIScreenOrientation UIScreenOrientation) {
        super(UIScreenOrientation);
    }

    @Override
    public Point getTableauStartPosition(int pileIndex) {
        float tableau_horizontal_span = mUIScreenOrientation.getTableauCardHorizontalGap();
        PointF tableauCardStartOffsetPoint = mUIScreenOrientation.getTableauCardStartOffsetPoint();
        // There is no op-bar shift here. The tableau width excludes the bar, and the piles start
        // from x = 0.
        int x = (int) (tableauCardStartOffsetPoint.x + ((mUIScreenOrientation.getCardWidth() + tableau_horizontal_span) * pileIndex));
        return new Point(x, (int) tableauCardStartOffsetPoint.y);
    }

    @Override
    public PointF getFoundationStartPosition() {
        PointF availableFoundationCardStartOffsetPoint = mUIScreenOrientation.getFoundationCardStartOffsetPoint();
        // The foundation keeps the configured start, and with direction 1 the piles grow
        // rightward.
        float x = availableFoundationCardStartOffsetPoint.x;
        return new PointF(x, availableFoundationCardStartOffsetPoint.y);
    }

    @Override
    public Point getStockPosition() {
        Point stockOffsetPoint = mUIScreenOrientation.getStockCardStartOffsetPoint();
        // Mirrors the stock to the right edge. Landscape pulls it left past the op bar and moves
        // it half a card down.
        int x = (int) (mUIScreenOrientation.getScreenWidth() - stockOffsetPoint.x - mUIScreenOrientation.getCardWidth());
        int y = stockOffsetPoint.y;
        if (mUIScreenOrientation instanceof LandUIScreenOrientation) {
            x -= mUIScreenOrientation.getOpBarWidth();
            y += mUIScreenOrientation.getCardHeight() / 2f;
        }
        return new Point(x, y);
    }

    /**
     * @param startOffset the start offset point of the waste pile
     * @return the position of the first waste card
     */
    @Override
    public PointF getWasteStartPosition(PointF startOffset) {
        // A start left of the middle is mirrored into the right half, and one already past the
        // middle is kept. Example: width 1080 and card 144 turn start 324 into 612.
        float waste_presentation_x = startOffset.x > mUIScreenOrientation.getScreenWidth() / 2f ? startOffset.x :
                mUIScreenOrientation.getScreenWidth() - startOffset.x - mUIScreenOrientation.getCardWidth();
        float waste_presentation_y = startOffset.y;
        if (mUIScreenOrientation instanceof LandUIScreenOrientation) {
            // Landscape moves the waste clear of the op bar and half a card down, matching the
            // stock.
            waste_presentation_x -= mUIScreenOrientation.getOpBarWidth();
            waste_presentation_y += mUIScreenOrientation.getCardHeight() / 2f;
        }
        return new PointF(waste_presentation_x, waste_presentation_y);
    }

    @Override
    protected int getDirection() {
        // Makes foundation rows and waste fans run rightward.
        return 1;
    }
}
