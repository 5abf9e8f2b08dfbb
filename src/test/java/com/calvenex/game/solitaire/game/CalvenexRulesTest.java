/*
 * Tests the Calvenex rules with no UI. A fixed deal is built from seven chosen column tops, then
 * played through the same calls and MoveActionExt pushes that GamePresenter makes. Whole-board
 * snapshots as strings, with every card's value and face, let states before and after undo, or
 * before and after a save and reload, be compared exactly. Scores are traced move by move for
 * standard and Vegas modes and for draw-1 and draw-3 stock cycling, and the shipped deal files are
 * checked to hold full 52-card decks.
 */
package com.calvenex.game.solitaire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction.Act;
import com.calvenex.game.solitaire.model.MoveAction.Position;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.talsaren.calvenex.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules of {@link Calvenex}, driven the way GamePresenter drives it. */
@RunWith(RobolectricTestRunner.class)
public class CalvenexRulesTest {

    /**
     * Deal order: column i takes the next i + 1 cards (the last one face up), the stock the last
     * 24. Tops: A♠ | 2♠ | 6♠ | 5♥ | 5♣ | K♦ | Q♠ (suits 0 and 3 black, 1 and 2 red); the hidden
     * cards and the stock are the rest in ascending order, so the stock starts A♦, 2♦, 3♦.
     */
    private static final int[] BOARD = board();

    /**
     * Hidden cards come from the values not used as tops, in ascending order: 0 + 1 + ... + 6 = 21
     * of them go to the columns and the other 24 to the stock. Column 1, for example, gets the
     * hidden value 3 at position 1 and its top, 2, at position 2.
     */
    private static int[] board() {
        int[] tops = {v(1, 0), v(2, 0), v(6, 0), v(5, 1), v(5, 3), v(13, 2), v(12, 0)};
        Set<Integer> used = new HashSet<>();
        for (int top : tops) used.add(top);
        List<Integer> rest = new ArrayList<>();
        for (int i = 1; i <= 52; i++) if (!used.contains(i)) rest.add(i);
        int[] board = new int[52];
        int next = 0;
        // pos is shared across columns, so column col takes the next col + 1 positions with its
        // top last; after the loop pos is 28.
        for (int col = 0, pos = 0; col < 7; col++) {
            for (int j = 0; j < col; j++) board[pos++] = rest.get(next++);
            board[pos++] = tops[col];
        }
        // rest holds 45 values and next is 21 here, so the stock takes rest[21..44].
        for (int pos = 28; pos < 52; pos++) board[pos] = rest.get(next++);
        return board;
    }

    /** The board value of a card, as Calvenex.deck reads it. */
    private static int v(int rank, int suit) {
        // Ranks 1..13 and suits 0..3 give the values 1..52, one per card: v(13, 2) = 39.
        return suit * 13 + rank;
    }

    private static Calvenex deal(boolean draw3) {
        Calvenex game = new Calvenex();
        // Draw mode is set before the deal; every test that calls this gets the same fixed BOARD.
        game.setDraw3(draw3);
        game.freshGame(BOARD);
        return game;
    }

    private static Card top(List<Card> pile) {
        return pile.get(pile.size() - 1);
    }

    /** Every pile, with the face of each card, so two states can be compared. */
    private static String layout(Calvenex game) {
        // Piles come in a fixed order (stock, waste, the four foundations, the seven columns),
        // each listed from the bottom card to the top.
        StringBuilder sb = new StringBuilder("stock").append(cards(game.stock()))
                .append(" waste").append(cards(game.waste()));
        for (int i = 0; i < 4; i++) sb.append(" f").append(i).append(cards(game.foundation(i)));
        for (int i = 0; i < 7; i++) sb.append(" t").append(i).append(cards(game.tableau(i)));
        return sb.toString();
    }

    private static String cards(List<Card> pile) {
        StringBuilder sb = new StringBuilder("[");
        // Each card is its board value followed by u or d for face up or down, e.g. 1u for a
        // turned-up ace of suit 0.
        for (Card c : pile) sb.append(v(c.getRank(), c.getSuit())).append(c.isFaceUp() ? "u " : "d ");
        return sb.append("]").toString();
    }

    /** The stock tap as GamePresenter.getStockToWasteMoveAction does it. */
    private static List<Card> tapStock(Calvenex game) {
        // The cards move first, then the action records how many moved, so that undo puts back
        // exactly that count; in draw 3 that is up to three.
        List<Card> dealt = game.didDealCard();
        game.pushAction(Collections.singletonList(new MoveActionExt(game, Act.ACTION_MOVE,
                Position.POS_STOCK, Position.POS_WASTE, dealt.size(), 0, 0, 0, false)));
        return dealt;
    }

