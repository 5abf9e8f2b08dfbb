/*
 * Static rank and suit checks on Card, used to decide whether one card may sit on another.
 */
package com.calvenex.game.solitaire.model;

public class CardUtil {

    public static boolean magicMatch(Card lower, Card upper) {
        // Only the lower card must be face up: a face-up 6 under a 7 of the same suit matches.
        return lower.isFaceUp() && lower.getRank() + 1 == upper.getRank() && sameSuit(lower, upper);
    }

    static boolean sameSuit(Card card1, Card card2) {
        return card1.getSuit() == card2.getSuit();
    }

    // An ace has rank 1
    public static boolean isAce(Card card) {
        return card != null && 1 == card.getRank();
    }
}
