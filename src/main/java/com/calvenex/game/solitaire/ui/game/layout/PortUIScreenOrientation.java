/*
 * Lays out a portrait screen. computeSize centers seven tableau columns and puts the foundation
 * row, stock and waste along the top margin, with the tableau one card height plus a row gap
 * below. adjustTableauOffset shrinks each pile's vertical offsets to fit above the banner ad and
 * option bar. The foundation and waste offsets set here are horizontal, so CardLayoutStrategy
 * spreads those piles across the row.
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

public class PortUIScreenOrientation extends UIScreenOrientation {

    public PortUIScreenOrientation(float screenWidth, float screenHeight, float marginYStart, float optionBarWidth, float optionBarHeight) {
        super(screenWidth, screenHeight, marginYStart, optionBarWidth, optionBarHeight);
    }

    @Override
    public void adjustTableauOffset(Calvenex game) {
        // adjust UIScreenOrientation offset, to match Calvenex
        for (int i = 0; i < 7; i++) {
            // Reset before fitting so each call scales from full offsets: the open offset is 0.343
            // of a card height and the closed offset is that over 2.5.
            mOpenedCardVerticalOffset[i] = mCardHeight * 0.343f;
            mClosedVerticalOffset[i] = (float) (mOpenedCardVerticalOffset[i] / 2.5);
        }
        // Both the banner height and the option bar height come off the space below the tableau
        // start.
        float tableau_max_height = mScreenHeight - mTableauCardStartOffsetPoint.y - AdManager.getSuggestBannerAdHeight() - mOpBarHeight;

        // h = height of tableau pile
        // need to fit all cards within max height
        for (int i = 0; i < game.getTableau().size(); i++) {
            ArrayList<Card> tableau_pile = game.getTableau().get(i);
            float faceDownScale = 1.0f, faceUpScale = 1.0f;
            while (true) {
                float h = getCardHeight();
                for (int j = 0; j < tableau_pile.size(); j++) {
                    if (tableau_pile.get(j).isFaceUp())
                        h += (mOpenedCardVerticalOffset[i] * faceUpScale);
                    else
                        h += (mClosedVerticalOffset[i] * faceDownScale);
                }
                float secondLastCardCovered = h - mClosedVerticalOffset[i] * faceDownScale;
                if (secondLastCardCovered < tableau_max_height) {
                    break;
                }
                // the available space is not enough; we will permit overlap
                if (faceDownScale >= 17f / 60) {
                    // Face-down spacing drops by 0.05 while its scale is at least 17/60, then
                    // face-up spacing while above it. At both floors the pile is left taller than
                    // the limit.
                    faceDownScale -= 0.05f;
                } else if (faceUpScale > 17f / 60) {
                    faceUpScale -= 0.05f;
                } else {
                    // cannot reduce offset anymore
                    break;
                }
            }
            // The scales apply to pile i alone.
            mOpenedCardVerticalOffset[i] *= faceUpScale;
            mClosedVerticalOffset[i] *= faceDownScale;
        }
    }

    @Override
    public void computeSize(int topInsets, int bottomInsets) {
        mTableauCardHorizontalGap = DimensionUtils.dipToPix(App.getAppContext(), R.dimen.dp_3);
        mCardWidth = DimensionUtils.dipToPix(App.getAppContext(), R.dimen.dp_48);
        // Card height keeps a ratio of about 1.54 to the dp_48 width.
        mCardHeight = mCardWidth * 1.5416666f;
        // Centers seven cards and six gaps. For example, screen 1080, card 100 and gap 6 give
        // (1080 - 700 - 36) / 2 = 172.
        mMarginXStart = (mScreenWidth - 7 * mCardWidth - 6 * mTableauCardHorizontalGap) / 2f;
        mBottomMenuTotalWidth = -1;
        for (int i = 0; i < 7; i++) {
            mOpenedCardVerticalOffset[i] = mCardHeight * 0.343f;
            mClosedVerticalOffset[i] = (float) (mOpenedCardVerticalOffset[i] / 2.5);
        }
        // getRowGap reads mCardHeight, so the card height must be set before this line.
        mTableauCardStartOffsetPoint = new PointF(mMarginXStart, mCardHeight + getRowGap() + mMarginYStart);
        mFoundationCardStartOffsetPoint = new PointF(mMarginXStart, mMarginYStart);
        // Stock and foundation base share the top-left point. The left-hand layout reflects the
        // foundation to the right and the right-hand layout reflects the stock, so they never
        // coincide on screen.
        mStockCardStartOffsetPoint = new Point((int) mMarginXStart, (int) mMarginYStart);
        mFoundationOffset = new PointF(mTableauCardHorizontalGap, 0);
        // Waste starts at the right edge of the fourth foundation card: margin plus four cards and
        // three gaps, for example 172 + 400 + 18 = 590.
        mWasteCardStartOffsetPoint = new PointF(mFoundationCardStartOffsetPoint.x + 4 * mCardWidth + mFoundationOffset.x * 3, mMarginYStart);
        mWasteCardOffset = new PointF(mCardWidth / 3.2f, 0);
    }

    @Override
    public float getRowGap() {
        // The space between the top row and the tableau is one fifth of the card height.
        return mCardHeight / 5;
    }
}
