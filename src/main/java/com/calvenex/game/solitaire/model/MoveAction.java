/*
 * Immutable record of one game step: either moving cardCount cards between two piles or turning a
 * card face up, with each pile's kind and index. Equality and hashing both cover all six fields,
 * so records with equal values match in sets and maps. It parcels itself as six ints in field
 * order, and the Parcel constructor reads them back in that same order; CREATOR lets Android
 * rebuild it from a parcel.
 */
package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MoveAction implements Parcelable {
    private final Act actionType;
    private final Position from;
    private final Position to;
    private final int cardCount;
    private final int fromIndex;
    private final int toIndex;


    /**
     * Nothing is checked here. The enum arguments must be non-null, because toString and
     * writeToParcel dereference them.
     */
    public MoveAction(Act actionType, Position from, Position to, int cardCount, int fromIndex, int toIndex) {
        this.actionType = actionType;
        this.from = from;
        this.to = to;
        this.cardCount = cardCount;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public Act getAct() {
        return actionType;
    }

    public int getCardcnt() {
        return cardCount;
    }

    public Position getFrom() {
        return from;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MoveAction that = (MoveAction)o;
        // Enum fields compare by identity, and hashCode hashes the same six fields, so the two
        // methods stay consistent.
        return cardCount == that.cardCount &&
                fromIndex == that.fromIndex &&
                toIndex == that.toIndex &&
                actionType == that.actionType &&
                from == that.from &&
                to == that.to;
    }

    public int getFromIdx() {
        return fromIndex;
    }

    public Position getTo() {
        return to;
    }

    public int getToIdx() {
        return toIndex;
    }

    @Override
    public int hashCode() {

        return Objects.hash(actionType, from, to, cardCount, fromIndex, toIndex);
    }

    public enum Act {
        ACTION_MOVE, ACTION_FACE_UP
    }

    @Override
    public String toString() {
        // Example: a two-card move from tableau 3 to tableau 5 reads "ACTION_MOVE, cardcnt:2,
        // from:POS_TABLEAU-3 to POS_TABLEAU-5".
        return actionType.toString() +
                ", cardcnt:" + cardCount +
                ", from:" + from.toString() + "-" + fromIndex +
                " to " +  to.toString() + "-" + toIndex;
    }

    public enum Position {
        POS_NONE, POS_STOCK, POS_WASTE, POS_TABLEAU, POS_FOUNDATION
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums go out as ordinals, so reordering or inserting constants in Act or Position
        // changes how existing parcels read back.
        dest.writeInt(actionType.ordinal());
        dest.writeInt(from.ordinal());
        dest.writeInt(to.ordinal());
        dest.writeInt(cardCount);
        dest.writeInt(fromIndex);
        dest.writeInt(toIndex);
    }

    /**
     * Reads must follow writeToParcel's order exactly. An ordinal outside an enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public MoveAction(Parcel source) {
        this.actionType = Act.values()[source.readInt()];
        this.from = Position.values()[source.readInt()];
        this.to = Position.values()[source.readInt()];
        this.cardCount = source.readInt();
        this.fromIndex = source.readInt();
        this.toIndex = source.readInt();
    }

    public static final Creator<MoveAction> CREATOR = new Creator<MoveAction>() {
        @Override
        public MoveAction createFromParcel(Parcel source) {
            return new MoveAction(source);
        }

        @Override
        public MoveAction[] newArray(int size) {
            return new MoveAction[size];
        }
    };
}
