/*
 * Holds the full state of one deal of a Klondike-style patience game: stock, waste, four
 * foundations and seven tableau piles, plus a copy of the opening layout and an undo history.
 * dealBoard builds a deck from a row of a board table, optionally shuffles it, and deals it. The
 * move methods (autoMoveCard, moveAllToFoundations, drawCards, recycleWaste) change the piles, and
 * some of them push a group of MoveAction records onto moveHistory, which undoMove pops and
 * replays backwards. Card objects are cached in a static SparseArray shared by every instance, so
 * each constructor rebuilds or replaces it. writeToParcel and the Parcel constructor must read and
 * write fields in the same order.
 */
package com.calvenex.game.solitaire;

import android.util.SparseArray;

import com.calvenex.game.solitaire.model.ActionType;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.PilePosition;
import com.calvenex.game.solitaire.util.DeckRecorder;
import com.calvenex.game.solitaire.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One game of Calvenex: stock, waste, four foundations and seven tableau piles, plus the initial
 * deal for restarts and an undo history of action groups. It can be saved and restored through a
 * Parcel.
 */
public class Solitaire implements android.os.Parcelable {

    /**
     * Draw pile; cards are taken from index 0 and, on undo, put back at index 0.
     */
    private ArrayList stock;
    /**
     * Face-up discard pile; its top card is the last element, and only that card counts as being
     * "in" the waste for getPileOf.
     */
    private ArrayList waste;
    /**
     * Four lists of Card, indexed 0 to 3; the index is chosen by the move code and is not tied to
     * a suit value.
     */
    private ArrayList foundations;
    /**
     * Seven lists of Card; the top card of a pile is its last element.
     */
    private ArrayList tableau;
    /**
     * Each entry is an ArrayList of MoveAction that forms one undo step; undoMove removes the last
     * entry as a whole.
     */
    private ArrayList moveHistory;
    /**
     * Cards left in the stock right after the deal, kept so reset can rebuild the same game; they
     * are the same Card objects as the live piles.
     */
    private ArrayList initialStock;
    /**
     * Seven lists matching the tableau as first dealt, sharing Card objects with it.
     */
    private ArrayList initialTableau;
    private int moveCount;
    /**
     * Filled with rank + suit * 13 for each card position only when the deck is shuffled;
     * logDeckOrder records it.
     */
    private int[] deckOrder = new int[52];
    private int hintCount;
    private int elapsedTime;
    private int score;
    private int undoCount;
    /**
     * Row of the board table used for the next one-card-draw deal when shuffling is off; dealBoard
     * advances it after each such deal and wraps it to 0.
     */
    private int boardIndex;
    /**
     * Row used for draw-three deals; it starts at 2076 and is set back to 2076 when it runs past
     * the table length.
     */
    private int drawThreeBoardIndex;
    private boolean won;
    private boolean active;
    private boolean drawThree;
    /**
     * Static, so one cache is shared by all instances, and the newest constructor replaces the
     * previous one.
     */
    private static SparseArray cardsById;
    /**
     * When true, dealBoard shuffles the dealt deck instead of using a table row as is.
     */
    boolean shuffle;

