/*
 * Robolectric tests that launch the game screen, answer its first-launch guidance and then play it
 * through card-view touches, bottom-bar clicks and dialog results, checking both the Calvenex
 * piles and where card views end up. Each dialog the screen starts is caught with awaitStarted,
 * built as its own activity when it must be clicked, and its result code is fed back with
 * receiveResult. Late-game states are made directly by nearlyWon and stuck, which empty the game
 * with takeAll and lay the views out again. Time only moves when idle advances the main looper, so
 * each action is followed by an idle long enough for its animations.
 */
package com.calvenex.game.solitaire.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.SettingsTest;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.calvenex.game.solitaire.ui.magic.store.MagicStoreDialog;
import com.talsaren.calvenex.solitaire.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The game screen, driven as a player does: taps on cards, the bottom bar and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    /**
     * Set by launch, which every test calls first; close needs it to tear the activity down.
     */
    private ActivityController<CalvenexActivity> controller;

    /**
     * Runs after each test so no activity lives into the next one, walking the lifecycle in order:
     * pause, stop, destroy.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void newGameDialogDealsAWinningDealOntoTheTableau() throws Exception {
        CalvenexActivity activity = launch();
        String before = layout(activity.getGame());
        // The new-game button makes the screen start NewGameDialog for a result, which
        // awaitStarted then picks up.
        SettingsTest.tap(activity.findViewById(R.id.ll_new_game));
        ShadowActivity.IntentForResult started = awaitStarted(activity);
        // The dialog is built from the started intent so its winning-deal choice can be clicked,
        // and its result code is then handed back to the game screen as if the dialog had closed.
        Activity dialog = Robolectric.buildActivity(NewGameDialog.class, started.intent).setup().get();
        dialog.findViewById(R.id.vgWinDeal).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
        // Three seconds of looper time lets the deal animate before views are measured.
        idle(3000);

        Calvenex game = activity.getGame();
        assertNotEquals(before, layout(game));
        // A fresh deal leaves 52 − 28 = 24 cards in the stock, since the seven columns hold 1 + 2
        // + … + 7 = 28.
        assertEquals(24, game.stock().size());
        assertEquals(activity.getString(R.string.game_mode_winning), ((TextView) activity.findViewById(R.id.tvMode)).getText());
        for (int i = 0; i < 7; i++) {
            // Column i holds i + 1 cards, so index i is its top card; column 3 has four and its
            // top is get(3). That card's view must sit over the column's bottom slot to within one
            // pixel.
            View top = activity.findCardViewByCard(game.tableau(i).get(i));
            assertEquals(activity.getBottomTableauxCardView(i).getX(), top.getX(), 1);
        }
    }

    @Test
    public void stockTapDealsToTheWasteAndATapMovesACardToItsFoundation() {
        CalvenexActivity activity = launch();
        Calvenex game = activity.getGame();
        // The card at index 0 is the one a stock tap deals, though the tap lands on the view of
        // the stock's last card; afterwards that card is last on the waste and face up.
        Card next = game.stock().get(0);
        tap(activity, last(game.stock()));
        assertEquals(23, game.stock().size());
        assertEquals(next, last(game.waste()));
        assertTrue(next.isFaceUp());

        // With ranks 2 and suits 1, foundation 0 holds ace to jack of suit 0 and tableau 0 holds
        // king then queen, so the queen on top can go straight onto the jack.
        nearlyWon(activity, 2, 1);
        Card queen = last(game.tableau(0));
        tap(activity, queen);
        assertEquals(queen, last(game.foundation(0)));
        // The queen's view must end over foundation 0's slot, within one pixel.
        assertEquals(activity.getBottomFoundationsCardView(0).getX(), activity.findCardViewByCard(queen).getX(), 1);
    }

    @Test
    public void undoPutsTheDealtCardBackOnTheStock() {
        CalvenexActivity activity = launch();
        Calvenex game = activity.getGame();
        Card next = game.stock().get(0);
        tap(activity, last(game.stock()));
        // Undo is checked against the exact card the stock tap dealt, so it must go back to index
        // 0 and turn face down again, not just restore the count.
        activity.findViewById(R.id.ll_undo).performClick();
        idle(1000);
        assertEquals(24, game.stock().size());
        assertEquals(next, game.stock().get(0));
        assertFalse(next.isFaceUp());
        assertTrue(game.waste().isEmpty());
    }

    @Test
    public void hintShowsTheLegalMoveWithoutMakingIt() {
        CalvenexActivity activity = launch();
        nearlyWon(activity, 2, 1);
        Card queen = last(activity.getGame().tableau(0));
        activity.findViewById(R.id.ll_hint).performClick();
        idle(2000);
        String text = ((TextView) activity.findViewById(R.id.hint_label)).getText().toString();
        // The label is the library's hint-move text, then "1 / " and the hint total, so the first
        // hint is shown; the queen still last on tableau 0 proves the move was not played.
        assertTrue(text.startsWith(activity.getString(org.cydadex.library.R.string.hintmove) + " 1 / "));
        assertEquals(queen, last(activity.getGame().tableau(0)));
    }

    @Test
    public void withNoMoveTheNoHintDialogsMagicMovesAnAceAndWithoutMagicOpensTheStore() throws Exception {
        CalvenexActivity activity = launch();
        Calvenex game = activity.getGame();
        // With no legal move, the hint button starts NoHintDialog instead of showing a hint.
        stuck(activity);
        TransactionManager wallet = TransactionManager.getInstance(activity);
        // One magic is exactly enough for one magic move; the old balance is kept to put back at
        // the end.
        int magic = setMagic(wallet, 1);
        SettingsTest.tap(activity.findViewById(R.id.ll_hint));
        ShadowActivity.IntentForResult noHint = awaitStarted(activity);
        assertEquals(NoHintDialog.class.getName(), noHint.intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(NoHintDialog.class, noHint.intent).setup().get();
        dialog.findViewById(R.id.vgMagic).performClick();
        shadowOf(activity).receiveResult(noHint.intent, shadowOf(dialog).getResultCode(), null);
        idle(3000);
        // Spending the magic put an ace on foundation 0 and brought the balance from 1 to 0.
        assertEquals(1, game.foundation(0).size());
        assertEquals(1, game.foundation(0).get(0).getRank());
        assertEquals(0, (int) wallet.getMagicCount().getValue());

        // The same magic answer again, now with a balance of 0, must open MagicStoreDialog and
        // move no card.
        shadowOf(activity).receiveResult(noHint.intent, NoHintDialog.RESULT_MAGIC, null);
        assertEquals(MagicStoreDialog.class.getName(), awaitStarted(activity).intent.getComponent().getClassName());
        assertEquals(1, game.foundation(0).size());
        setMagic(wallet, magic); // the wallet is one for the whole test run
    }

    @Test
    public void autoCompleteShowsOnceAllIsFaceUpAndFillsTheFoundations() {
        CalvenexActivity activity = launch();
        Calvenex game = activity.getGame();
        // With ranks 3 and suits 4, every suit has king, queen and jack face up on its own column
        // and ace to ten on its foundation. Tapping suit 0's jack plays one move, after which the
        // auto-complete button must show.
        nearlyWon(activity, 3, 4);
        tap(activity, last(game.tableau(0)));
        View button = activity.findViewById(R.id.vgAutoComplete);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Five seconds lets the eleven cards left on the tableau animate onto their foundations.
        idle(5000);
        for (int i = 0; i < 4; i++) {
            assertEquals(13, game.foundation(i).size());
        }
        assertTrue(game.isWon());
    }

    @Test
    public void statusBarCountsTheMoveAndTheClockRunsFromTheFirstTap() {
        CalvenexActivity activity = launch();
        TextView moves = activity.findViewById(R.id.tv_move);
        TextView time = activity.findViewById(R.id.tv_time);
        // Before any tap the move counter ends in 0 and the clock in 0:00.
        assertTrue(moves.getText().toString().endsWith("0"));
        assertTrue(time.getText().toString().endsWith("0:00"));
        tap(activity, last(activity.getGame().stock()));
        idle(1500);
        assertTrue(moves.getText().toString().endsWith("1"));
        // The clock starts at the tap: tap idles 1000 ms and this idle adds 1500 ms, 2500 ms in
        // all, which the clock shows as 0:02, in whole seconds.
        assertTrue(time.getText().toString().endsWith("0:02"));
    }

    private CalvenexActivity launch() {
        controller = start();
        return controller.get();
    }

    /** Launches the game screen, answers the first launch's guidance and waits for the deal. */
    static ActivityController<CalvenexActivity> start() {
        ActivityController<CalvenexActivity> controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
        // The first launch starts a guidance screen for a result. Answering it with RESULT_OK and
        // idling three seconds lets the first deal finish, after which user input must be enabled.
        ShadowActivity.IntentForResult guidance = awaitStarted(controller.get());
        shadowOf(controller.get()).receiveResult(guidance.intent, Activity.RESULT_OK, null);
        idle(3000);
        assertFalse(controller.get().isDisableUserInput());
        return controller;
    }

    /**
     * Lays the game's own cards out as a game close to its end: each suit up from the ace on
     * foundation {@code suit}, but the top {@code ranks} cards of the first {@code suits} suits
     * stand face up on tableau column {@code suit}, highest first.
     */
    public static void nearlyWon(CalvenexActivity activity, int ranks, int suits) {
        List<Card> cards = takeAll(activity.getGame());
        for (Card card : cards) {
            card.setFaceUp(true);
            // Cards arrive in ascending rank, so inserting at index 0 puts each higher card below
            // the lower ones. With ranks 2 and suits 1, suit 0's queen goes in, then its king
            // ahead of it, giving [king, queen]. Every other card goes onto its suit's foundation
            // in rank order, ace first.
            if (card.getRank() > 13 - ranks && card.getSuit() < suits) {
                activity.getGame().tableau(card.getSuit()).add(0, card);
            } else {
                activity.getGame().foundation(card.getSuit()).add(card);
            }
        }
        activity.layoutCards(activity.getGame());
    }

    /** Lays the cards out so that nothing can move: face-down columns topped by kings and fives. */
    private static void stuck(CalvenexActivity activity) {
        List<Card> cards = takeAll(activity.getGame());
        List<Card> tops = new ArrayList<>();
        for (Card card : cards) {
            // Only kings and the fives of suits 0 to 2 are face up, seven cards, one per column.
            // Face-down cards go round the columns by their index in the sorted list, so every
            // column gets some. The tops are appended in rank order, so columns 0–2 end in a five
            // and columns 3–6 in a king.
            card.setFaceUp(card.getRank() == 13 || card.getRank() == 5 && card.getSuit() < 3);
            (card.isFaceUp() ? tops : activity.getGame().tableau(cards.indexOf(card) % 7)).add(card);
        }
        for (int i = 0; i < 7; i++) {
            activity.getGame().tableau(i).add(tops.get(i));
        }
        activity.layoutCards(activity.getGame());
    }

    /** Empties every pile and returns its cards by rank. */
    private static List<Card> takeAll(Calvenex game) {
        // Each pile is cleared after its cards are copied out. The sort is by rank alone and
        // stable, so cards of one rank keep the order in which the piles were gathered.
        List<List<Card>> piles = new ArrayList<>(game.getTableau());
        piles.addAll(game.getFoundation());
        piles.add(game.stock());
        piles.add(game.waste());
        List<Card> cards = new ArrayList<>();
        for (List<Card> pile : piles) {
            cards.addAll(pile);
            pile.clear();
        }
        cards.sort(Comparator.comparingInt(Card::getRank));
        return cards;
    }

    /** Taps a card's view through its touch listener, as a finger that does not move. */
    public static void tap(CalvenexActivity activity, Card card) {
        View view = activity.findCardViewByCard(card);
        long now = SystemClock.uptimeMillis();
        // Down and up share the down time and the position, with the up 50 ms later, so the
        // listener sees a short tap with no movement. A second of looper time then lets the move
        // animate.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
    }

    /** The next of the app's dialogs that the screen starts, within a minute of main-looper time. */
    public static ShadowActivity.IntentForResult awaitStarted(Activity activity) {
        // 600 rounds of 100 ms make the minute. getNextStartedActivityForResult removes what it
        // returns, so a start whose intent has no component is dropped and the loop goes on.
        for (int i = 0; i < 600; i++) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) { // not the system's permission screen
                return started;
            }
            idle(100);
        }
        throw new AssertionError("nothing started");
    }

    /** Sets the magic balance through the wallet and returns the one it had. */
    private static int setMagic(TransactionManager wallet, int magic) {
        int had = wallet.getMagicCount().getValue();
        // The transaction carries only the difference: with 3 held and 1 wanted, it changes the
        // balance by −2.
        wallet.commit(new TransactionManager.Transaction() {
            @Override
            public int getMagicChange() {
                return magic - had;
            }
        });
        return had;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis, running the tasks and animation frames that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Card last(List<Card> pile) {
        return pile.get(pile.size() - 1);
    }

    /**
     * Suit/rank of every tableau card, column by column, so two deals can be compared as strings.
     */
    private static String layout(Calvenex game) {
        StringBuilder text = new StringBuilder();
        for (List<Card> pile : game.getTableau()) {
            for (Card card : pile) {
                text.append(card.getSuit()).append('/').append(card.getRank()).append(' ');
            }
        }
        return text.toString();
    }
}
