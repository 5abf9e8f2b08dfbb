/*
 * Holds one move: the cards moved, the positions of the pile they leave and the pile they reach,
 * and an autoFlip flag. The constructor sets each field once, and the getters only read them back.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;

import java.util.List;

public class CardMove {
    /**
     * The list reference is kept exactly as passed, so later changes to the caller's list show
     * through getCards.
     */
    private final List<Card> cards;
    private final MoveAction.Position sourcePile;
    private final MoveAction.Position targetPile;
    private final boolean autoFlip;

    public CardMove(List<Card> cards, MoveAction.Position sourcePile, MoveAction.Position targetPile, boolean autoFlip) {
        this.cards = cards;
        this.sourcePile = sourcePile;
        this.targetPile = targetPile;
        this.autoFlip = autoFlip;
    }

    public List<Card> getCards() {
        return cards;
    }

    public MoveAction.Position getSourcePile() {
        return sourcePile;
    }

    public MoveAction.Position getTargetPile() {
        return targetPile;
    }

    public boolean isAutoFlip() {
        return autoFlip;
    }
}
