/*
 * Immutable event carrying the card that was turned face up and a magic flag.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

public class FaceUpCardEvent {
    private final Card card;
    private final boolean magic;

    public FaceUpCardEvent(Card card, boolean magic) {
        this.card = card;
        this.magic = magic;
    }

    public Card getCard() {
        return card;
    }

    public boolean isMagic() {
        return magic;
    }
}
