/*
 * Tests the settings, scoring and language screens by changing a setting on them, then checking
 * both the stored preference and the game screen that is already open. Before each test,
 * newProcessWithGame rebuilds the app's singletons and opens a fresh game screen;
 * RedesignScreensTest and LeaderboardTest reuse it along with the static helpers here. tap(),
 * started() and open() stand in for a user's taps and for Android launching the screens that an
 * activity starts, because Robolectric only records those starts.
 */
package com.calvenex.game.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryImpl;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.image.impl.ImageResourceManagerImpl;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.ScoringModeDialog;
import com.calvenex.game.solitaire.ui.game.layout.LeftHandCardLayoutStrategy;
import com.calvenex.game.solitaire.ui.game.layout.RightHandCardLayoutStrategy;
import com.calvenex.game.solitaire.ui.setting.SelectLanguageDialog;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.util.NoDoubleClickUtil;
import com.calvenex.game.solitaire.util.NotificationUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;

import org.cydadex.library.hep.until.RtUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The settings screens, as the game screen takes up what they change. Outside the US no experiment
 * deals easy boards instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class SettingsTest {
    /**
     * The game screen that openGame opens fresh for each test.
     */
    private CalvenexActivity game;

    /**
     * Each test is a new process: the app's singletons are built again on this test's storage,
     * before the game screen opens as on a first launch.
     */
    static ActivityController<CalvenexActivity> newProcessWithGame() throws Exception {
        for (Class<?> type : new Class<?>[]{CalvenexSettings.class, RtUtil.class, GameData.class, GameStat.class,
                TransactionManager.class, ImageResourceManagerImpl.class, ToastUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Unlike dropSingletons, only the self-typed instance fields are cleared here, and
                // SharedPreferences fields are kept.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field daily = DailyChallengeRepositoryImpl.class.getDeclaredField("daily");
        daily.setAccessible(true);
        // The repository object stays, but its daily state is replaced by a new Daily, so no daily
        // progress carries over; set throws IllegalArgumentException if the provider hands back
        // another implementation.
        daily.set(DailyChallengeRepositoryProvider.getRepository(), new Daily());
        // App.onCreate only registers the reminders of the first App in this JVM.
        Field reminders = NotificationUtil.class.getDeclaredField("instance");
        Field context = NotificationUtil.class.getDeclaredField("mContext");
        reminders.setAccessible(true);
        context.setAccessible(true);
        // Requires an instance to exist already, since its mContext is read from it; the reminders
        // are rebuilt only when that context is an App other than the current one.
        if (context.get(reminders.get(null)) != RuntimeEnvironment.getApplication()) {
            reminders.set(null, null);
            NotificationUtil.init(RuntimeEnvironment.getApplication());
        }
        // With no intent, the game screen opens as a launch would, and 2 s of looper time run what
        // it posts at start.
        ActivityController<CalvenexActivity> game = Robolectric.buildActivity(CalvenexActivity.class).setup();
        idle(2000);
        return game;
    }

    @Before
    public void openGame() throws Exception {
        game = newProcessWithGame().get();
    }

    static void idle(long millis) {
        // Robolectric's main looper is paused, so posted and delayed work runs only when the clock
        // is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap more than a second after the last one, so no double-tap guard drops it. */
    public static void tap(View view) throws Exception {
        Field last = NoDoubleClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A stored time of 0 puts the current time far past the one-second guard.
        last.setLong(null, 0);
        view.performClick();
        // One second passes after each tap, so the click's posted work has run before the next
        // step.
        idle(1000);
    }

    static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** The next start of this screen class or action; others started before it are passed over. */
    static IntentForResult started(Activity from, String classOrAction) {
        // Each entry read is taken off the queue, so starts passed over here cannot be found by a
        // later call.
        for (IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            // An implicit intent has no component, so its action is compared instead.
            String name = next.intent.getComponent() != null ? next.intent.getComponent().getClassName() : next.intent.getAction();
            if (classOrAction.equals(name)) {
                return next;
            }
        }
        // Reached once the queue is empty without a match.
        throw new AssertionError(classOrAction + " was not started");
    }

    static IntentForResult started(Activity from, Class<? extends Activity> type) {
        return started(from, type.getName());
    }

    static <T extends Activity> T open(IntentForResult started, Class<T> type) {
        // Opens the started screen with the very intent its caller sent, then idles for one
        // second.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle(1000);
        return activity;
    }

    /** The text of the app's own toast, shown over the given screen. */
    static String toast(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Toasts are looked for among the views added to the window manager, and the first one
        // holding R.id.tv_content is taken as the app's toast.
        for (View view : windows.getViews()) {
            TextView text = view.findViewById(R.id.tv_content);
            if (text != null) {
                return text.getText().toString();
            }
        }
        // No such view exists, for example after the toast has gone.
        return null;
    }

    private static SharedPreferences userSetting() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", Context.MODE_PRIVATE);
    }

    /** New game, then the dialog's answer (1 random) back to the game screen. */
    private void newDeal() throws Exception {
        tap(game, R.id.ll_new_game);
        IntentForResult newGame = started(game, NewGameDialog.class);
        // The dialog itself never runs; its answer is handed straight to the game screen, because
        // Robolectric delivers no results on its own, and 3 s give the new deal time.
        shadowOf(game).receiveResult(newGame.intent, NewGameDialog.RESULT_RANDOM, null);
        idle(3000);
    }

    private <T extends Activity> T openFromGame(int id, Class<T> type) throws Exception {
        tap(game, id);
        // Only a screen the tap actually started is opened; otherwise started throws.
        return open(started(game, type), type);
    }

    @Test
    public void settingSwitchIsStoredAndTheGameHidesTimeAndMoves() throws Exception {
        SettingDialog settings = openFromGame(R.id.ll_setting, SettingDialog.class);
        // The check defaults to true, so it passes only if turning the switch off stored false
        // under "timemoves".
        tap(settings, R.id.switchTimeMove);
        assertFalse(userSetting().getBoolean("timemoves", true));
        // The game hides the views as INVISIBLE, not GONE, so they keep their space in the layout.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.tv_move).getVisibility());
    }

    @Test
    public void draw3SwitchAppliesAtTheNextDeal() throws Exception {
        // The dialog is opened directly rather than from the game, yet the open game still picks
        // up the change.
        SettingDialog settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        tap(settings, R.id.switchCard);
        assertTrue(userSetting().getBoolean("draw3", false));
        // The current deal keeps drawing one card; the setting takes effect only when newDeal
        // deals again.
        assertFalse(game.getGame().isDraw3());
        newDeal();
        assertTrue(game.getGame().isDraw3());
    }

    @Test
    public void vegasCumulativeDealsStartAt52DownAndCarryOnUntilReset() throws Exception {
        ScoringModeDialog scoring = Robolectric.buildActivity(ScoringModeDialog.class).setup().get();
        tap(scoring, R.id.switch_vegas_cumulative);
        assertEquals(CalvenexSettings.SCORING_MODE_VEGAS_CUMULATIVE, userSetting().getInt(CalvenexSettings.KEY_SCORING_MODE, 0));
        newDeal();
        // Each deal in this mode costs 52, and the cumulative total carries over: -52, then -104.
        assertEquals(-52, game.getGame().getScores());
        newDeal();
        assertEquals(-104, game.getGame().getScores());

        tap(scoring, R.id.vgReset);
        IntentForResult confirm = started(scoring, AlertDialog.class);
        Activity alert = open(confirm, AlertDialog.class);
        tap(alert, R.id.vgPositive);
        // The alert's result code is handed back to the scoring screen by hand, as Android would
        // deliver it.
        shadowOf(scoring).receiveResult(confirm.intent, shadowOf(alert).getResultCode(), null);
        newDeal();
        // After the reset, the running total starts over at -52.
        assertEquals(-52, game.getGame().getScores());
    }

    @Test
    public void leftHandSwitchMirrorsTheCardLayout() throws Exception {
        // The layout is right-handed by default.
        assertTrue(game.getCardLayoutStrategy() instanceof RightHandCardLayoutStrategy);
        SettingDialog settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        tap(settings, R.id.switchLeftHand);
        assertTrue(userSetting().getBoolean("key_left_hand", false));
        assertTrue(game.getCardLayoutStrategy() instanceof LeftHandCardLayoutStrategy);
    }

    @Test
    public void pickedLanguageIsStoredAndTheGameRelabelsInIt() throws Exception {
        TextView label = game.findViewById(R.id.tv_setting);
        // The label is cleared first, so German text can only come from the game relabelling
        // itself.
        label.setText("");
        SelectLanguageDialog languages = Robolectric.buildActivity(SelectLanguageDialog.class).setup().get();
        idle(1000);
        RecyclerView list = languages.findViewById(R.id.rv_language);
        tap(list.findViewHolderForAdapterPosition(1).itemView); // de
        assertEquals("de", userSetting().getString("key_language", null));
        // The game screen's own configuration switches to the picked locale.
        assertEquals("de", game.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Einstellungen", label.getText().toString());
        assertEquals("Neues Spiel", ((TextView) game.findViewById(R.id.tv_new_game)).getText().toString());
        tap(list.findViewHolderForAdapterPosition(0).itemView); // en
        assertEquals("Settings", label.getText().toString());
    }

    @Test
    public void removeAdsPurchaseAndRestoreFindNoStoreAndAdsStay() throws Exception {
        SettingDialog settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        tap(settings, R.id.flRemoveAd);
        // No store is reachable in tests, so buying shows the retry error as a toast.
        assertEquals(settings.getString(R.string.purchasing_error_try_again), toast(settings));
        idle(3000);
        // After 3 s the toast is gone.
        assertNull(toast(settings));
        tap(settings, R.id.flRestoreRemoveAd);
        assertEquals(settings.getString(R.string.purchasing_error_try_again), toast(settings));
        // Neither the in-memory flag nor the stored "adblk" preference turns on, and the
        // remove-ads entry stays visible.
        assertFalse(RtUtil.getInstance(game).isAdBlock());
        assertFalse(userSetting().getBoolean("adblk", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flRemoveAd).getVisibility());
    }
}
