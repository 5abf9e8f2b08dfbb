/*
 * Contract for a per-kind record of theme items flagged as new.
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

public interface NewCardStore {

    boolean hasNewCards();

    boolean isNewCard(String name);

    void clearNewCards();

    void removeNewCard(String name);
}
