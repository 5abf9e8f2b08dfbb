/*
 * Lays out a landscape screen. computeSize derives card size, tableau margins and gap, a vertical
 * foundation column, and stock and waste points from the screen width less the option bar width.
 * adjustTableauOffset then shrinks each tableau pile's vertical card offsets so the pile fits
 * above the banner ad. The foundation and waste offsets set here are vertical, so
 * CardLayoutStrategy stacks those piles downward.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.talsaren.calvenex.solitaire.R;
import com.utility.ad.AdManager;

import java.util.ArrayList;

/**
 * Land
 * <p>
 * In fact, LandUIScreenOrientation and PortUIScreenOrientation are not concerned with player's direction
 */
public class LandUIScreenOrientation extends UIScreenOrientation {

    public LandUIScreenOrientation(float screenWidth, float screenHeight, float marginYStart, float optionBarWidth, float optionBarHeight) {
        super(screenWidth, screenHeight, marginYStart, optionBarWidth, optionBarHeight);
    }

    @Override
    public void adjustTableauOffset(Calvenex game) {
        // Offsets are reset first, so repeated calls start again from one third of a card height
        // for open cards and that over 2.5 for closed cards, instead of compounding earlier
        // shrinking.
        for (int i = 0; i < 7; i++) {
            mOpenedCardVerticalOffset[i] = mCardHeight / 3f;
            mClosedVerticalOffset[i] = (float) (mOpenedCardVerticalOffset[i] / 2.5);
        }
        // Only the banner height is taken off the height below the tableau start; the option bar
        // height is not.
        float tableau_max_height = mScreenHeight - mTableauCardStartOffsetPoint.y - AdManager.getSuggestBannerAdHeight();
        for (int i = 0; i < game.getTableau().size(); i++) {
            ArrayList<Card> tableau_pile = game.getTableau().get(i);
            float faceDownScale = 1.0f;
            float faceUpScale = 1.0f;
            while (true) {
                float h = getCardHeight();
                for (int j = 0; j < tableau_pile.size(); j++) {
                    if (tableau_pile.get(j).isFaceUp()) h += mOpenedCardVerticalOffset[i] * faceUpScale;
                    else h += mClosedVerticalOffset[i] * faceDownScale;
                }
                // One closed-card offset is taken off h before the test, so a pile fits once h
                // less that offset is under the limit.
                if (h - mClosedVerticalOffset[i] * faceDownScale < tableau_max_height) {
                    break;
                }
                // Face-down spacing shrinks first in 0.05 steps while its scale is at least 17/60,
                // then face-up spacing the same way while above 17/60. Once both reach that floor
                // the loop stops, even if the pile is still too tall.
                if (faceDownScale >= 17f / 60) {
                    faceDownScale -= 0.05f;
                    continue;
                }
                if (faceUpScale > 17f / 60) {
                    faceUpScale -= 0.05f;
                    continue;
                }
                break;
            }
            // The scales apply to this pile's entry only, so each pile keeps its own spacing.
            mOpenedCardVerticalOffset[i] *= faceUpScale;
            mClosedVerticalOffset[i] *= faceDownScale;
        }
    }

    @Override
    public void computeSize(int topInsets, int bottomInsets) {
        // Width is 90% of the dp_48 dimension in pixels, and height keeps a ratio of about 1.54.
        mCardWidth = DimensionUtils.dipToPix(App.getAppContext(), R.dimen.dp_48) * 0.9f;
        mCardHeight = mCardWidth * 1.5416666f;
        float availableTableauWidth = mScreenWidth - mOpBarWidth;
        float TABLEAU_MARGIN_END;
        float TABLEAU_MARGIN_START;
        // When the available width is at most nine card widths, margins come from fixed fractions
        // of it. Otherwise the end margin is a ninth of the spare width, capped at 12, and the
        // start margin centers seven cards with six such gaps. For example, width 2000 and card
        // 130 give end 12 and start (2000 - 72 - 910) / 2 = 509.
        if (availableTableauWidth <= 9 * mCardWidth) {
            TABLEAU_MARGIN_END = availableTableauWidth / 90;
            TABLEAU_MARGIN_START = mCardWidth + availableTableauWidth / 60;
        } else {
            TABLEAU_MARGIN_END = Math.min((availableTableauWidth - 9 * mCardWidth) / 9, 12);
            TABLEAU_MARGIN_START = (availableTableauWidth - 6 * TABLEAU_MARGIN_END - 7 * mCardWidth) / 2;
        }
        mMarginXStart = DimensionUtils.dipToPix(App.getAppContext(), R.dimen.dp_20);
        mTableauCardStartOffsetPoint = new PointF(TABLEAU_MARGIN_START, mMarginYStart);
        // Four foundation piles share the height left after insets with five equal gaps, floored
        // at 0. For example, height 1080, no insets and card 200 give (1080 - 800) / 5 = 56.
        float adaptive = Math.max(0, (mScreenHeight - topInsets - bottomInsets - 4 * mCardHeight) / 5);
        mFoundationOffset = new PointF(0, adaptive);
        mFoundationCardStartOffsetPoint = new PointF(mMarginXStart, topInsets + mFoundationOffset.y);
        mStockCardStartOffsetPoint = new Point((int) mMarginXStart, (int) (mScreenHeight / 2.25f));
        mWasteCardStartOffsetPoint = new PointF(mMarginXStart, mMarginYStart);
        mBottomMenuTotalWidth = (int) Math.max(4 * availableTableauWidth / 10, availableTableauWidth - 2 * (mCardWidth + TABLEAU_MARGIN_END));
        // In the wide case this equals the end margin, since the start margin was built from six
        // such gaps.
        mTableauCardHorizontalGap = (availableTableauWidth - 2 * TABLEAU_MARGIN_START - 7 * mCardWidth) / 6;
        for (int i = 0; i < 7; i++) {
            mOpenedCardVerticalOffset[i] = mCardHeight / 3f;
            mClosedVerticalOffset[i] = (float) (mOpenedCardVerticalOffset[i] / 2.5);
        }
        // The vertical waste offset equals an open tableau offset, so the three waste cards stack
        // downward.
        mWasteCardOffset = new PointF(0, mOpenedCardVerticalOffset[0]);
    }

    @Override
    public float getRowGap() {
        return 0;
    }
}
