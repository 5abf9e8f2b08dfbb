/*
 * Models one playing card by rank and suit, with face-up and highlight flags, a Parcel form, and a
 * lookup of its face image name. createCards builds a deal from the numbers 1 to 52 through the
 * game's getCard. description picks the image name from a per-card display value or from the
 * shared imageMode and alternateArt fields. A rank of -1 marks the hint placeholder.
 */
package com.calvenex.game.solitaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.util.CardNames;

import java.util.ArrayList;

public class Card implements Parcelable {
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    /**
     * Shared face set for every card whose display is -1. When this is also -1, alternateArt makes
     * the choice.
     */
    public static int imageMode = -1;
    public static boolean alternateArt;
    // 0 clubs, 1 diamonds, 2 hearts, 3 spades
    private int suit;
    // 1 ACE, 2, ..., 10, 11 Jack, 12 Queen, 13 King; -1 for a placeholder
    private int rank;
    private boolean faceUp;
    private boolean highlighted;
    // Card face set for this card alone; -1 follows imageMode.
    private int display = -1;

    public Card(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
        this.faceUp = false;
        this.highlighted = false;
    }

    /**
     * Reads suit, rank and the two flags in the order writeToParcel writes them. display is not
     * written, so a restored card follows imageMode.
     */
    public Card(Parcel in) {
        setSuit(in.readInt());
        setRank(in.readInt());
        setFaceUp(in.readByte() == 1);
        setHighlighted(in.readByte() == 1);
    }

    /**
     * With null nums, deals all 52 cards suit by suit, ace to king within each suit. Otherwise n
     * maps to rank n mod 13 (13 when that is 0) and to suit n / 13, minus one for each king. So 1
     * is the ace of clubs, 13 the king of clubs, 14 the ace of diamonds and 52 the king of spades.
     */
    public static ArrayList<Card> createCards(Calvenex game, int[] nums) {
        ArrayList<Card> cards = new ArrayList<>();
        if (nums == null) {
            for (int suit = 0; suit <= 3; suit++) {
                for (int rank = 1; rank <= 13; rank++) {
                    cards.add(game.getCard(rank, suit));
                }
            }
        } else {
            for (int i = 0; i < nums.length; i++) {
                cards.add(game.getCard(nums[i] % 13 == 0 ? 13 : nums[i] % 13,
                        nums[i] % 13 == 0 ? nums[i] / 13 - 1 : nums[i] / 13));
            }
        }
        return cards;
    }

    public static void setNewCardFile(int mode) {
        imageMode = mode;
    }

    public static boolean isAlternateArt() {
        return Card.alternateArt;
    }

    /**
     * Rank -1 is the value isHintCard and description test for.
     */
    public static Card getHintCard() {
        return new Card(-1, 0);
    }

    public int getSuit() {
        return this.suit;
    }

    public void setSuit(int suit) {
        this.suit = suit;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String description() {
        if (rank != -1 && suit != -1) {
            // Any suit outside 0 to 3 keeps the Unknown prefix.
            String s = "Unknown";
            switch (suit) {
                case 0:
                    s = "c"; //clubs
                    break;
                case 1:
                    s = "d"; //diamond
                    break;
                case 2:
                    s = "h"; //hearts
                    break;
                case 3:
                    s = "s"; //spades
                    break;
            }

            String r = "Unknown";
            switch (rank) {
                case 1:
                    r = "1";
                    break;
                case 11:
                    r = "11";
                    break;
                case 12:
                    r = "12";
                    break;
                case 13:
                    r = "13";
                    break;
                default:
                    r = Integer.toString(rank);
                    break;
            }

            // A card's own display wins over imageMode. In mode 2 the queen of hearts gives h12_2
            // and the five of hearts h5_5. In mode 3, number cards use the _1 set.
            int mode = display != -1 ? display : Card.imageMode;
            if (mode != -1) {
                switch (mode) {
                    case 0:
                        return s + r + "_0";
                    case 1:
                        return s + r + "_1";
                    case 2:
                        return rank <= 10 ? s + r + "_5" : s + r + "_2";
                    case 3:
                        return rank <= 10 ? s + r + "_1" : s + r + "_3";
                    case 4:
                        return s + r + "_4";
                    case 5:
                        return s + r + "_5";
                    case 6:
                        return s + r + "_6";
                    case 7:
                        return s + r + "_7";
                    case 8:
                        return s + r + "_8";
                    default:
                        return s + r + "_1";
                }
            } else if (isAlternateArt()) {
                return s + r + "_1";
            } else {
                return s + r + "_4";
            }
        } else {
            // The hint card from getHintCard has rank -1, so it takes this branch.
            return CardNames.placeholderImages[0];
        }
    }

    public boolean isFaceUp() {
        return this.faceUp;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    public boolean isHintCard() {
        return this.rank == -1;
    }

    public boolean isRed() {
        return suit == 1 || suit == 2;
    }

    public boolean isBlack() {
        return suit == 3 || suit == 0;
    }

    /**
     * Suits 1 and 2 are red and suits 0 and 3 are black, so this is true when both cards share a
     * color. The hint card has suit 0, so it counts as black.
     */
    public boolean isSameColor(Card card) {
        return isRed() && card.isRed() || isBlack() && card.isBlack();
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean equals(Object o) {
        // Face-up, highlight and display are ignored, so a face-down and a face-up ace of clubs
        // are equal.
        if (!(o instanceof Card)) {
            return false;
        }
        Card card = (Card) o;
        return this.rank == card.rank && this.suit == card.suit;
    }

    @Override
    public int hashCode() {
        // Gives the same 1 to 52 number that createCards decodes. For the king of hearts that is
        // 13 + 2 * 13 = 39, and the hint card gives -1.
        return this.rank + this.suit * 13;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(suit);
        dest.writeInt(rank);
        dest.writeByte((byte) (faceUp ? 1 : 0));
        dest.writeByte((byte) (highlighted ? 1 : 0));
    }

    /**
     * Clears both flags but keeps rank, suit and display.
     */
    public void reuse() {
        this.faceUp = false;
        this.highlighted = false;
    }

    public enum Type {
        TYPE_EMPTY, TYPE_STOCK, TYPE_FOUNDATION
    }

}
