/*
 * Lays out the board as a top row of stock and waste above seven centred tableau columns, with
 * cards 48dp wide and 3dp gaps. The tableau starts one card height plus a fifth of one below top,
 * which leaves room for the top row. adjustForGame then shrinks each column's spacing so its pile
 * fits above the banner and bottomPadding.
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

public class SpreadBoardGeometry extends BoardGeometry {

    public SpreadBoardGeometry(float width, float height, float top, float horizontalOffset, float cardMarginTopBottom) {
        super(width, height, top, horizontalOffset, cardMarginTopBottom);
    }

    @Override
    public void layout(int topMargin, int bottomMargin) {
        columnGap = DimenUtil.getDimension(App.getInstance(), R.dimen.dp_3);
        cardWidth = DimenUtil.getDimension(App.getInstance(), R.dimen.dp_48);

        cardHeight = (float) (cardWidth * 1.5416666f);
        // Centres seven cards and six gaps: width 1000, card 100 and gap 10 give 120.
        leftMargin = (width - cardWidth * 7 - columnGap * 6) / 2;
        for (int i=0; i<7; i++) {
            faceDownSpacing[i] =  cardHeight * 0.343f;
            faceUpSpacing[i] = (float) (faceDownSpacing[i] / 2.5f);
        }
        tableauOrigin = new PointF(leftMargin, cardHeight + getStackSpacing() + top);
        stockOrigin = new PointF(leftMargin, top);
        stockPoint = new Point((int) leftMargin, (int) top);
        wasteOffset = new PointF(columnGap, 0);
        // The waste starts at the fifth column slot, four cards and three gaps right of the stock.
        wasteOrigin = new PointF(stockOrigin.x + cardWidth * 4 + wasteOffset.x * 3, top);
        // Points in the stack row step right by a card width divided by 3.2.
        stepOffset = new PointF(cardWidth/3.2f, 0);
    }

    @Override
    public float getStackSpacing() {
        return cardHeight / 5f;
    }

    @Override
    public void adjustForGame(Calvenex calvenex) {
        for (int i=0; i<7; i++) {
            faceDownSpacing[i] = cardHeight * 0.343f;
            faceUpSpacing[i] = (float) (faceDownSpacing[i] / 2.5f);
        }
        // bottomPadding is the gap passed to BoardGeometry.create.
        float h = height - tableauOrigin.y - AdSdk.getBannerHeight() - bottomPadding;

        float step = 0.05f;

        for (int i=0; i<calvenex.getTableaux().size(); i++) {
            ArrayList<Card> pile = (ArrayList<Card>) calvenex.getTableaux().get(i);

            float mf = 1;
            float mu = 1;
            // Starting from scale 1, each pass measures the pile as one card height plus a spacing
            // per card, minus one face-up spacing. While that is at least h, mu drops by 0.05
            // until it falls below about 0.283; then mf does the same. Once both are near 0.25,
            // the pile is left as it is.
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
            // Scales are applied per column, so long piles compress while short ones keep full
            // spacing.
            faceDownSpacing[i] *= mf;
            faceUpSpacing[i] *= mu;
        }
    }
}