    /** The tap on the empty stock as GamePresenter.getWastBackToStockMoveAction does it. */
    private static void recycle(Calvenex game) throws Exception {
        // The action counts the cards once they are back in the stock, which is how many undo must
        // return to the waste.
        game.collectWasteCardsIntoStock();
        game.pushAction(Collections.singletonList(new MoveActionExt(game, Act.ACTION_MOVE,
                Position.POS_WASTE, Position.POS_STOCK, game.stock().size(), 0, 0, 0, false)));
    }

    private static void assertFullDeck(String what, int[] board) {
        assertEquals(what, 52, board.length);
        // seen.add returns false for a repeat, so 52 values in range with no repeat means each
        // card appears exactly once.
        Set<Integer> seen = new HashSet<>();
        for (int value : board) {
            assertTrue(what + ": " + value, value >= 1 && value <= 52 && seen.add(value));
        }
    }

    private static String[] assetLines(Context context, String file) throws Exception {
        try (InputStream in = context.getAssets().open(file)) {
            // The buffer is sized from available() and the read must fill it in one call;
            // otherwise the test fails instead of parsing part of a file.
            byte[] buffer = new byte[in.available()];
            assertEquals(buffer.length, in.read(buffer));
            return new String(buffer, "UTF-8").split("\n");
        }
    }

