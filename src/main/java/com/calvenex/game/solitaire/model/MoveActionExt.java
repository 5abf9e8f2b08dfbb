package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.game.Calvenex;

/**
 * Adds the card index and the magic flag to a move, and scores it against a game.
 */
public class MoveActionExt extends MoveAction {
    private final int cardIndex;
    private final boolean magic;
    /**
     * The game is neither final nor parcelled. After unparcelling it stays null until setGame is
     * called, and getScore needs it.
     */
    private Calvenex game;

    public MoveActionExt(Calvenex game, Act actionType, Position from, Position to,
                         int cardCount, int fromIndex, int toIndex, int cardIndex, boolean magic) {
        super(actionType, from, to, cardCount, fromIndex, toIndex);
        this.game = game;
        this.cardIndex = cardIndex;
        this.magic = magic;
    }

    // Score change earned by this move in the given game
    private int computeScore(Calvenex game) {
        Act actionType = getAct();
        Position from = getFrom();
        Position to = getTo();

        // Vegas scores only cards going to a foundation (+5) or coming back from one (-5), as
        // GamePresenter's score popup shows it.
        if (game.getGameMode() == Calvenex.GAME_MODE_VEGAS) {
            if (actionType == Act.ACTION_MOVE && to == Position.POS_FOUNDATION && from != Position.POS_FOUNDATION) {
                return Calvenex.SCORE_VEGAS_MOVE_TO_FOUNDATION;
            }
            if (actionType == Act.ACTION_MOVE && from == Position.POS_FOUNDATION && to == Position.POS_TABLEAU) {
                return Calvenex.SCORE_VEGAS_FOUNDATION_TO_TABLEAU;
            }
            return 0;
        }

        // Turning a card up earns 5, except when magic turns it.
        if (actionType == Act.ACTION_FACE_UP) {
            return magic ? 0 : Calvenex.SCORE_FACE_UP_CARD;
        }

        // Any move into the foundation from another pile earns 10. A foundation-to-foundation move
        // falls through and scores 0.
        if (to == Position.POS_FOUNDATION && from != Position.POS_FOUNDATION) {
            return Calvenex.SCORE_MOVE_TO_FOUNDATION;
        }

        if (to == Position.POS_TABLEAU) {
            if (from == Position.POS_WASTE) {
                return Calvenex.SCORE_WASTE_TO_TABLEAU;
            } else if (from == Position.POS_FOUNDATION) {
                return Calvenex.SCORE_FOUNDATION_TO_TABLEAU;
            }
        }

        if (to == Position.POS_STOCK) {
            if (game.isDraw3()) {
                // Recycling into the stock is free in draw-three until getStockRecycleCount()
                // reports 3 or more, then costs 20 each time. In draw-one it always costs 100.
                return game.getStockRecycleCount() >= 3 ? Calvenex.SCORE_RECYCLER_DEAL_3 : 0;
            } else {
                return Calvenex.SCORE_RECYCLER_DEAL_1;
            }
        }
        return 0;
    }

    public void setGame(Calvenex game) {
        this.game = game;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public int getScore() {
        return computeScore(game);
    }

    public boolean isMagic() {
        return magic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then these two, matching the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(cardIndex);
        dest.writeByte((byte) (magic ? 1 : 0));
    }

    public MoveActionExt(Parcel source) {
        super(source);
        cardIndex = source.readInt();
        magic = source.readByte() != 0;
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
