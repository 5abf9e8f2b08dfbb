/*
 * Checks the wallet and the win statistics. Before each test the wallet, stats and settings
 * singletons are dropped by reflection, so their next getInstance reads stored state again, as
 * after a restart. The game tests open the real game screen, take its presenter from a private
 * field and lay out a board that auto-complete alone can play to a win. They then read back what
 * the presenter recorded: GameStat counts and records, and the daily challenge file and
 * repository.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.presenter.GamePresenter;
import com.calvenex.game.solitaire.util.DrawStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.lang.reflect.Field;

/** Coins and magic, and what the game screen's presenter records when a game is won. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndStatsTest {
    private Application app;
    private GamePresenter presenter;

    /** Process-wide singletons: a new process (null) reads this test's storage. */
    private static void newProcess() throws Exception {
        // Each class must have a static field named exactly instance; if one is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        for (Class<?> type : new Class<?>[]{TransactionManager.class, GameStat.class, CalvenexSettings.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no singleton built by an earlier test in the same JVM carries
        // its balances or counts over.
        newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private void openGameScreen() throws Exception {
        CalvenexActivity activity = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        // Two seconds of looper time let the screen finish starting before its presenter is used.
        idle(2000);
        // The presenter is private to the activity and is reached by reflection, so renaming
        // mPresenter breaks this helper.
        Field field = CalvenexActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        presenter = (GamePresenter) field.get(activity);
    }

    /**
     * Lays out a draw-1 game whose tableau (K..7, lowest on top) is all turned up and whose stock
     * is A..6, then lets the presenter's auto-complete play it to the win.
     */
    private Calvenex autoCompleteToWin(boolean daily) {
        Calvenex game = presenter.getGame();
        int[] board = new int[52];
        // Positions 0..27 fill the columns in deal order, so each column's last card has the
        // lowest rank in it: i = 0 gives 13 (king, suit 0), and i = 27 gives 3*13 + 13 - 6 = 46
        // (seven, suit 3).
        for (int i = 0; i < 28; i++) board[i] = (i % 4) * 13 + 13 - i / 4;
        // The stock starts with the aces of all four suits: i = 0 gives 1, and i = 23 gives 3*13 +
        // 1 + 5 = 45, a six.
        for (int i = 0; i < 24; i++) board[28 + i] = (i % 4) * 13 + 1 + i / 4;
        // Draw mode is set before freshGame deals; the daily flag is set after it.
        game.setDraw3(false);
        game.freshGame(board);
        if (daily) {
            game.setDaily(true);
        }
        // The presenter replays the board the game now holds, and three seconds of looper time let
        // it settle.
        presenter.onReplayGameClick();
        idle(3000);
        // The deal leaves all but each column's last card face down; turning them all up is what
        // lets auto-complete start.
        for (int i = 0; i < 7; i++) for (Card c : game.tableau(i)) c.setFaceUp(true);
        assertTrue(presenter.tryAutoComplete());
        // Up to 600 idles of half a second, 300 seconds of looper time, for the auto-complete
        // moves to play out.
        for (int i = 0; i < 600 && !game.isWon(); i++) idle(500);
        assertTrue(game.alreadyDone());
        assertTrue(game.isWon());
        return game;
    }

    @Test
    public void walletRefusesCoinsOrMagicBelowZeroAndKeepsBalances() throws Exception {
        TransactionManager wallet = TransactionManager.getInstance(app);
        // A fresh store starts with 100 coins and 1 magic.
        assertEquals(100, (int) wallet.getCoinCount().getValue());
        assertEquals(1, (int) wallet.getMagicCount().getValue());
        // The presenter's magic use, twice: the second would leave -1 magic.
        TransactionManager.Transaction useMagic = new TransactionManager.Transaction() {
            @Override
            public int getMagicChange() {
                return -1;
            }
        };
        assertTrue(wallet.commit(useMagic));
        // The same transaction runs again: 1 - 1 = 0 was allowed, but 0 - 1 = -1 is refused.
        assertFalse(wallet.commit(useMagic));
        final boolean[] rejected = {false};
        // 100 - 101 would go below zero, so commit returns false and calls onRejected.
        assertFalse(wallet.commit(new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return -101;
            }

            @Override
            protected void onRejected() {
                rejected[0] = true;
            }
        }));
        assertTrue(rejected[0]);
        // 100 - 100 = 0 is allowed, so zero is a valid balance.
        assertTrue(wallet.commit(new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return -100;
            }
        }));

        newProcess();
        wallet = TransactionManager.getInstance(app);
        // After the singleton is dropped, the zero balances are read back from storage.
        assertEquals(0, (int) wallet.getCoinCount().getValue());
        assertEquals(0, (int) wallet.getMagicCount().getValue());
    }

    @Test
    public void wonDrawOneGameIsCountedAndSurvivesReload() throws Exception {
        openGameScreen();
        Calvenex game = autoCompleteToWin(false);

        newProcess();
        GameStat stat = GameStat.getInstance(app);
        DrawStat draw1 = stat.getDraw1();
        assertEquals(1, draw1.getWonCnt());
        assertEquals(0, draw1.getLostCnt());
        // With one win, both the fewest and the most won moves equal that game's moves.
        assertEquals(game.getMoves(), draw1.getFewestWonMoves());
        assertEquals(game.getMoves(), draw1.getMostWonMoves());
        assertEquals(game.getTimes(), draw1.getShortestWonTime());
        assertEquals(game.getScores(), draw1.getHighestStandardScore());
        assertTrue(game.getScores() > 0);
        // No undo was used, so the win also counts as a win without undo.
        assertEquals(1, draw1.getWonWithoutUndoCnt());
        assertEquals(0, stat.getDraw3().getWonCnt());
        assertEquals(1, stat.getWinCount());
    }

    @Test
    public void wonDailyChallengeIsRecordedAndReadBack() throws Exception {
        openGameScreen();
        LocalDate date = LocalDate.of(2024, 3, 5);
        presenter.playDailyChallengeGame(date);
        // Three seconds of looper time let the daily deal settle before autoCompleteToWin replaces
        // its board.
        idle(3000);
        autoCompleteToWin(true);

        Daily daily = Daily.readDailyFromFile();
        // The stored day key has a month one lower than the LocalDate's month, with no zero
        // padding.
        assertTrue(daily.getPassedDays().contains("2024-2-5"));
        assertFalse(daily.getCurrentDayPassed().contains("2024-2-5")); // not won on its own day
        assertTrue(DailyChallengeRepositoryProvider.getRepository().isChallenged(date));
    }
}
