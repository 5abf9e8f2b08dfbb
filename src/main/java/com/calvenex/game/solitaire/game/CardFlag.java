/*
 * Immutable pair of a card and a boolean flag, both fixed at construction and exposed through
 * getters.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

public class CardFlag {
    private final Card card;
    private final boolean flag;

    public CardFlag(Card card, boolean flag) {
        this.card = card;
        this.flag = flag;
    }

    public Card getCard() {
        return card;
    }

    public boolean isFlag() {
        return flag;
    }
}
