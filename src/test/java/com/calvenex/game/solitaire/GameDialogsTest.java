/*
 * Robolectric tests of the game screen's dialog flows, each starting from a fresh process with the
 * game up, built by SettingsTest's helpers. A test taps a button and takes the activity the game
 * started for a result. It then either opens that activity and drives it, or answers it directly
 * with receiveResult, and idles the main looper so the game can react. The tests cover the daily
 * challenge from calendar to deal and win, the tutorial and rules, rating, ads, the return
 * reminder, quitting and the red dots.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.idle;
import static com.calvenex.game.solitaire.SettingsTest.newProcessWithGame;
import static com.calvenex.game.solitaire.SettingsTest.open;
import static com.calvenex.game.solitaire.SettingsTest.started;
import static com.calvenex.game.solitaire.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDialog;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryImpl;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.GamePlayTest;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.rt.InviteFeedbackDialog;
import com.calvenex.game.solitaire.ui.rt.InviteGooglePlayDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.rule.RuleDialog;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.ui.splash.SplashActivity;
import com.calvenex.game.solitaire.ui.theme.ThemeDialog;
import com.calvenex.game.solitaire.view.CardView;
import com.talsaren.calvenex.solitaire.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.threeten.bp.LocalDate;

/** The game screen's dialogs and what comes back from them, from a first launch (outside the US, see SettingsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class GameDialogsTest {
    private Application app;
    /**
     * Kept so a test can pause and resume the screen, which makes it re-read its state.
     */
    private ActivityController<CalvenexActivity> controller;
    private CalvenexActivity game;

    @Before
    public void openGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = newProcessWithGame();
        game = controller.get();
    }

    @Test
    public void dailyChallengeOpensOnTodayAndItsPlayDealsADrawOneDaily() throws Exception {
        // Draw-three is switched on first, so the later assertion shows that the daily deal does
        // not follow this setting.
        CalvenexSettings.getInstance(app).setDraw3(true);
        tap(game, R.id.ll_new_game);
        // Answers the new-game menu as if the daily challenge had been picked.
        shadowOf(game).receiveResult(started(game, NewGameDialog.class).intent, NewGameDialog.RESULT_DAILY_CHALLENGE_DIALOG, null);
        // Gives the game time to start the calendar before it is looked up.
        idle(1000);
        IntentForResult daily = started(game, DailyChallengeDialog.class);
        Activity calendar = open(daily, DailyChallengeDialog.class);
        tap(calendar, R.id.btn_start_challenge);
        Intent played = shadowOf(calendar).getResultIntent();
        // The calendar opens on today, so starting straight away returns today's date.
        assertEquals(LocalDate.now(), played.getSerializableExtra(DailyChallengeDialog.KEY_SELECT_DATE));

        shadowOf(game).receiveResult(daily.intent, shadowOf(calendar).getResultCode(), played);
        // Enough idle time for the deal to finish before the game is read.
        idle(3000);
        Calvenex dealt = game.getGame();
        assertTrue(dealt.isDaily());
        assertFalse(dealt.isDraw3());
        // The dealt game keeps its date in the repository's string format.
        assertEquals(DailyChallengeRepositoryImpl.formatLocalDateToString(LocalDate.now()), dealt.getCurrentSelectedDate());
    }

    /**
     * Deals today's daily challenge from the calendar's answer and wins it: the top {@code ranks}
     * cards of one suit are left on the tableau and tapped home, one move each.
     */
    static void winTodaysDaily(CalvenexActivity game, int ranks) {
        game.showDailyChallengeDialog(false, false);
        // Instead of being driven, the calendar the game opens is answered directly with today.
        Intent today = new Intent().putExtra(DailyChallengeDialog.KEY_SELECT_DATE, LocalDate.now());
        shadowOf(game).receiveResult(started(game, DailyChallengeDialog.class).intent, DailyChallengeDialog.RESULT_DAILY_CHALLENGE, today);
        idle(3000);
        GamePlayTest.nearlyWon(game, ranks, 1);
        // Taps from index ranks-1 down to 0 of pile 0. For example, with ranks 2 it taps index 1
        // and then index 0, so every tap hits the pile's current last card.
        for (int i = ranks; i > 0; i--) {
            GamePlayTest.tap(game, game.getGame().tableau(0).get(i - 1));
        }
        assertTrue(game.getGame().isDaily() && game.getGame().isWon());
    }

    @Test
    public void calendarAfterADailyWinCountsTheDayOnce() throws Exception {
        // The first launch's tutorial is answered first, so it is not among the screens awaited
        // after the win.
        shadowOf(game).receiveResult(started(game, BeginnerGuidanceRuleDialog.class).intent, Activity.RESULT_OK, null);
        idle(3000);
        winTodaysDaily(game, 2);
        IntentForResult next;
        // Answers each screen that follows the win until the game starts the calendar; next then
        // holds the calendar's intent.
        while (!(next = GamePlayTest.awaitStarted(game)).intent.getComponent().getClassName().equals(DailyChallengeDialog.class.getName())) {
            // the rating, settlement and victory screens go on to the calendar
            boolean rating = next.intent.getComponent().getClassName().equals(RtDialog.class.getName());
            // The rating screen is cancelled, and every other screen is accepted with RESULT_OK.
            shadowOf(game).receiveResult(next.intent, rating ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        }
        // One solved day: the label's text followed by 1.
        String solved = app.getString(R.string.daily_challenge_total_count) + 1;
        // The calendar is built from the exact intent the game sent, then given time to load.
        ActivityController<DailyChallengeDialog> calendar = Robolectric.buildActivity(DailyChallengeDialog.class, next.intent).setup();
        idle(10000);
        assertEquals(solved, ((TextView) calendar.get().findViewById(R.id.tv_history)).getText().toString());
        calendar.pause().stop().destroy();
        // A second calendar built with no intent shows the same count, so the count comes from
        // stored data rather than from the intent.
        Activity later = Robolectric.buildActivity(DailyChallengeDialog.class).setup().get();
        assertEquals(solved, ((TextView) later.findViewById(R.id.tv_history)).getText().toString());
    }

    @Test
    public void tutorialHidesTheCardsUntilClosedAndRulesOpenFromSettings() throws Exception {
        // The tutorial is started by the first launch on its own.
        IntentForResult tutorial = started(game, BeginnerGuidanceRuleDialog.class);
        for (CardView card : game.getCardViewMap().values()) {
            assertEquals(View.INVISIBLE, card.getVisibility());
        }
        Activity guide = open(tutorial, BeginnerGuidanceRuleDialog.class);
        tap(guide, R.id.vgClose);
        // The tutorial's own result code is passed back, as the system would pass it.
        shadowOf(game).receiveResult(tutorial.intent, shadowOf(guide).getResultCode(), null);
        idle(3000);
        for (CardView card : game.getCardViewMap().values()) {
            assertEquals(View.VISIBLE, card.getVisibility());
        }

        // Settings are built on their own, outside the game activity.
        Activity settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        tap(settings, R.id.flHelp);
        Activity rules = open(started(settings, RuleDialog.class), RuleDialog.class);
        // The rules open on the first rule's text.
        assertEquals(rules.getString(R.string.rule_0_text), ((TextView) rules.findViewById(R.id.tvRule)).getText().toString());
    }

    /** Rates from the settings with this many stars and submits. */
    private Activity rate(Activity settings, int stars) throws Exception {
        tap(settings, R.id.flRateUs);
        Activity rating = open(started(settings, RtDialog.class), RtDialog.class);
        // The stars are llStart's children in order, so star n is child n-1. For example, 5 stars
        // taps child 4.
        tap(((LinearLayout) rating.findViewById(R.id.llStart)).getChildAt(stars - 1));
        tap(rating, R.id.vgSubmit);
        return rating;
    }

    @Test
    public void fiveStarsLeadToTheStorePageAndFewerToAFeedbackMail() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        // Five stars lead to the store invite, whose positive button opens a view intent.
        Activity invite = open(started(rate(settings, 5), InviteGooglePlayDialog.class), InviteGooglePlayDialog.class);
        tap(invite, R.id.vgPositive);
        Intent store = started(settings, Intent.ACTION_VIEW).intent;
        // The store link is built from the app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Three stars lead to the feedback invite instead, whose positive button opens a mail to
        // the feedback address.
        invite = open(started(rate(settings, 3), InviteFeedbackDialog.class), InviteFeedbackDialog.class);
        tap(invite, R.id.vgPositive);
        Intent mail = started(settings, Intent.ACTION_SENDTO).intent;
        assertEquals("mailto:" + app.getString(R.string.common_feedback_email), mail.getDataString());
    }

    @Test
    public void adsNeverFillSoTheGameGoesOnWithoutThemAndTheBannerStaysEmpty() throws Exception {
        while (shadowOf(game).getNextStartedActivityForResult() != null) ; // the first launch's screens
        tap(game, R.id.ll_setting);
        IntentForResult settings = started(game, SettingDialog.class);
        // Settings are closed with no change.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        tap(game, R.id.ll_new_game);
        shadowOf(game).receiveResult(started(game, NewGameDialog.class).intent, NewGameDialog.RESULT_RANDOM, null);
        idle(3000);
        // No screen follows the deal, because no ad is shown.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        tap(game, R.id.ll_new_game); // the deal has ended: the game takes input again
        started(game, NewGameDialog.class);
        // The banner container has no child view.
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void grantedReminderIsDueInFiveDaysAndItsNotificationOpensTheSplash() throws Exception {
        // On launch the game asks for the notification permission.
        ShadowActivity.PermissionsRequest ask = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The grant is reported to the game as the system would report it after the permission
        // dialog.
        game.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 432,000,000 ms is 5 × 86,400,000 ms, that is, five days ahead on the elapsed-time clock.
        assertEquals(SystemClock.elapsedRealtime() + 432_000_000L, alarm.getTriggerAtMs());
        // Firing the alarm by hand makes the game post the reminder, read back under notification
        // id 1.
        alarms.fireAlarm(alarm);
        idle(1000);
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // Tapping the reminder opens the splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backAsksToQuitAndYesGoesHome() throws Exception {
        game.onBackPressed();
        // Back does not finish the activity; it opens a quit confirmation first.
        IntentForResult quit = started(game, AlertDialog.class);
        Activity alert = open(quit, AlertDialog.class);
        tap(alert, R.id.vgPositive);
        shadowOf(game).receiveResult(quit.intent, shadowOf(alert).getResultCode(), null);
        // Yes sends an intent to the home screen.
        Intent home = started(game, Intent.ACTION_MAIN).intent;
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The game activity is not finishing; it stays alive behind the home screen.
        assertFalse(game.isFinishing());
    }

    @Test
    public void redDotsShowWhatIsNewUntilSeen() throws Exception {
        View newGameDot = game.findViewById(R.id.iv_new_game_red_point);
        View theme = game.findViewById(R.id.iv_theme);
        // On first launch the new-game dot is shown and the theme icon is not selected.
        assertEquals(View.VISIBLE, newGameDot.getVisibility());
        assertFalse(theme.isSelected());

        // Two draw-one wins are written straight into the stats, and today's daily is marked
        // finished.
        GameStat.getInstance(app).getDraw1().updateStat(100, 500, 90, 0);
        GameStat.getInstance(app).getDraw1().updateStat(100, 500, 90, 0);
        DailyChallengeRepositoryProvider.getRepository().finishChallenge(LocalDate.now(), LocalDate.now());
        // Pausing and resuming makes the screen re-read the stats and the daily state.
        controller.pause().resume();
        assertEquals(View.GONE, newGameDot.getVisibility());
        assertTrue(theme.isSelected()); // two wins: a theme offer

        // Opening the themes clears the offer once the screen resumes again.
        tap(game, R.id.ll_theme);
        started(game, ThemeDialog.class);
        controller.pause().resume();
        assertFalse(theme.isSelected());
    }
}
