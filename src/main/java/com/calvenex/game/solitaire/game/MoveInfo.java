/*
 * Holds one card move: the cards moved, where they came from and went to, and whether the move was
 * an undo. The list is kept by reference, so later changes the caller makes to it show through
 * getCardList.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;

import java.util.List;

public class MoveInfo {
    private final List<Card> cardList;
    private final MoveAction.Position fromPosition;
    private final MoveAction.Position toPosition;
    private final boolean undo;

    public MoveInfo(List<Card> cardList, MoveAction.Position fromPosition, MoveAction.Position toPosition, boolean undo) {
        this.cardList = cardList;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.undo = undo;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public MoveAction.Position getFromPosition() {
        return fromPosition;
    }

    public MoveAction.Position getToPosition() {
        return toPosition;
    }

    public boolean isUndo() {
        return undo;
    }
}
