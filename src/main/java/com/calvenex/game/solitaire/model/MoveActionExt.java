package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.game.Calvenex;

/**
 * Adds extraValue and alreadyFaceUp to a move, and scores it against a game.
 */
public class MoveActionExt extends MoveAction {
    private final int extraValue;
    private final boolean alreadyFaceUp;
    /**
     * The game is neither final nor parcelled. After unparcelling it stays null until setGame is
     * called, and getScore needs it for moves into the stock.
     */
    private Calvenex game;

    public MoveActionExt(Calvenex game, ActionType actionType, Position from, Position to,
                         int cardCount, int fromIndex, int toIndex, int extraValue, boolean alreadyFaceUp) {
        super(actionType, from, to, cardCount, fromIndex, toIndex);
        this.game = game;
        this.extraValue = extraValue;
        this.alreadyFaceUp = alreadyFaceUp;
    }

    // Score change earned by this move in the given game
    private int computeScore(Calvenex game) {
        ActionType actionType = getActionType();
        Position from = getFrom();
        Position to = getTo();

        // Turning a card up earns 5 only when it was not already face up.
        if (actionType == ActionType.ACTION_FACE_UP) {
            return alreadyFaceUp ? 0 : 5;
        }

        // Any move into the foundation from another pile earns 10. A foundation-to-foundation move
        // falls through and scores 0.
        if (to == Position.POS_FOUNDATION && from != Position.POS_FOUNDATION) {
            return 10;
        }

        if (to == Position.POS_TABLEAU) {
            if (from == Position.POS_WASTE) {
                return 5;
            } else if (from == Position.POS_FOUNDATION) {
                return -10;
            }
        }

        if (to == Position.POS_STOCK) {
            if (game.isDrawThree()) {
                // Recycling into the stock is free in draw-three until getRedeals() reports 3 or
                // more, then costs 20 each time. In draw-one it always costs 100.
                return game.getRedeals() >= 3 ? -20 : 0;
            } else {
                return -100;
            }
        }
        return 0;
    }

    public void setGame(Calvenex game) {
        this.game = game;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public int getScore() {
        return computeScore(game);
    }

    public boolean isAlreadyFaceUp() {
        return alreadyFaceUp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then these two, matching the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(extraValue);
        dest.writeByte((byte) (alreadyFaceUp ? 1 : 0));
    }

    public MoveActionExt(Parcel source) {
        super(source);
        extraValue = source.readInt();
        alreadyFaceUp = source.readByte() != 0;
    }

    public static final Parcelable.Creator<MoveActionExt> CREATOR = new Parcelable.Creator<MoveActionExt>() {
        @Override
        public MoveActionExt createFromParcel(Parcel source) {
            return new MoveActionExt(source);
        }

        @Override
        public MoveActionExt[] newArray(int size) {
            return new MoveActionExt[size];
        }
    };
}