    /**
     * Reads fields in exactly the order writeToParcel writes them: stock, waste, the four
     * foundations, the seven tableau piles, initialStock, the seven initial piles, the history,
     * then counters, flags and board indices. drawThree and shuffle are not in the stream, so a
     * restored instance has both false until they are set.
     */
    public Solitaire(android.os.Parcel in) {
        stock = new ArrayList<>();
        in.readTypedList(stock, Card.CREATOR);
        waste = new ArrayList<>();
        in.readTypedList(waste, Card.CREATOR);
        foundations = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ArrayList t = new ArrayList<>();
            in.readTypedList(t, Card.CREATOR);
            foundations.add(t);
        }
        tableau = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ArrayList t = new ArrayList<>();
            in.readTypedList(t, Card.CREATOR);
            tableau.add(t);
        }
        initialStock = new ArrayList<>();
        in.readTypedList(initialStock, Card.CREATOR);
        initialTableau = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ArrayList t = new ArrayList<>();
            in.readTypedList(t, Card.CREATOR);
            initialTableau.add(t);
        }
        // The history length is written first so this loop knows how many action groups to read.
        int size = in.readInt();
        moveHistory = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ArrayList t = new ArrayList<>();
            in.readTypedList(t, MoveAction.CREATOR);
            moveHistory.add(t);
        }
        moveCount = in.readInt();
        score = in.readInt();
        elapsedTime = in.readInt();
        hintCount = in.readInt();
        undoCount = in.readInt();
        won = in.readByte() == 1;
        active = in.readByte() == 1;
        boardIndex = in.readInt();
        drawThreeBoardIndex = in.readInt();
        // Rebuilds the static card cache from the restored cards so obtainCard returns these
        // instances. Cards that exist only in initialStock or initialTableau are not added unless
        // they also sit in a live pile.
        cardsById = new SparseArray<>();
        for (int i = 0; i < stock.size(); i++) {
            int cardId = (((Card) stock.get(i)).getSuit() * 13) + ((Card) stock.get(i)).getRank() - 1;
            cardsById.put(cardId, (Card) stock.get(i));
        }
        for (int i = 0; i < waste.size(); i++) {
            int cardId = (((Card) waste.get(i)).getSuit() * 13) + ((Card) waste.get(i)).getRank() - 1;
            cardsById.put(cardId, (Card) waste.get(i));
        }
        for (int i = 0; i < 4; i++) {
            ArrayList temp = getFoundation(i);
            for (int j = 0; j < temp.size(); j++) {
                int cardId = (((Card) temp.get(j)).getSuit() * 13) + ((Card) temp.get(j)).getRank() - 1;
                cardsById.put(cardId, (Card) temp.get(j));
            }
        }
        for (int i = 0; i < 7; i++) {
            ArrayList temp = getTableauPile(i);
            for (int j = 0; j < temp.size(); j++) {
                int cardId = (((Card) temp.get(j)).getSuit() * 13) + ((Card) temp.get(j)).getRank() - 1;
                cardsById.put(cardId, (Card) temp.get(j));
            }
        }
    }

    /**
     * Starts a fresh game from a table of board rows. Each row is passed to Card.createDeck, and
     * the deal happens at once.
     */
    public Solitaire(int[][] shuffled_decks) {
        // Picks a random starting row; Math.random() is in [0, 1), so for 3000 rows the index is 0
        // to 2999 and never equals the length.
        boardIndex = (int)(Math.random() * shuffled_decks.length);
        drawThreeBoardIndex = 2076;
        cardsById = new SparseArray<>();
        dealBoard(shuffled_decks);
    }

    /**
     * Returns the cached Card for this rank and suit, calling reset() on it first. If the id is
     * not cached yet, a new Card is created and cached. Example: rank 5 of suit 2 maps to id 30,
     * so a second call for that card gets back the same object.
     */
    public static Card obtainCard(int rank, int suit) {
        // cards are cached by suit * 13 + rank - 1
        int cardId = (suit * 13) + rank - 1;
        Card ret = (Card) cardsById.get(cardId);
        if (ret != null) {
            ret.reset();
        } else {
            ret = new Card(rank, suit);
            cardsById.put(cardId, ret);
        }
        return ret;
    }

    /**
     * Writes one value per deck position. For example, the rank 5 card of suit 2 at position 0
     * stores 31. This formula has no -1, so the values differ from the cardsById ids by one.
     */
    private void assignDeckOrder(ArrayList deck) {
        for (int i = 0; i < deck.size(); i++) {
            Card card = (Card) deck.get(i);
            deckOrder[i] = card.getRank() + card.getSuit() * 13;
        }
    }

    public ArrayList getTableau() {
        return tableau;
    }

    /**
     * The argument is a foundation slot index 0 to 3; getFoundations returns all four lists.
     */
    public ArrayList getFoundation(int suit) {
        return (ArrayList) foundations.get(suit);
    }

    /**
     * Searches the four foundations in order and returns the first that holds the card, or null.
     */
    public ArrayList findFoundation(Card card) {
        for (int i = 0; i < 4; i++) {
            if (((ArrayList) foundations.get(i)).contains(card)) {
                return ((ArrayList) foundations.get(i));
            }
        }
        return null;
    }

    /**
     * Appends one whole undo group; callers that make moves through drawCards or recycleWaste must
     * record them here for undoMove to reverse them.
     */
    public void pushMove(ArrayList action) {
        moveHistory.add(action);
    }

    /**
     * When shuffle is false, the deck is left as Card.createDeck built it and deckOrder is not
     * touched.
     */
    void shuffleDeck(ArrayList deck, boolean shuffle) {
        LogUtils.log("deck.size--" + deck.size());
        if (shuffle) {
            int n = deck.size();
            for (int i = 0; i < n; i++) {
                // Picks a swap partner from i to n - 1. For example, with n = 52 and i = 50 it
                // yields 50 or 51, so each slot is fixed once and never revisited.
                int shuf_index = (int) (Math.random() * (n - i)) + i;
                Card deck_index = (Card) deck.get(i);
                deck.set(i, deck.get(shuf_index));
                deck.set(shuf_index, deck_index);
            }
            assignDeckOrder(deck);
        }
    }

    public void setShuffle(boolean shuf) {
        shuffle = shuf;
    }

    /**
     * Chooses the row, builds and optionally shuffles the deck, then replaces every pile and
     * resets all per-game counters.
     */
    public void dealBoard(int[][] boards) {
        // Both indices are wrapped before use so the row lookup below stays inside the table.
        if (drawThreeBoardIndex >= boards.length) drawThreeBoardIndex = 2076;
        if (boardIndex >= boards.length) boardIndex = 0;
        int[] winboard = null;
        if (boards != null) {
            // drawThree picks which index is used, so the one-card and draw-three games walk
            // through the table separately.
            winboard = drawThree ? boards[drawThreeBoardIndex] : boards[boardIndex];
        }
        ArrayList deck = Card.createDeck(winboard);
        // Shuffling runs on the deck created from the table row, so the row only sets the starting
        // order before the random swaps.
        shuffleDeck(deck, shuffle);
        // The row index moves on only for unshuffled deals, so the next deal in the same mode uses
        // the next table row.
        if (!shuffle)
            if (drawThree)
                drawThreeBoardIndex++;
            else
                boardIndex++;
        LogUtils.log("winboards--" + boards + "\nboard1ld--" + boardIndex + "\n" + Arrays.toString(winboard));
        stock = new ArrayList();
        waste = new ArrayList();
        initialStock = new ArrayList();
        foundations = new ArrayList();
        for (int i = 0; i < 4; i++) {
            foundations.add(new ArrayList());
        }
        tableau = new ArrayList();
        initialTableau = new ArrayList();
        for (int i = 0; i < 7; i++) {
            tableau.add(new ArrayList());
            initialTableau.add(new ArrayList());
            // Pile i receives i + 1 cards from the front of the deck, 28 in all over seven piles;
            // the same object is put in both the live and the initial pile.
            for (int j = 0; j <= i; j++) {
                ((ArrayList) tableau.get(i)).add(deck.get(0));
                ((ArrayList) initialTableau.get(i)).add(deck.get(0));
                deck.remove(0);
            }
            ((Card) ((ArrayList) tableau.get(i)).get(tableau.size() - 1)).setFaceUp(true);
        }
        // Whatever is left after the tableau deal becomes the stock, for example 24 cards from a
        // 52-card deck.
        stock.addAll(deck);
        initialStock.addAll(deck);
        moveHistory = new ArrayList();
        score = 0;
        moveCount = 0;
        elapsedTime = 0;
        hintCount = 0;
        undoCount = 0;
        won = false;
        active = true;
    }

    /**
     * Allows an ace (rank 1) on an empty slot, or a card of the same suit exactly one rank above
     * the top card. For example, rank 5 goes on rank 4 of the same suit. Any other card on an
     * empty slot is refused.
     */
    public boolean canMoveToFoundation(Card card, int suit) {
        if (card.getRank() == 1 && ((ArrayList) foundations.get(suit)).size() == 0)
            return true;
        else if (((ArrayList) foundations.get(suit)).size() > 0)
            return card.getSuit() == ((Card) ((ArrayList) foundations.get(suit)).get(((ArrayList) foundations.get(suit)).size() - 1)).getSuit()
                    && card.getRank() - 1 == ((Card) ((ArrayList) foundations.get(suit)).get(((ArrayList) foundations.get(suit)).size() - 1)).getRank();
        return false;
    }


    /**
     * Checks only the first card of the run; the caller must pass a run that is already in
     * sequence.
     */
    public boolean canMoveListToTableau(ArrayList cards, int pile) {
        return canMoveToTableau((Card) cards.get(0), pile);
    }

    public ArrayList getFoundations() {
        return foundations;
    }

    public ArrayList getTableauPile(int index) {
        return (ArrayList) tableau.get(index);
    }

    /**
     * Returns the first tableau pile containing the card, or null; each card object sits in at
     * most one pile.
     */
    public ArrayList findTableauPile(Card card) {
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).contains(card)) {
                return ((ArrayList) tableau.get(i));
            }
        }
        return null;
    }

    /**
     * Finds the source pile before adding the card to the foundation, since getPileOf would
     * otherwise find the card in the foundation first. A card in the stock has no pile, so
     * getPileOf returns null there.
     */
    public void moveToFoundation(Card card, int foundation) {
        ArrayList pile = getPileOf(card);
        ((ArrayList) foundations.get(foundation)).add(card);
        pile.remove(card);
    }

    /**
     * Locates the source from the first card, removes the whole run from it, and appends the run
     * in the same order to the target.
     */
    public void moveToTableau(ArrayList cards, int pile) {
        ArrayList pileFrom = getPileOf((Card) cards.get(0));
        pileFrom.removeAll(cards);
        ((ArrayList) tableau.get(pile)).addAll(cards);
    }


    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDrawCount() {
        return drawThree ? 3 : 1;
    }

    /**
     * Lookup order is foundations, tableau, then the waste top. The stock is never searched, and a
     * waste card that is not on top yields null.
     */
    public ArrayList getPileOf(Card card) {
        ArrayList foundation = findFoundation(card);
        if (foundation == null) foundation = findTableauPile(card);
        // Uses reference equality, so only the exact top Card object matches.
        if (foundation == null && waste.size() > 0 && waste.get(waste.size() - 1) == card)
            foundation = waste;
        return foundation;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setDrawThree(boolean drawThree) {
        this.drawThree = drawThree;
    }

    /**
     * A king (rank 13) may go on an empty pile. Otherwise the card must differ in colour and be
     * one rank lower than the top card, for example a black 8 on a red 9. A null card is refused
     * at once.
     */
    public boolean canMoveToTableau(Card card, int pile) {
        if (card == null) return false;
        if (card.getRank() == 13 && ((ArrayList) tableau.get(pile)).size() == 0) return true;
        if (((ArrayList) tableau.get(pile)).size() > 0)
            return (!card.isSameColor((Card) ((ArrayList) tableau.get(pile)).get(((ArrayList) tableau.get(pile)).size() - 1)))
                    && card.getRank() + 1 ==
                    ((Card) ((ArrayList) tableau.get(pile)).get(((ArrayList) tableau.get(pile)).size() - 1)).getRank();
        return false;
    }

    /**
     * Returns null when the card is face down or not in any pile getPileOf knows, which includes
     * every stock card.
     */
    public ArrayList getMovableRun(Card c) {
        ArrayList pile = getPileOf(c);
        ArrayList cards = null;
        if (c.isFaceUp() && pile != null) {
            // Copies the run from the card to the pile top, so later removals from the pile do not
            // change the returned list.
            cards = new ArrayList(pile.subList(pile.indexOf(c), pile.size()));
        }
        return cards;
    }

    /**
     * Arrays.toString output has its spaces removed, so [3, 17] is recorded as [3,17], tagged with
     * the current draw mode.
     */
    public void logDeckOrder() {
        if (getDrawThree())
            DeckRecorder.record(true, Arrays.toString(deckOrder).replaceAll(" ", ""));
        else
            DeckRecorder.record(false, Arrays.toString(deckOrder).replaceAll(" ", ""));
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWon(boolean won) {
        this.won = won;
    }

    public int describeContents() {
        return 0;
    }

    public void setMoveCount(int count) {
        moveCount = count;
    }

    public boolean getShuffle() {
        return shuffle;
    }

    /**
     * True only if the card is the exact object on top of a tableau pile; waste and foundation
     * cards always give false.
     */
    public boolean isTableauTop(Card c) {
        ArrayList pile = findTableauPile(c);
        return pile != null && pile.size() > 0 && pile.get(pile.size() - 1) == c;
    }

    /**
     * Puts the deal back to its opening layout from initialStock and initialTableau without
     * dealing again. undoCount and the board indices are left untouched.
     */
    public void reset() {
        waste.clear();
        for (int i = 0; i < 4; i++) {
            ((ArrayList) foundations.get(i)).clear();
        }
        // Each pile is refilled from its initial copy, every card is turned face down, and only
        // the last card is turned face up again, as at the deal.
        for (int i = 0; i < 7; i++) {
            ((ArrayList) tableau.get(i)).clear();
            ((ArrayList) tableau.get(i)).addAll((ArrayList) initialTableau.get(i));
            for (int j = 0; j < ((ArrayList) tableau.get(i)).size(); j++) {
                ((Card) ((ArrayList) tableau.get(i)).get(j)).setFaceUp(false);
            }
            ((Card) ((ArrayList) tableau.get(i)).get(((ArrayList) tableau.get(i)).size() - 1)).setFaceUp(true);
        }
        // Stock order matches the deal, so draws repeat in the same sequence after a restart.
        stock.clear();
        stock.addAll(initialStock);
        for (int i = 0; i < stock.size(); i++) {
            ((Card) stock.get(i)).setFaceUp(false);
        }
        // Clearing the history here means no undo can reach back past the restart.
        moveHistory.clear();
        score = 0;
        moveCount = 0;
        elapsedTime = 0;
        hintCount = 0;
        won = false;
        active = true;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    /**
     * Turns face up whatever card is now on top of the pile holding c; nothing happens if c is in
     * no tableau pile.
     */
    public void revealTopCard(Card c) {
        ArrayList pile = findTableauPile(c);
        if (pile != null && pile.size() > 0)
            ((Card) pile.get(pile.size() - 1)).setFaceUp(true);
    }

    /**
     * Reports where a card is. For tableau cards the index is the pile number; for foundation
     * cards it is the slot; for waste and stock it is 0. Returns null when the card is in none of
     * the piles.
     */
    public MoveResult locateCard(Card c) {
        int foundation = 0;
        int pile = 0;
        PilePosition pos = PilePosition.POS_NONE;
        if (waste.contains(c)) {
            pos = PilePosition.POS_WASTE;
        } else if (stock.contains(c)) {
            pos = PilePosition.POS_STOCK;
        } else {
            for (int i = 0; i < 4; i++) {
                if (((ArrayList) foundations.get(i)).contains(c)) {
                    foundation = i;
                    pos = PilePosition.POS_FOUNDATION;
                    break;
                }
            }
            // The tableau search runs even after a foundation match. A card held in both would be
            // reported as tableau, though the move methods keep each card in one list.
            for (int i = 0; i < 7; i++) {
                if (((ArrayList) tableau.get(i)).contains(c)) {
                    pile = i;
                    pos = PilePosition.POS_TABLEAU;
                    break;
                }
            }
        }
        if (pos != PilePosition.POS_NONE) {
            return new MoveResult(pos, pos == PilePosition.POS_TABLEAU ? pile : foundation);
        } else {
            return null;
        }
    }

    /**
     * Auto-finish is offered only when the stock is empty, the waste has at most one card, and
     * every non-empty tableau pile has a face-up bottom card.
     */
    public boolean canAutoFinish() {
        if (stock.size() > 0) return false;
        if (waste.size() > 1) return false;
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).size() > 0) {
                // Checking the bottom card (index 0) of each pile is enough here, since the pile
                // is accepted as soon as that card is face up.
                if (!((Card) ((ArrayList) tableau.get(i)).get(0)).isFaceUp()) {
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList getStock() {
        return stock;
    }

    /**
     * Tries a foundation first for a single card, then the first tableau pile that accepts the
     * run. On success it moves the cards, records one undo group and updates the score. The
     * returned list holds any newly turned card first, then the moved cards; an empty list means
     * nothing moved.
     */
    public ArrayList autoMoveCard(Card card) {
        if (card == null) return null;
        ArrayList result = new ArrayList();
        // A null run means the card is face down or not on top of the waste, so the call returns
        // without a move.
        ArrayList cards = getMovableRun(card);
        if (cards == null) return result;
        // Stock cards cannot be moved directly; they must be drawn first.
        if (stock.contains(card)) return result;
        PilePosition pos = PilePosition.POS_NONE;
        int index = -1;
        // The later loops may override this, so the last matching pile type wins; waste moves
        // always use index 0.
        if (waste.contains(card)) {
            index = 0;
            pos = PilePosition.POS_WASTE;
        }
        for (int i = 0; i < 4; i++) {
            if (((ArrayList) foundations.get(i)).contains(card)) {
                index = i;
                pos = PilePosition.POS_FOUNDATION;
            }
        }
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).contains(card)) {
                pos = PilePosition.POS_TABLEAU;
                index = i;
            }
        }
        if (index == -1 || pos == PilePosition.POS_NONE) return result;
        ArrayList action = new ArrayList();
        // Only a lone card can go to a foundation; a longer run skips straight to the tableau
        // search.
        if (cards.size() == 1) {
            for (int i = 0; i < 4; i++) {
                if (canMoveToFoundation(card, i)) {
                    moveToFoundation(card, i);
                    action.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_FOUNDATION, cards.size(), index, i));
                    if (pos == PilePosition.POS_TABLEAU) {
                        if (((ArrayList) tableau.get(index)).size() > 0) {
                            if (!((Card) ((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1)).isFaceUp()) {
                                ((Card) ((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1)).setFaceUp(true);
                                // Records the flip so undoMove can turn the card face down again,
                                // and puts that card first in the result.
                                action.add(new MoveAction(ActionType.ACTION_FACE_UP, pos, pos, 1, index, index));
                                result.add(((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1));
                            }
                        }
                    }
                    result.addAll(cards);
                    moveHistory.add(action);
                    // A foundation move gives +10 unless it came from another foundation, which
                    // scores nothing.
                    if (pos != PilePosition.POS_FOUNDATION) score += 10;
                    return result;
                }
            }
        }
        // Piles are tried in order 0 to 6 and the first that accepts the run wins. The source pile
        // never accepts its own run, because its top card cannot be one rank above a card lying in
        // the same pile.
        for (int i = 0; i < 7; i++) {
            if (canMoveListToTableau(cards, i)) {
                moveToTableau(cards, i);
                action.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_TABLEAU, cards.size(), index, i));
                if (pos == PilePosition.POS_TABLEAU) {
                    if (((ArrayList) tableau.get(index)).size() > 0) {
                        if (!((Card) ((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1)).isFaceUp()) {
                            ((Card) ((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1)).setFaceUp(true);
                            action.add(new MoveAction(ActionType.ACTION_FACE_UP, pos, pos, 1, index, index));
                            result.add(((ArrayList) tableau.get(index)).get(((ArrayList) tableau.get(index)).size() - 1));
                        }
                    }
                }
                result.addAll(cards);
                moveHistory.add(action);
                // Taking a card off a foundation costs 15 points; any other tableau move gives +5.
                if (pos == PilePosition.POS_FOUNDATION) {
                    score -= 15;
                } else {
                    score += 5;
                }
                return result;
            }
        }
        return result;
    }

    public ArrayList getWaste() {
        return waste;
    }

    public boolean isStockNotEmpty() {
        return stock.size() > 0;
    }

    /**
     * Moves up to three cards (or one) from the stock front to the waste, face up. It stops early
     * when the stock runs out. No undo group is recorded here.
     */
    public void drawCards() {
        int count = drawThree ? 3 : 1;
        for (int i = 0; i < count; i++) {
            if (isStockNotEmpty()) {
                Card card = (Card) stock.get(0);
                card.setFaceUp(true);
                waste.add(card);
                stock.remove(card);
            }
        }
    }

    /**
     * Turns the whole waste back into the stock, face down, keeping its order so waste index 0
     * becomes the next card drawn.
     */
    public void recycleWaste() {
        try {
            // Recycling is refused while the stock still has cards; the checked Exception goes out
            // unchecked through sneakyThrow.
            if (isStockNotEmpty()) {
                throw new Exception("Stock pile is not empty");
            }
            // The size is read once; the loop only reads from waste, and waste is cleared in one
            // step afterwards.
            int wasteSize = waste.size();
            for (int i = 0; i < wasteSize; i++) {
                Card card = (Card) waste.get(i);
                card.setFaceUp(false);
                stock.add(card);
            }
            waste.clear();
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Pops the newest action group and reverses its actions from last to first, so a face-up flip
     * recorded after a move is undone before that move. It returns every card touched, and returns
     * an empty list with no change when the history is empty.
     */
    public ArrayList undoMove() {
        ArrayList movedCards = new ArrayList();
        if (moveHistory.size() > 0) {
            ArrayList undoAction = (ArrayList) moveHistory.get(moveHistory.size() - 1);
            for (int i = undoAction.size() - 1; i >= 0; i--) {
                MoveAction move = (MoveAction) undoAction.get(i);
                // Only flips on tableau piles are reversed; the pile's current top card is turned
                // face down.
                if (move.getAction() == ActionType.ACTION_FACE_UP) {
                    if (move.getFrom() == PilePosition.POS_TABLEAU) {
                        ArrayList pile = (ArrayList) tableau.get(move.getFromIndex());
                        if (pile.size() > 0) {
                            movedCards.add(pile.get(pile.size() - 1));
                            ((Card) pile.get(pile.size() - 1)).setFaceUp(false);
                        }
                    }
                } else if (move.getAction() == ActionType.ACTION_MOVE) {
                    if (move.getFrom() == PilePosition.POS_TABLEAU) {
                        switch (move.getTo()) {
                            case POS_TABLEAU: {
                                // Takes the last count cards of the target pile in order. For
                                // example, with 5 cards and count 2: j = 0 takes index 3, and
                                // after that removal j = 1 again takes index 3, which was index 4.
                                // The run keeps its order on the source pile.
                                for (int j = 0; j < move.getCount(); j++) {
                                    ArrayList pileFrom = (ArrayList) tableau.get(move.getToIndex());
                                    Card m = (Card) pileFrom.get(pileFrom.size() - move.getCount() + j);
                                    movedCards.add(m);
                                    ((ArrayList) tableau.get(move.getFromIndex())).add(m);
                                    ((ArrayList) tableau.get(move.getToIndex())).remove(m);
                                }
                            }
                            break;

                            // One card, the foundation top, goes back to the recorded tableau
                            // pile.
                            case POS_FOUNDATION: {
                                ArrayList pile = (ArrayList) foundations.get(move.getToIndex());
                                if (pile.size() > 0) {
                                    Card c = (Card) pile.get(pile.size() - 1);
                                    movedCards.add(c);
                                    ((ArrayList) tableau.get(move.getFromIndex())).add(c);
                                    pile.remove(pile.size() - 1);
                                }
                            }
                            break;
                        }
                    } else if (move.getFrom() == PilePosition.POS_FOUNDATION) {
                        switch (move.getTo()) {
                            case POS_TABLEAU: {
                                ArrayList pile = (ArrayList) tableau.get(move.getToIndex());
                                if (pile.size() > 0) {
                                    movedCards.add(pile.get(pile.size() - 1));
                                    ((ArrayList) foundations.get(move.getFromIndex())).add(pile.get(pile.size() - 1));
                                    pile.remove(pile.size() - 1);
                                }
                            }
                            break;

                            case POS_FOUNDATION: {
                                ArrayList pile = (ArrayList) foundations.get(move.getToIndex());
                                if (pile.size() > 0) {
                                    Card c = (Card) pile.get(pile.size() - 1);
                                    movedCards.add(c);
                                    ((ArrayList) foundations.get(move.getFromIndex())).add(c);
                                    pile.remove(pile.size() - 1);
                                }
                            }
                            break;
                        }
                    } else if (move.getFrom() == PilePosition.POS_STOCK) {
                        // Reverses a draw by taking up to count cards off the waste top and
                        // pushing each onto the stock front face down, so the last card drawn ends
                        // up deepest of those restored.
                        switch (move.getTo()) {
                            case POS_WASTE: {
                                for (int j = 0; j < move.getCount(); j++) {
                                    // Stops early once the waste is empty, so a group can give
                                    // back fewer cards than its count.
                                    if (waste.size() - 1 == -1) break;
                                    movedCards.add(waste.get(waste.size() - 1));
                                    stock.add(0, waste.get(waste.size() - 1));
                                    ((Card) stock.get(0)).setFaceUp(false);
                                    waste.remove(waste.size() - 1);
                                }
                            }
                            break;
                        }
                    } else if (move.getFrom() == PilePosition.POS_WASTE) {
                        // Waste moves put back one card, the top of the target pile, onto the
                        // waste.
                        switch (move.getTo()) {
                            case POS_TABLEAU: {
                                ArrayList pileFrom = (ArrayList) tableau.get(move.getToIndex());
                                movedCards.add(pileFrom.get(pileFrom.size() - 1));
                                waste.add(pileFrom.get(pileFrom.size() - 1));
                                pileFrom.remove(pileFrom.size() - 1);
                            }
                            break;

                            case POS_FOUNDATION: {
                                ArrayList pileFrom = (ArrayList) foundations.get(move.getToIndex());
                                movedCards.add(pileFrom.get(pileFrom.size() - 1));
                                waste.add(pileFrom.get(pileFrom.size() - 1));
                                pileFrom.remove(pileFrom.size() - 1);
                            }
                            break;

                            // A recorded waste-to-stock recycle is undone by moving the whole
                            // stock back to the waste and turning every waste card face up.
                            case POS_STOCK: {
                                movedCards.addAll(stock);
                                waste.addAll(stock);
                                stock.clear();
                                for (int j = 0; j < waste.size(); j++) {
                                    ((Card) waste.get(j)).setFaceUp(true);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // The group is removed even if some of its actions found an empty pile and did
            // nothing, and each pop adds one to undoCount.
            moveHistory.remove(moveHistory.size() - 1);
            undoCount++;
        }
        return movedCards;
    }

    public boolean canUndo() {
        return moveHistory.size() > 0;
    }

    /**
     * Builds a list of suggested moves without changing any pile; each entry carries source,
     * target, card count and pile indices. Duplicates are possible, for example an ace offered
     * both here and by the rank check below.
     */
    public ArrayList getAvailableMoves() {
        ArrayList result = new ArrayList();
        // A waste ace is offered to the first empty foundation only, and this entry carries a
        // count of 0.
        if (waste.size() > 0 && ((Card) waste.get(waste.size() - 1)).getRank() == 1)
            for (int i = 0; i < 4; i++) {
                if (((ArrayList) foundations.get(i)).size() <= 0) {
                    result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_FOUNDATION, 0, 0, i));
                    break;
                }
            }
        // A tableau ace on top of a pile is likewise offered to the first empty foundation slot.
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).size() != 0) {
                if (((ArrayList) tableau.get(i)).size() > 0) {
                    if (((Card) ((ArrayList) tableau.get(i)).get(((ArrayList) tableau.get(i)).size() - 1)).getRank() == 1) {
                        for (int j = 0; j < 4; j++) {
                            if (((ArrayList) foundations.get(j)).size() <= 0) {
                                result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_TABLEAU, PilePosition.POS_FOUNDATION, 1, i, j));
                                break;
                            }
                        }
                    }
                }
            }
        }
        // For each started foundation, suggests the waste top or any tableau top of the same suit
        // with the next rank. For example, a 6 goes on a 5 of that suit.
        for (int i = 0; i < 4; i++) {
            if (((ArrayList) foundations.get(i)).size() != 0) {
                Card foundationCard = (Card) ((ArrayList) foundations.get(i)).get(((ArrayList) foundations.get(i)).size() - 1);
                if (waste.size() > 0) {
                    Card wasteCard = (Card) waste.get(waste.size() - 1);
                    if (wasteCard.getSuit() == foundationCard.getSuit()) {
                        if (wasteCard.getRank() == foundationCard.getRank() + 1)
                            result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_FOUNDATION, 1, 0, i));
                    }
                }
                for (int j = 0; j < 7; j++) {
                    if (((ArrayList) tableau.get(j)).size() > 0) {
                        Card tableauCard = (Card) ((ArrayList) tableau.get(j)).get(((ArrayList) tableau.get(j)).size() - 1);
                        if (tableauCard.getSuit() == foundationCard.getSuit())
                            if (tableauCard.getRank() == foundationCard.getRank() + 1)
                                result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_TABLEAU, PilePosition.POS_FOUNDATION, 1, j, i));
                    }
                }
            }
        }
        // Empty piles are offered kings; non-empty piles are offered cards one rank lower and of
        // the other colour.
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).size() == 0) {
                if (waste.size() > 0)
                    if (((Card) waste.get(waste.size() - 1)).getRank() == 13)
                        result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_TABLEAU, 1, 0, i));
                for (int j = 0; j < 7; j++) {
                    if (i == j) continue;
                    for (int k = 0; k < ((ArrayList) tableau.get(j)).size(); k++) {
                        Card tableauCard = (Card) ((ArrayList) tableau.get(j)).get(k);
                        // A king at index 0 is skipped because moving a whole pile onto an empty
                        // one gains nothing. The count is the run length from the king to the top,
                        // for example 3 for a king at index 2 in a 5-card pile.
                        if (k != 0)
                            if (tableauCard.isFaceUp())
                                if (tableauCard.getRank() == 13)
                                    result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_TABLEAU, PilePosition.POS_TABLEAU, ((ArrayList) tableau.get(j)).size() - k, j, i));
                    }
                }
            } else {
                // Every face-up card in the other piles is checked, not only their tops, so the
                // suggestion may move a run from its middle card upward.
                Card tableauCard = (Card) ((ArrayList) tableau.get(i)).get(((ArrayList) tableau.get(i)).size() - 1);
                if (waste.size() > 0) {
                    Card wasteCard = (Card) waste.get(waste.size() - 1);
                    if (wasteCard.getRank() + 1 == tableauCard.getRank() && !wasteCard.isSameColor(tableauCard)) {
                        result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_TABLEAU, 1, 0, i));
                    }
                }
                for (int j = 0; j < 7; j++) {
                    if (i == j) continue;
                    for (int k = 0; k < ((ArrayList) tableau.get(j)).size(); k++) {
                        Card c = (Card) ((ArrayList) tableau.get(j)).get(k);
                        if (c.isFaceUp()) {
                            if (c.getRank() + 1 == tableauCard.getRank() && !c.isSameColor(tableauCard)) {
                                result.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_TABLEAU, PilePosition.POS_TABLEAU, ((ArrayList) tableau.get(j)).size() - k, j, i));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts cards not yet on foundations. For example, with 10, 8, 0 and 3 cards on the slots the
     * result is 52 - 21 = 31.
     */
    public int getCardsRemaining() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            count += ((ArrayList) foundations.get(i)).size();
        }
        return 52 - count;
    }

    /**
     * Makes at most one foundation move per call, checking tableau tops from pile 0 to 6 before
     * the waste top. It records a one-action undo group and adds 10 points. An empty result means
     * no card could go up, so callers can repeat the call until it returns empty.
     */
    public ArrayList moveAllToFoundations() {
        ArrayList result = new ArrayList();
        ArrayList action = new ArrayList();
        int foundationIndex = -1;
        // An ace takes the first empty slot; other cards need a slot whose top is the same suit
        // and one rank lower.
        for (int i = 0; i < 7; i++) {
            if (((ArrayList) tableau.get(i)).size() > 0) {
                Card card = (Card) ((ArrayList) tableau.get(i)).get(((ArrayList) tableau.get(i)).size() - 1);
                if (card.getRank() == 1) {
                    for (int j = 0; j < 4; j++) {
                        if (((ArrayList) foundations.get(j)).size() == 0) {
                            foundationIndex = j;
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < 4; j++) {
                        if (((ArrayList) foundations.get(j)).size() > 0) {
                            Card foundationCard = (Card) ((ArrayList) foundations.get(j)).get(((ArrayList) foundations.get(j)).size() - 1);
                            if (foundationCard.getRank() + 1 == card.getRank() && foundationCard.getSuit() == card.getSuit()) {
                                foundationIndex = j;
                                break;
                            }
                        }
                    }
                }
                // The move is recorded before the card is moved, and the method returns right
                // after the first card is placed.
                if (foundationIndex != -1) {
                    action.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_TABLEAU, PilePosition.POS_FOUNDATION, 1, i, foundationIndex));
                    moveHistory.add(action);
                    moveToFoundation(card, foundationIndex);
                    score += 10;
                    result.add(card);
                    return result;
                }
            }
        }
        // The waste is tried only when no tableau top could be placed.
        if (waste.size() > 0) {
            Card card = (Card) waste.get(waste.size() - 1);
            if (card.getRank() == 1) {
                for (int i = 0; i < 4; i++) {
                    if (((ArrayList) foundations.get(i)).size() == 0) {
                        foundationIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    if (((ArrayList) foundations.get(i)).size() > 0) {
                        Card foundationCard = (Card) ((ArrayList) foundations.get(i)).get(((ArrayList) foundations.get(i)).size() - 1);
                        if (foundationCard.getRank() + 1 == card.getRank() && foundationCard.getSuit() == card.getSuit()) {
                            foundationIndex = i;
                            break;
                        }
                    }
                }
            }
            if (foundationIndex != -1) {
                action.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_FOUNDATION, 1, 0, foundationIndex));
                moveHistory.add(action);
                moveToFoundation(card, foundationIndex);
                score += 10;
                result.add(card);
            }
        }
        return result;
    }

    /**
     * True only when all four slots are non-empty and each has a king (rank 13) on top.
     */
    public boolean isComplete() {
        for (int i = 0; i < 4; i++) {
            if (((ArrayList) foundations.get(i)).size() == 0) {
                return false;
            }
            if (((Card) ((ArrayList) foundations.get(i)).get(((ArrayList) foundations.get(i)).size() - 1)).getRank() != 13) {
                return false;
            }
        }
        return true;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public int getScore() {
        return score;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getDrawThree() {
        return drawThree;
    }

    public boolean getWon() {
        return won;
    }

    /**
     * The field order here is the contract for the Parcel constructor; adding or moving a field
     * means changing both methods the same way.
     */
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeTypedList(stock);
        out.writeTypedList(waste);
        for (int i = 0; i < 4; i++) {
            out.writeTypedList((ArrayList) foundations.get(i));
        }
        for (int i = 0; i < 7; i++) {
            out.writeTypedList((ArrayList) tableau.get(i));
        }
        out.writeTypedList(initialStock);
        for (int i = 0; i < 7; i++) {
            out.writeTypedList((ArrayList) initialTableau.get(i));
        }
        // Writing the group count first lets the reader rebuild the history as a list of lists.
        out.writeInt(moveHistory.size());
        for (int i = 0; i < moveHistory.size(); i++) {
            out.writeTypedList((ArrayList) moveHistory.get(i));
        }
        out.writeInt(moveCount);
        out.writeInt(score);
        out.writeInt(elapsedTime);
        out.writeInt(hintCount);
        out.writeInt(undoCount);
        // Booleans are stored as one byte each, 1 for true and 0 for false, matching the == 1 test
        // when reading.
        out.writeByte((byte) (won ? 1 : 0));
        out.writeByte((byte) (active ? 1 : 0));
        out.writeInt(boardIndex);
        out.writeInt(drawThreeBoardIndex);
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public int getHintCount() {
        return hintCount;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException at the call site, so the compiler
        // accepts an undeclared checked exception. The method never returns; its return type only
        // lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }

    /**
     * Required by Parcelable; createFromParcel goes through the Parcel constructor, so restoring a
     * game also replaces the shared card cache.
     */
    public static final android.os.Parcelable.Creator<Solitaire> CREATOR = new android.os.Parcelable.Creator<Solitaire>() {
        public Solitaire createFromParcel(android.os.Parcel in) {
            return new Solitaire(in);
        }

        public Solitaire[] newArray(int size) {
            return new Solitaire[size];
        }
    };
}
