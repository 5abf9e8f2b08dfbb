/*
 * Lays out the board with cards 0.9 times the 48dp dimension and seven tableau columns starting at
 * startPad from the top, with stock and waste in a column at leftMargin. adjustForGame then
 * shrinks each column's spacing so its pile fits above the ad banner. getStackSpacing is 0 here.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;

import lib.ads.sdk.AdSdk;

public class CompactBoardGeometry extends BoardGeometry {

    public CompactBoardGeometry(float width, float height, float top, float horizontalOffset,  float cardMargin) {
        super(width, height, top, horizontalOffset, cardMargin);
    }

    @Override
    public void layout(int topMargin, int bottomMargin) {
        cardWidth = DimenUtil.getDimension(App.getInstance(), R.dimen.dp_48) * 0.9f;
        // Height is about 1.54 times width, so a 90 px card is about 139 px tall.
        cardHeight = cardWidth * 1.5416666f;

        float rightOffset = width - horizontalOffset;
        float gap;
        float startPad;
        // On narrow boards, gap is a ninetieth of the width left after horizontalOffset, and the
        // tableau starts one card width plus a sixtieth of that width in.
        if (rightOffset <= cardWidth*9) {
            gap = rightOffset / 90;
            startPad =  cardWidth + rightOffset / 60;
        }
        else {
            // On wide boards, the space beyond nine card widths is split into nine, capped at 12,
            // and the seven columns with six gaps are centred. With cards 100 wide and 1000
            // available, gap is about 11.1 and startPad about 116.7.
            gap = rightOffset - 9 * cardWidth;
            float maxGap = 12;
            gap = Math.min(gap / 9, maxGap);
            startPad = (rightOffset - gap * 6 - cardWidth * 7) / 2;
        }
        leftMargin = DimenUtil.getDimension(App.getInstance(), R.dimen.dp_20);
        tableauOrigin = new PointF(startPad, top);

        // The height left after the margins and four card heights is split into five gaps, never
        // below zero; getCardPosition uses this as the vertical step.
        float gap2 = Math.max(0, (height - topMargin - bottomMargin - cardHeight * 4) / 5);
        wasteOffset = new PointF(0, gap2);
        stockOrigin = new PointF(leftMargin, topMargin + wasteOffset.y);
        stockPoint = new Point((int) leftMargin, (int) ((float) height / 2.25f));
        wasteOrigin = new PointF(leftMargin, top);

        float dy = Math.max(4 * rightOffset / 10, rightOffset - (cardWidth + gap) * 2);
        // Derived from startPad; in the wide case it equals gap, e.g. (1000 - 233.3 - 700) / 6 is
        // about 11.1.
        columnGap = (rightOffset - startPad * 2 - cardWidth * 7) / 6;
        for (int i=0; i<7; i++) {
            faceDownSpacing[i] = cardHeight / 3;
            faceUpSpacing[i] = (float) (faceDownSpacing[i] / 2.5f);
        }
        // Points in the stacked layout row step straight down by one face-down spacing.
        stepOffset = new PointF(0, faceDownSpacing[0]);
    }

    @Override
    public void adjustForGame(Calvenex calvenex) {

        // Resets to the layout values first, so repeated calls start fresh instead of shrinking
        // further.
        for (int i=0; i<7; i++) {
            faceDownSpacing[i] = cardHeight / 3;
            faceUpSpacing[i] = (float) (faceDownSpacing[i] / 2.5f);
        }
        // Available height runs from the tableau top to the board bottom, less the banner height.
        float h = height - tableauOrigin.y - AdSdk.getBannerHeight();

        float step = 0.05f;

        for (int i=0; i<calvenex.getTableaux().size(); i++) {
            ArrayList<Card> pile = (ArrayList<Card>) calvenex.getTableaux().get(i);

            float mf = 1;
            float mu = 1;
            // Each pass measures the pile as one card height plus a spacing per card, minus one
            // face-up spacing. While that reaches h, mu drops by 0.05 until it falls below about
            // 0.283 (ending near 0.25); then mf does the same, and the loop stops when both are
            // spent.
            do {

                float y = (getCardHeight());
                for (int j = 0; j < pile.size(); j++) {
                    y += (pile.get(j).isFaceUp() ? faceDownSpacing[i] * mf : faceUpSpacing[i] * mu);
                }
                y -= faceUpSpacing[i] * mu;
                if (y < h) {
                    break;
                }

                if (mu >= 0.28333333f) {
                    mu -= step;
                } else if (mf > 0.28333333f) {
                    mf -= step;
                } else {
                    break;
                }

            } while (true);
            faceDownSpacing[i] *= mf;
            faceUpSpacing[i] *= mu;
        }
    }

    @Override
    public float getStackSpacing() {
        return 0;
    }
}
