/*
 * Tests the redesign's screens by starting each one straight from an Intent with Robolectric. Each
 * test checks what the screen shows, what it returns to its caller and what it changes in coins,
 * levels or settings. Before each test, dropSingletons clears cached static instances and
 * preferences so that this test's App rebuilds them; LeaderboardTest calls it too. open() runs a
 * screen's full lifecycle and then advances the main looper clock. coins() reads the current coin
 * count, so rewards are checked as the difference across an action.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.idle;
import static com.calvenex.game.solitaire.SettingsTest.started;
import static com.calvenex.game.solitaire.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenex.game.solitaire.daily.quest.DailyQuestDialog;
import com.calvenex.game.solitaire.daily.quest.UI2_RewardDialog;
import com.calvenex.game.solitaire.event.EventLog;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.journey.JourneyDialog;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.daily.bonus.DailyBonusDialog;
import com.calvenex.game.solitaire.ui.event.EventUnlockDialog;
import com.calvenex.game.solitaire.ui.event.HonorRoomDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.GamePlayTest;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.calvenex.game.solitaire.ui.game.dialog.UI2_FeedbackDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.setting.UI2_AskDisplayHintAndUndoDialog;
import com.talsaren.calvenex.solitaire.BuildConfig;
import com.talsaren.calvenex.solitaire.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;

import dailyquest.DailyQuestManager;
import level.LevelManager;
import store.SessionStore;

/** The redesign's screens that nothing in the built game opens, started the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class RedesignScreensTest {
    /**
     * The Robolectric application of the running test, set anew before each test.
     */
    private Context app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dropSingletons();
    }

    /**
     * Drops the singletons (and their prefs) that an earlier test's App left behind; the view
     * model factory too, which would hand that App to the screens' view models.
     */
    static void dropSingletons() throws Exception {
        // The daily bonus implementation is loaded by name rather than by a class literal; if that
        // class is absent, ClassNotFoundException fails every test's setup.
        for (Class<?> type : new Class<?>[]{ViewModelProvider.AndroidViewModelFactory.class,
                CalvenexSettings.class, GameData.class, GameStat.class, TransactionManager.class,
                LevelManager.class, SessionStore.class, DailyQuestManager.class, EventLog.class,
                Class.forName("com.calvenex.game.solitaire.dailybonus.DailyBonusImpl")}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed exactly as their own class (the cached instance) or as
                // SharedPreferences are cleared, and other static state is kept. For
                // AndroidViewModelFactory the match is its cached shared factory.
                if (Modifier.isStatic(field.getModifiers()) && (field.getType() == type || field.getType() == SharedPreferences.class)) {
                    field.setAccessible(true);
                    // The receiver is null because the fields are static; a static final field
                    // would make set throw IllegalAccessException even after setAccessible.
                    field.set(null, null);
                }
            }
        }
    }

    private int coins() {
        // Read straight from TransactionManager, so tests compare the count before and after an
        // action.
        return TransactionManager.getInstance(app).getCoinCount().getValue();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent, long millis) {
        // setup() drives the activity through create, start, resume and a visible window; idle
        // then runs whatever the screen posted or delayed up to millis later on the main looper
        // clock.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(millis);
        return activity;
    }

    private Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    @Test
    public void journeyAdvancesALevelPerWinAndItsChestLevelRewards30Coins() throws Exception {
        // The starting count is kept so the five wins added below are counted from it.
        int wins = GameData.getInstance().getWinCount();
        JourneyDialog journey = open(JourneyDialog.class, intent(JourneyDialog.class), 1000);
        // With no wins added, the journey button reads Level 1.
        assertEquals(app.getString(R.string.Level) + " 1", ((TextView) journey.findViewById(R.id.btn_level).findViewById(R.id.tv_level)).getText().toString());

        GameData.getInstance().setWinCount(wins + 5);
        // The idle is 3500 ms here: a base second plus 500 ms for each of the five levels gained.
        journey = open(JourneyDialog.class, intent(JourneyDialog.class), 1000 + 500 * 5);
        assertEquals(app.getString(R.string.Level) + " 6", ((TextView) journey.findViewById(R.id.btn_level).findViewById(R.id.tv_level)).getText().toString());
        // Five more wins take the journey from level 1 to 6 and unlock level 6.
        assertEquals(6, LevelManager.getInstance(app).getUnlockedLevel());
        // At this level the journey has started the reward screen, and its chest type extra is
        // expected to be 101.
        IntentForResult chest = started(journey, UI2_RewardDialog.class);
        assertEquals(101, chest.intent.getIntExtra(UI2_RewardDialog.KEY_CHEST_TYPE, 0));
        int coins = coins();
        // The reward screen is opened from the intent the journey sent, as Android would open it;
        // opening it grants 30 coins.
        ActivityController<UI2_RewardDialog> reward = Robolectric.buildActivity(UI2_RewardDialog.class, chest.intent).setup();
        idle(1000);
        assertEquals(coins + 30, coins());
        // Recreating the reward screen, as after a rotation, must not grant the 30 coins a second
        // time.
        reward.recreate();
        idle(1000);
        assertEquals(coins + 30, coins());

        tap(journey, R.id.btn_level);
        // Tapping the level button closes the journey with RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(journey).getResultCode());
        assertTrue(journey.isFinishing());
    }

    @Test
    public void dailyQuestsCountTheGamesMagicUndoHintAndWin() throws Exception {
        CalvenexActivity game = SettingsTest.newProcessWithGame().get();
        // A first launch opens the beginner rules, and answering them with RESULT_OK dismisses
        // them so play can start.
        shadowOf(game).receiveResult(started(game, BeginnerGuidanceRuleDialog.class).intent, Activity.RESULT_OK, null);
        idle(3000);
        game.showNoHint();
        // Answering the no-hint dialog with RESULT_MAGIC counts as one use of magic for the quest.
        shadowOf(game).receiveResult(started(game, NoHintDialog.class).intent, NoHintDialog.RESULT_MAGIC, null);
        idle(2000);
        tap(game, R.id.ll_undo);
        tap(game, R.id.ll_hint);
        idle(2000);
        // Sets up a board one move from winning; tapping the first card of the first tableau
        // column then wins the game.
        GamePlayTest.nearlyWon(game, 1, 1);
        GamePlayTest.tap(game, game.getGame().tableau(0).get(0));
        assertTrue(game.getGame().isWon());

        // The baseline is taken after play, so only the chest's coins count below.
        int coins = coins();
        DailyQuestDialog quests = open(DailyQuestDialog.class, intent(DailyQuestDialog.class), 5000);
        assertEquals(View.VISIBLE, quests.findViewById(R.id.chest_daily_1).findViewById(R.id.fl_popup).getVisibility());
        RecyclerView list = quests.findViewById(R.id.rv_quests);
        // win 1, hint 1/3, undo 1/5, (time), streak 1/2, win 1/3, magic 1: 10 + 30 points
        String[] progress = {"1/1", "1/3", "1/5", null, "1/2", "1/3", "1/1"};
        for (int i = 0; i < progress.length; i++) {
            // RecyclerView binds only the rows near its visible area, so each row is scrolled to
            // and laid out before its holder is looked up; without this,
            // findViewHolderForAdapterPosition can return null.
            list.scrollToPosition(i);
            idle(100);
            // A null entry marks a row whose progress is not checked.
            if (progress[i] != null) {
                assertEquals(progress[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_progress)).getText().toString());
            }
        }
        // 40 of 110 daily points; with these, the first chest's popup shows and the quests screen
        // has started the reward screen that the next line finds.
        assertEquals("40/110", ((TextView) quests.findViewById(R.id.tv_progress_daily)).getText().toString());
        IntentForResult chest = started(quests, UI2_RewardDialog.class);
        // Claiming the first chest adds 20 coins.
        open(UI2_RewardDialog.class, chest.intent, 1000);
        assertEquals(coins + 20, coins());
        quests = open(DailyQuestDialog.class, intent(DailyQuestDialog.class), 5000);
        // Once the chest is claimed, its popup is hidden when the screen opens again.
        assertEquals(View.GONE, quests.findViewById(R.id.chest_daily_1).findViewById(R.id.fl_popup).getVisibility());
        // Drains every start the reopened screen asked for, and none may be the reward screen, so
        // a claimed chest is not offered again; an implicit intent has no component and compares
        // as null.
        for (IntentForResult next; (next = shadowOf(quests).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(UI2_RewardDialog.class.getName(), next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName());
        }
        assertEquals(coins + 20, coins());
    }

    @Test
    public void eventUnlockShowsLockedProgressAndConfirmsUnlockedEvents() throws Exception {
        GameData.getInstance().setWinCount(2);
        // The extras are the enums' ordinals, so reordering either enum changes what these intents
        // mean; two wins against a lock of five read as progress ending in ":2/5".
        Activity locked = open(EventUnlockDialog.class, intent(EventUnlockDialog.class)
                .putExtra("event_type", EventUnlockDialog.EventType.DailyChallenge.ordinal())
                .putExtra("type", EventUnlockDialog.UnlockState.Locked.ordinal()), 1000);
        assertTrue(((TextView) locked.findViewById(R.id.tv_progress)).getText().toString().endsWith(":2/5"));

        Activity journey = open(EventUnlockDialog.class, intent(EventUnlockDialog.class)
                .putExtra("event_type", EventUnlockDialog.EventType.Journey.ordinal())
                .putExtra("type", EventUnlockDialog.UnlockState.Unlocked.ordinal()), 1000);
        tap(journey, R.id.btn_confirm);
        // Confirming an unlocked journey returns result code 101 and closes the screen.
        assertEquals(101, shadowOf(journey).getResultCode());
        assertTrue(journey.isFinishing());

        Activity daily = open(EventUnlockDialog.class, intent(EventUnlockDialog.class)
                .putExtra("event_type", EventUnlockDialog.EventType.DailyChallenge.ordinal())
                .putExtra("type", EventUnlockDialog.UnlockState.Prompt.ordinal()), 1000);
        tap(daily, R.id.btn_start_game);
        // The start button of the daily challenge prompt returns result code 100.
        assertEquals(100, shadowOf(daily).getResultCode());
    }

    @Test
    public void honorRoomListsAYearRowBackTo2023AndSwitchesToEvents() throws Exception {
        Activity honor = open(HonorRoomDialog.class, intent(HonorRoomDialog.class), 1000);
        RecyclerView years = honor.findViewById(R.id.recycler_view);
        // One row per year from 2023 to the current year on the test's clock; in 2025 that is 2025
        // - 2022 = 3 rows.
        assertEquals(LocalDate.now().getYear() - 2022, years.getAdapter().getItemCount());
        tap(honor, R.id.rb_event);
        // The event tab moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager2) honor.findViewById(R.id.view_pager)).getCurrentItem());
        tap(honor, R.id.iv_close);
        assertTrue(honor.isFinishing());
    }

    @Test
    public void dailyBonusClaimGivesTheDaysCoinsOnceADay() throws Exception {
        // commit() writes synchronously, so the scheme is stored before the screen reads it.
        app.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE).edit().putString("scheme", "A").commit();
        int coins = coins();
        Activity bonus = open(DailyBonusDialog.class, intent(DailyBonusDialog.class), 1000);
        // The bonus list holds seven days of rewards.
        assertEquals(7, ((RecyclerView) bonus.findViewById(R.id.rvBonus)).getAdapter().getItemCount());
        tap(bonus, R.id.vgButton);
        // Today's claim under this scheme is worth 5 coins.
        assertEquals(coins + 5, coins());
        // The screen closes itself some time after the claim, and 2000 ms covers that.
        idle(2000);
        assertTrue(bonus.isFinishing());

        // After the day's claim, a second opening is already finishing with no idle at all, and it
        // grants nothing more.
        assertTrue(open(DailyBonusDialog.class, intent(DailyBonusDialog.class), 0).isFinishing());
        assertEquals(coins + 5, coins());
    }

    @Test
    public void feedbackMailsAndAskHintUndoTurnsBothButtonsOn() throws Exception {
        // The "msg" extra becomes the dialog's message text.
        Activity feedback = open(UI2_FeedbackDialog.class, intent(UI2_FeedbackDialog.class).putExtra("msg", "Tell us"), 0);
        assertEquals("Tell us", ((TextView) feedback.findViewById(R.id.tv_msg)).getText().toString());
        tap(feedback, R.id.vgPositive);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        // The positive button also starts a mail intent: SENDTO to the app's feedback address,
        // with a body that contains the version name.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.common_feedback_email), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(BuildConfig.VERSION_NAME));

        Activity ask = open(UI2_AskDisplayHintAndUndoDialog.class, intent(UI2_AskDisplayHintAndUndoDialog.class), 0);
        tap(ask, R.id.vgPositive);
        // Both keys default to false here, so the asserts pass only if the screen stored true.
        SharedPreferences settings = app.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        assertTrue(ask.isFinishing());
        assertTrue(settings.getBoolean(CalvenexSettings.KEY_SHOW_HINT_WHEN_MENU_HIDE, false));
        assertTrue(settings.getBoolean(CalvenexSettings.KEY_SHOW_UNDO_WHEN_MENU_HIDE, false));
    }
}
