/*
 * Wraps a CardImageView as a SceneItem so the animation library can show, hide and draw a card
 * through a numeric id, its view and its face bitmap.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.graphics.Bitmap;
import android.view.View;

import lib.svg.fx.item.SceneItem;

import com.calvenex.game.solitaire.view.CardImageView;

public class AnimatedCardView implements SceneItem {

    private final CardImageView view;

    public AnimatedCardView(CardImageView view) {
        this.view = view;
    }

    @Override
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public int getId() {
        // Ids pack suit and rank into one number: suits 1, 2 and 3 add 13, 26 and 39, and any
        // other suit keeps the rank, so suit 2 rank 5 gives 31.
        int suit = view.getCard().getSuit();
        int rank = view.getCard().getRank();
        if(suit ==1)
            return rank+13;
        if(suit==2)
            return rank+26;
        if(suit ==3)
            return rank+39;
        return rank;

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Bitmap getBitmap() {
        return view.getCardImage();
    }
}
