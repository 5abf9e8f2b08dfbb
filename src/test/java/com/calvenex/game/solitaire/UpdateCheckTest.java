/*
 * Runs the update checker against a stub server process that all tests of the class share. The
 * server starts once with a temporary JSON config file, and its address, read from its first
 * output line, replaces the updatechecker.server system property for the class. Each test rewrites
 * the config, initialises UpdateChecker again and runs the main looper until the checker has
 * stored the served version. It then builds the game screen, collects the activities the screen
 * started for a result, opens dialogs with their intents and hands their results back. After each
 * test the config goes back to an empty object.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.UpdateDialog;
import com.calvenex.game.solitaire.ui.theme.AddCoinDialog;
import com.ly.updatechecker.UpdateChecker;
import com.talsaren.calvenex.solitaire.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The update check against stubs/update_server.py on a loopback port: the app asks with its
 * version code (42702) and the server answers from the latest version in its config.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Shared by every test: started once in startServer and killed in stopServer.
     */
    private static Process server;
    private static File config;
    /**
     * Holds the property's earlier value, which setProperty returns, so that stopServer can put it
     * back; it is not the stub's address.
     */
    private static String address;

    @BeforeClass
    public static void startServer() throws Exception {
        // The config file exists and holds an empty object before the server is given its path.
        config = File.createTempFile("update_server", ".json");
        serve("{}");
        // Passes 0 as the port argument; the address actually used is read from the server's
        // output. Its stderr goes to this process's, so server errors appear in the test log.
        server = new ProcessBuilder("python3", "stubs/update_server.py", "0", config.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = System.setProperty("updatechecker.server", line.substring(line.indexOf("http://")));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        config.delete();
        if (address != null) {
            System.setProperty("updatechecker.server", address);
        }
    }

    /** The app created for the next test asks before its config is written: it gets no answer. */
    @After
    public void noUpdateServed() throws Exception {
        serve("{}");
    }

    @Test
    public void olderVersionGetsTheDialogWhoseConfirmOpensTheStoreAndTheUpdateRewards200CoinsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 42800 is above the app's version code, so a suggested update is offered.
        startWithLatest(42800, UpdateChecker.UPDATE_TYPE_SUGGESTED);
        Activity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        IntentForResult update = startedUpdateDialog(game);
        // The dialog gets the update type as an int extra; 0 is returned if the extra is missing.
        assertEquals(UpdateChecker.UPDATE_TYPE_SUGGESTED, update.intent.getIntExtra(UpdateDialog.KEY_UPDATE_TYPE, 0));

        Activity dialog = Robolectric.buildActivity(UpdateDialog.class, update.intent).setup().get();
        click(dialog, R.id.vg_confirm);
        // The store intent is read from the application's shadow, not from the dialog's.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The result goes back to the game as Android would deliver it; a suggested update must
        // leave the game running.
        shadowOf(game).receiveResult(update.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertFalse(game.isFinishing());

        // The store installed 42702, now the latest, over 42701: the next start rewards it.
        app.getSharedPreferences("update_checker", Context.MODE_PRIVATE).edit().putInt("local_version", 42701).commit();
        startWithLatest(42702, UpdateChecker.UPDATE_TYPE_SUGGESTED);
        // Coins are read before this start, so that the reward is checked as a difference.
        int coins = TransactionManager.getInstance(app).getCoinCount().getValue();
        // Building the game screen again stands for the next start after the install.
        game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        List<IntentForResult> started = started(game);
        // With the served latest equal to the installed version, no update dialog is started, but
        // the reward dialog is.
        assertNull(find(started, UpdateDialog.class));
        IntentForResult reward = find(started, AddCoinDialog.class);
        Activity coinDialog = Robolectric.buildActivity(AddCoinDialog.class, reward.intent).setup().get();
        click(coinDialog, R.id.vgDone);
        assertTrue(coinDialog.isFinishing());
        shadowOf(game).receiveResult(reward.intent, shadowOf(coinDialog).getResultCode(), shadowOf(coinDialog).getResultIntent());
        // The 200 coins are counted once the reward dialog's result has reached the game.
        assertEquals(coins + 200, (int) TransactionManager.getInstance(app).getCoinCount().getValue());

        // A third start, with the same stored state, must not reward again.
        game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        assertNull(find(started(game), AddCoinDialog.class));
    }

    @Test
    public void forcedUpdateClosesTheGameWhenItsDialogIsDeclined() throws Exception {
        startWithLatest(42800, UpdateChecker.UPDATE_TYPE_FORCE);
        Activity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        IntentForResult update = startedUpdateDialog(game);
        assertEquals(UpdateChecker.UPDATE_TYPE_FORCE, update.intent.getIntExtra(UpdateDialog.KEY_UPDATE_TYPE, 0));

        Activity dialog = Robolectric.buildActivity(UpdateDialog.class, update.intent).setup().get();
        // A forced update is declined here: the game finishes once the dialog's result is
        // delivered.
        click(dialog, R.id.vg_cancel);
        shadowOf(game).receiveResult(update.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(game.isFinishing());
    }

    /** Writes the server's config, then starts the checker as App.onCreate does and awaits its answer. */
    private static void startWithLatest(int versionCode, int updateType) throws Exception {
        // The config maps the app's package name to its latest version, update type, first-update
        // reward flag and interval; each call replaces the whole file.
        serve("{\"com.talsaren.calvenex.solitaire\": {\"version_code\": " + versionCode
                + ", \"update_type\": " + updateType + ", \"first_updated_reward\": \"yes\", \"interval\": 1}}");
        // init is called again for each scenario so that the checker asks again; awaitConfig waits
        // for the answer, which arrives later.
        UpdateChecker.getInstance().init(RuntimeEnvironment.getApplication());
        awaitConfig(versionCode);
    }

    private static void serve(String json) throws Exception {
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the checker has parsed an answer naming this latest version. */
    private static void awaitConfig(int versionCode) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Up to 250 rounds of a 20 ms sleep, about five seconds of wall time: the answer comes
        // from another process, so idling the looper alone would not wait for it. Each round then
        // idles the looper so that callbacks posted by the checker run.
        for (int i = 0; i < 250 && app.getSharedPreferences("update_checker", Context.MODE_PRIVATE)
                .getInt("last_update_version", 0) != versionCode; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait ran out, this fails and shows the version last stored, 0 when none was
        // stored.
        assertEquals(versionCode, app.getSharedPreferences("update_checker", Context.MODE_PRIVATE)
                .getInt("last_update_version", 0));
    }

    private static IntentForResult startedUpdateDialog(Activity game) {
        IntentForResult update = find(started(game), UpdateDialog.class);
        // The game must start the update dialog with request code 13; any other code fails here.
        assertEquals(13, update.requestCode);
        return update;
    }

    private static List<IntentForResult> started(Activity game) {
        // Two seconds of looper time come first, so that starts the game schedules after creation
        // have happened.
        idle(2000);
        List<IntentForResult> started = new ArrayList<>();
        // Drains the shadow's queue: each call removes the entry it returns, so a later call sees
        // only newer starts.
        for (IntentForResult next; (next = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        return started;
    }

    private static IntentForResult find(List<IntentForResult> started, Class<?> type) {
        for (IntentForResult each : started) {
            // Intents without a component, such as implicit ones, are skipped, and the rest are
            // matched on their full class name. Returns null when none matches.
            if (each.intent.getComponent() != null && each.intent.getComponent().getClassName().equals(type.getName())) {
                return each;
            }
        }
        return null;
    }

    /** Clicks and runs the main looper, which also lets ButterKnife take the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(3000);
    }
}
