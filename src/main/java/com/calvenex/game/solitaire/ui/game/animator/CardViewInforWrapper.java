/*
 * Adapts a CardView to the animation library's IInforViewWrapper so the library can read the
 * card's bitmap, view and identity, and can toggle its visibility.
 */
package com.calvenex.game.solitaire.ui.game.animator;

import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.bean.IInforViewWrapper;
import com.calvenex.game.solitaire.view.CardView;

public  class CardViewInforWrapper implements IInforViewWrapper {

    private final CardView cardView;

    public CardViewInforWrapper(CardView cardView) {

        this.cardView = cardView;
    }

    @Override
    public Bitmap getContentImg() {
        return cardView.getCardImage();
    }

    @Override
    public View getView() {
        return cardView;
    }

    @Override
    public int getId() {
        // Maps the card to a single number by offsetting rank by 13 per suit: suit 1 adds 13, suit
        // 2 adds 26, suit 3 adds 39, any other suit adds 0. For example, suit 2 rank 5 gives 31.
        // With ranks 1 to 13 this yields 1 to 52, which SvgAnimatorHelper uses as an array index
        // plus one.
        int id = 0;
        int res = cardView.getCard().getSuit();
        int rank = cardView.getCard().getRank();
        if(res==1){
            id=rank+13;
        }else if(res==2){
            id=rank+26;
        }else if(res==3){
            id=rank+39;
        }else{
            id=rank;
        }
        return id;
    }

    @Override
    public void setVisibility(int visible) {
        cardView.setVisibility(visible);
    }
}