    @Test
    public void shippedDealsAreFullDecksAndDealAsKlondike() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] winBoards = BoardUtil.loadBoards(context, R.raw.win_calvenex);
        // The win list must reach past BOARD_3_START_INDEX.
        assertTrue(winBoards.length > Calvenex.BOARD_3_START_INDEX);
        for (String line : winBoards) assertFullDeck("win_calvenex", BoardUtil.parseBoard(line));
        String[] daily = BoardUtil.loadBoards(context, R.raw.daily_format);
        assertTrue(daily.length >= 4000); // playDailyChallengeGame picks day % 4000
        for (String line : daily) assertFullDeck("daily_format", BoardUtil.parseBoard(line));
        for (String line : assetLines(context, "board/newbie.txt")) {
            assertFullDeck("newbie " + line, BoardDecode.getDecodeBoard(line));
        }
        for (String line : assetLines(context, "board/levels.txt")) {
            // In levels.txt the encoded board is the second whitespace-separated field.
            assertFullDeck("levels " + line, BoardDecode.getDecodeBoard(line.split("\\s+")[1]));
        }

        // This constructor deals from the given board list; only the shape of the deal is checked,
        // not which board it used.
        Calvenex game = new Calvenex(winBoards);
        // The set gathers stock and tableau cards; 52 distinct entries means no card was dealt
        // twice.
        Set<Card> all = new HashSet<>(game.stock());
        for (Card c : game.stock()) assertFalse(c.isFaceUp());
        assertEquals(24, game.stock().size());
        for (int i = 0; i < 7; i++) {
            List<Card> column = game.tableau(i);
            assertEquals(i + 1, column.size());
            for (int j = 0; j < column.size(); j++) {
                // Only the last card of column i, at index i, is face up.
                assertEquals(j == i, column.get(j).isFaceUp());
            }
            all.addAll(column);
        }
        assertEquals(52, all.size());
        assertTrue(game.waste().isEmpty());
        assertEquals(0, game.getScores());
    }

    @Test
    public void movesFollowKlondikeRulesAndScore() {
        Calvenex game = deal(false);
        Card aceSpades = top(game.tableau(0));
        Card twoSpades = top(game.tableau(1));
        Card fiveHearts = top(game.tableau(3));
        Card fiveClubs = top(game.tableau(4));
        Card kingDiamonds = top(game.tableau(5));

        // autoAction picks the destination itself; the ace goes to foundation 0 for +10.
        assertEquals(Position.POS_FOUNDATION, game.autoAction(aceSpades).getToPosition());
        assertEquals(Collections.singletonList(aceSpades), game.foundation(0));
        assertTrue(game.tableau(0).isEmpty());
        assertEquals(10, game.getScores());

        // A black five has no red six; a card other than a king never goes to an empty column.
        assertNull(game.autoAction(fiveClubs));
        // 2♠ cannot start the empty foundation 1 either.
        assertFalse(game.movedFanToTableau(game.cardListStartWithCard(fiveClubs), 0));
        assertFalse(game.movedCardToFoundation(twoSpades, 1));

        // Red five onto the black six; the card under it turns up (+5).
        assertEquals(Position.POS_TABLEAU, game.autoAction(fiveHearts).getToPosition());
        // 5♥ now tops column 2 on the 6♠, and column 3's new last card is face up.
        assertEquals(fiveHearts, top(game.tableau(2)));
        assertTrue(top(game.tableau(3)).isFaceUp());
        assertEquals(15, game.getScores());

        // The king takes the empty column 0 and turns up the card it left: 15 + 5 = 20.
        assertEquals(Position.POS_TABLEAU, game.autoAction(kingDiamonds).getToPosition());
        assertEquals(Collections.singletonList(kingDiamonds), game.tableau(0));

        // 2♠ goes onto A♠, with +10 for the move and +5 for the turned card: 20 + 15 = 35 after
        // four moves.
        assertEquals(Position.POS_FOUNDATION, game.autoAction(twoSpades).getToPosition());
        assertEquals(twoSpades, top(game.foundation(0)));
        assertEquals(35, game.getScores());
        assertEquals(4, game.getMoves());

        // Every tenth second costs 2 points.
        for (int i = 0; i < 10; i++) game.plusTimes();
        // One block of ten ticks: 35 - 2 = 33.
        assertEquals(33, game.getScores());
    }

    @Test
    public void undoRestoresBoardAndScoreAlsoAfterSaveAndRestore() {
        Calvenex game = deal(false);
        // Snapshots taken at three points, to be checked against the board after undos.
        String start = layout(game);
        game.autoAction(top(game.tableau(0)));            // A♠ up, +10
        game.autoAction(top(game.tableau(3)));            // 5♥ onto 6♠, flip, +5
        String beforeKing = layout(game);
        game.autoAction(top(game.tableau(5)));            // K♦ to the empty column, flip, +5
        String beforeTwo = layout(game);
        game.autoAction(top(game.tableau(1)));            // 2♠ up, flip, +15
        assertEquals(35, game.getScores());

        // Undoing 2♠ takes back its 15 and charges the undo penalty: with 2 that is 35 - 15 - 2 =
        // 18.
        assertNotNull(game.undoAction());
        assertEquals(beforeTwo, layout(game));
        assertEquals(35 - 15 - Calvenex.SCORE_UNDO_PUNISH, game.getScores());

        // A saved game comes back with its undo history.
        Context context = RuntimeEnvironment.getApplication();
        // save and readFromFile carry the undo history as well as the piles, so the next undo
        // still works.
        game.save(context);
        game = Calvenex.readFromFile(context);
        assertEquals(beforeTwo, layout(game));
        assertNotNull(game.undoAction());
        assertEquals(beforeKing, layout(game));
        // 18 - 5 - 2 = 11: the king's turn bonus and the penalty come off.
        assertEquals(18 - 5 - Calvenex.SCORE_UNDO_PUNISH, game.getScores());

        // After two more undos the board is back to the deal.
        game.undoAction();
        game.undoAction();
        assertEquals(start, layout(game));
        assertEquals(0, game.getScores()); // 4 - 10 - 2 stops at 0
        assertFalse(game.canUndo());
        // Each of the four undo calls that did something is counted, the one before the save
        // included; the final call returns null because the history is empty.
        assertEquals(4, game.getUndos());
        assertNull(game.undoAction());
    }

    @Test
    public void drawOneDealsSinglesAndEachRecycleCosts100() throws Exception {
        Calvenex game = deal(false);
        List<Card> stockOrder = new ArrayList<>(game.stock());
        game.autoAction(top(game.tableau(0))); // +10
        // In draw 1 each tap moves exactly the next stock card, in stock order, face up onto the
        // waste.
        for (int i = 0; i < 24; i++) {
            List<Card> dealt = tapStock(game);
            assertEquals(Collections.singletonList(stockOrder.get(i)), dealt);
            assertTrue(top(game.waste()).isFaceUp());
            assertEquals(stockOrder.get(i), top(game.waste()));
        }
        assertFalse(game.canDealCard());
        assertTrue(game.didDealCard().isEmpty());
        // Dealing from the stock changes no score, so it is still the ace's 10.
        assertEquals(10, game.getScores());

        recycle(game);
        // Recycling restores the original stock order, with every card face down.
        assertEquals(stockOrder, game.stock());
        for (Card c : game.stock()) assertFalse(c.isFaceUp());
        assertTrue(game.waste().isEmpty());
        assertEquals(0, game.getScores()); // 10 - 100, kept at 0
        assertEquals(1, game.getStockRecycleCount());

        // Undo of the recycle turns the waste back up and gives back what was taken, less 2.
        game.undoAction();
        assertTrue(game.stock().isEmpty());
        assertEquals(stockOrder, game.waste());
        assertTrue(top(game.waste()).isFaceUp());
        assertEquals(8, game.getScores());
    }

    @Test
    public void drawThreeDealsThreesAndRecyclesFreeTwice() throws Exception {
        // Draw 3 with the same deal; the two tableau moves score 25 first.
        Calvenex game = deal(true);
        List<Card> stockOrder = new ArrayList<>(game.stock());
        game.autoAction(top(game.tableau(0)));     // A♠ +10
        game.autoAction(top(game.tableau(1)));     // 2♠ +10, flip +5
        assertEquals(25, game.getScores());

        // One tap deals three cards, with the third on top of the waste; 24 / 3 = 8 taps empty the
        // stock, this one and seven more.
        assertEquals(stockOrder.subList(0, 3), tapStock(game));
        assertEquals(stockOrder.get(2), top(game.waste()));
        assertEquals(21, game.stock().size());
        for (int i = 1; i < 8; i++) tapStock(game);
        // After eight taps the waste holds the whole stock in its original order.
        assertEquals(stockOrder, game.waste());

        recycle(game);
        assertEquals(stockOrder, game.stock());
        for (int i = 0; i < 8; i++) tapStock(game);
        recycle(game);
        // Two recycles so far, and the score is unchanged at 25.
        assertEquals(25, game.getScores());
        for (int i = 0; i < 8; i++) tapStock(game);
        recycle(game);
        assertEquals(3, game.getStockRecycleCount());
        assertEquals(5, game.getScores()); // the third recycle costs 20
    }

    @Test
    public void vegasScoresOnlyFoundationCardsFrom52Down() {
        // A replayed Vegas game: -52, no clamp at 0, no undo or time cost; a card to the
        // foundation earns 5, a turned card nothing.
        Calvenex game = deal(false);
        game.setGameMode(Calvenex.GAME_MODE_VEGAS);
        game.replayGame();
        assertEquals(-52, game.getScores());
        game.autoAction(top(game.tableau(0)));
        assertEquals(-47, game.getScores());
        game.autoAction(top(game.tableau(3)));
        assertEquals(-47, game.getScores());
        for (int i = 0; i < 10; i++) game.plusTimes();
        // Undoing both moves gives -47 - 5 = -52; the ten ticks above changed nothing.
        game.undoAction();
        game.undoAction();
        assertEquals(-52, game.getScores());
    }

    @Test
    public void hintsOfferTheLegalMovesOnly() {
        Calvenex game = deal(false);
        // Hints are compared as a list, so both their order and MoveActionExt equality matter: the
        // ace to a foundation, then column 3 onto column 2, then column 6 onto column 5.
        List<MoveActionExt> hints = game.hintActions(true);
        assertEquals(Arrays.asList(
                new MoveActionExt(game, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_FOUNDATION, 1, 0, 0, 0, false),
                new MoveActionExt(game, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, 1, 3, 2, 0, false),
                new MoveActionExt(game, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, 1, 6, 5, 0, false)),
                hints);
        // Each hinted move is one the game accepts.
        assertTrue(game.movedFanToTableau(game.cardListStartWithCard(top(game.tableau(6))), 5));
        assertTrue(game.movedFanToTableau(game.cardListStartWithCard(top(game.tableau(3))), 2));
        assertTrue(game.movedCardToFoundation(top(game.tableau(0)), 0));
    }

    @Test
    public void drawThreeGameAutoCompletesOnlyWithStockAndWasteDownToOneCard() {
        // Tableau K K K K Q ... 7 (tops lowest), stock A..6 in order: every card can go up.
        int[] board = new int[52];
        // Column tops hold the lowest ranks: i = 0..3 are the four kings and i = 27 is v(7, 3);
        // the stock runs from v(1, 0) at i = 0 to v(6, 3) at i = 23.
        for (int i = 0; i < 28; i++) board[i] = v(13 - i / 4, i % 4);
        for (int i = 0; i < 24; i++) board[28 + i] = v(1 + i / 4, i % 4);
        Calvenex game = new Calvenex();
        game.freshGame(board);
        // Right after the deal, hidden cards block auto-complete.
        assertFalse(game.canAutoComplete());
        for (int i = 0; i < 7; i++) for (Card c : game.tableau(i)) c.setFaceUp(true);
        assertTrue(game.canAutoComplete()); // draw 1: all turned up is enough
        game.setDraw3(true);
        assertFalse(game.canAutoComplete());

        int steps = 0;
        // Each round either plays one card up with completeEach or, when none can go, deals from
        // the stock; the 100-round cap fails a loop that would never end.
        while (!game.canAutoComplete()) {
            assertTrue(steps++ < 100);
            if (game.completeEach() == null) tapStock(game);
        }
        assertTrue(game.stock().size() <= 1 && game.waste().size() <= 1);
        // That auto-complete has become possible does not mean the game is done.
        assertFalse(game.alreadyDone());
        // completeEach returns null once no card is left to play.
        while (game.completeEach() != null) {
            assertTrue(steps++ < 100);
        }
        assertTrue(game.alreadyDone());
    }
}
