package com.calvenex.game.solitaire.util;

/**
 * Image names that are not a card of the deck.
 */
public class CardNames {

    /**
     * Drawn for the hint card, which has no rank.
     */
    public static final String[] placeholderImages = {"card_placeholder"};
}
