/*
 * Exercises the daily leaderboard screen and the first-time profile screen against a real HTTP
 * server process that every test in the class shares. startServer launches the script and points
 * the "leaderboard.server" system property at the URL the script prints, and both the app and
 * post() read that property. post() seeds other players' results straight into the server.
 * openBoard() opens the board and waits until the server's answer replaces the rank placeholder.
 * Before each test the app's singletons are dropped, so the App Robolectric builds for that test
 * rebuilds them on its own storage.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.idle;
import static com.calvenex.game.solitaire.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.daily.leaderboard.DailyLeaderboardDialog;
import com.calvenex.game.solitaire.daily.leaderboard.userinfo.UpdateInfoDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.talsaren.calvenex.solitaire.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import dailydata.DailyChallengeLevelData;
import dailydata.DaoMaster;
import profile.UserProfileStore;

/** The daily leaderboard against stubs/leaderboard_server.py on a loopback port, and the profile made on joining. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * One server process serves all tests in the class and is destroyed in stopServer.
     */
    private static Process server;
    /**
     * Holds the value "leaderboard.server" had before startServer changed it, not the server's
     * URL, because System.setProperty returns the previous value; it is null when the property was
     * unset.
     */
    private static String address;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/leaderboard_server.py", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = System.setProperty("leaderboard.server", line.substring(line.indexOf("http://")));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        // The earlier value is put back only when there was one; with none, the property keeps
        // pointing at this server after the class ends.
        if (address != null) {
            System.setProperty("leaderboard.server", address);
        }
    }

    @Before
    public void newProcess() throws Exception {
        RedesignScreensTest.dropSingletons();
    }

    /** Another player's result for a day's level, sent the way the app sends one. */
    private static void post(String date, int level, String user, int score, int moves) throws Exception {
        // The property is read at call time, so the post goes to the server startServer set up.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("leaderboard.server") + "/leaderboard").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The user string serves as both id and display name, and the one score goes into both
            // "first" and "score". For example, "other2" with 900 posts first 900 and score 900.
            out.write(("{\"user\": \"" + user + "\", \"name\": \"" + user + "\", \"country\": \"fr\", \"date\": \"" + date + "\", \"level\": " + level + ","
                    + " \"record\": {\"first\": " + score + ", \"score\": " + score + ", \"moves\": " + moves + "}}").getBytes(StandardCharsets.UTF_8));
        }
        // A rejected post fails here, while seeding, instead of later as a wrong rank.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** The leaderboard of a day's level, once the server's answer has shown the player's rank. */
    private static Activity openBoard(LocalDate date, int level) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyLeaderboardDialog.class).putExtra("date", date).putExtra("level", level);
        Activity board = Robolectric.buildActivity(DailyLeaderboardDialog.class, intent).setup().get();
        TextView rank = board.findViewById(R.id.tv_rank);
        // Polls at most 250 times while the rank still reads "-". Each round sleeps 20 ms of real
        // time so the server process can answer, then runs 20 ms of the main looper so posted UI
        // updates land, about 5 s of real time at most. If the rank never changes, the board is
        // returned anyway and the caller's assertions fail on "-".
        for (int i = 0; i < 250 && "-".equals(rank.getText().toString()); i++) {
            Thread.sleep(20);
            idle(20);
        }
        return board;
    }

    @Test
    public void leaderboardShowsThePlayersRankOnEachBoardAndStartsTheChallenge() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // Seeds six rivals, other1 to other6, with scores 1100 - 100*i (1000, 900 ... 500) and
            // moves 10, 20 ... 60.
            post("2020-03-09", 2, "other" + i, 1100 - 100 * i, 10 * i);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The player's local record for the same day and level; by the assertions below, 450 shows
        // as the first score, 550 as the best score and 45 as the moves. A null id leaves the key
        // to the DAO.
        DaoMaster.newDevSession(app, DaoMaster.DB_NAME).getDailyChallengeLevelDataDao()
                .insert(new DailyChallengeLevelData(null, LocalDate.of(2020, 3, 9), 2, 450, 550, 45));
        Activity board = openBoard(LocalDate.of(2020, 3, 9), 2);
        TextView rank = board.findViewById(R.id.tv_rank);
        // First scores 1000..500 and 450: 7th of 7.
        assertEquals("7", rank.getText().toString());
        assertEquals("450", ((TextView) board.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("Top 99%", ((TextView) board.findViewById(R.id.tv_parse)).getText().toString());

        tap(board, R.id.rb_score);
        // Best scores 1000 to 500 against 550: only 500 is lower, so the player is 6th.
        assertEquals("6", rank.getText().toString());
        assertEquals("550", ((TextView) board.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("Top 86%", ((TextView) board.findViewById(R.id.tv_parse)).getText().toString());
        tap(board, R.id.rb_moves);
        // Moves 10 to 60 against 45: fewer moves rank higher, so only 50 and 60 fall behind and
        // the player is 5th.
        assertEquals("5", rank.getText().toString());
        assertEquals("45", ((TextView) board.findViewById(R.id.tv_value)).getText().toString());

        // Starting the challenge closes the board with result code 100 and hands the day and level
        // back to the caller as extras.
        tap(board, R.id.btn_start_challenge);
        Intent result = shadowOf(board).getResultIntent();
        assertEquals(100, shadowOf(board).getResultCode());
        assertEquals(LocalDate.of(2020, 3, 9), result.getSerializableExtra("date"));
        assertEquals(2, result.getIntExtra("level", 0));
    }

    @Test
    public void aDailyWinIsRankedAndABetterReplayKeepsTheFirstScore() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Three rivals for today's level 1, each with 100 points in 10 moves.
            post(LocalDate.now().toString(), 1, "other" + i, 100, 10);
        }
        CalvenexActivity game = SettingsTest.newProcessWithGame().get();
        GameDialogsTest.winTodaysDaily(game, 3); // three moves, 30 points
        GameDialogsTest.winTodaysDaily(game, 2); // two moves, 20 points
        DailyChallengeLevelData data = DaoMaster.newDevSession(game, DaoMaster.DB_NAME).queryLevelData(LocalDate.now(), 1);
        // The replay had fewer moves but fewer points, so the moves drop to 2 while both the best
        // score and the first score stay at 30.
        assertEquals(Arrays.asList(30, 30, 2), Arrays.asList(data.getFirstScore(), data.getScore(), data.getMoves()));

        Activity board = openBoard(LocalDate.now(), 1);
        // 30 points against three rivals at 100 each puts the player 4th of 4.
        assertEquals("4", ((TextView) board.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("30", ((TextView) board.findViewById(R.id.tv_value)).getText().toString());
        tap(board, R.id.rb_moves);
        // The moves board shows the 2-move replay rather than the first win's 3.
        assertEquals("2", ((TextView) board.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void firstTimeProfileKeepsTheNameAndTheCountryPicked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity info = Robolectric.buildActivity(UpdateInfoDialog.class, new Intent(app, UpdateInfoDialog.class).putExtra("first", true)).setup().get();
        // One second lets the country list lay out, so its view holders exist before one is
        // clicked.
        idle(1000);
        ((EditText) info.findViewById(R.id.et_name)).setText("Ada");
        RecyclerView countries = info.findViewById(R.id.rv_country);
        // The cells are the country codes, after the device's country when that is not one of them.
        List<String> codes = Arrays.asList(UserProfileStore.COUNTRY_CODES);
        // If "de" sits at index k of COUNTRY_CODES, its cell is k when the device's country is in
        // the list and k + 1 when it is not.
        int de = codes.indexOf("de") + (codes.contains(UserProfileStore.getInstance(app).getCountry()) ? 0 : 1);
        // findViewHolderForAdapterPosition returns null for a cell that was not laid out, so the
        // chosen cell must be within the list's visible part.
        countries.findViewHolderForAdapterPosition(de).itemView.performClick();
        tap(info, R.id.btn_confirm);
        // Confirming stores both values, returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        assertEquals("Ada", UserProfileStore.getInstance(app).getName());
        assertEquals("de", UserProfileStore.getInstance(app).getCountry());
    }
}
