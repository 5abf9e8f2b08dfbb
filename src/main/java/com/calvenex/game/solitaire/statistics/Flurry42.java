/*
 * Sends Firebase Analytics events for the solitaire game and holds the event names, parameter keys
 * and format patterns used for them. Three public methods send events: logDealExperiment on every
 * call, and logGameFinish and logShowInterAd only for users that DealExperiment marks as
 * experiment users with an install version of at least 42701. Each of the three builds its event
 * name by appending the current strategy string to a fixed prefix and hands it to the one-argument
 * logEvent, which sends it without parameters. The other public log methods have empty bodies, so
 * calling them records nothing. Two private helpers map a finish type or scoring flags to label
 * constants, and toast shows an event and its parameters on screen and in logcat.
 */
package com.calvenex.game.solitaire.statistics;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.strategy.DealExperiment;
import com.calvenex.game.solitaire.util.AppVersion;

import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class Flurry42 {
    // As the only constructor it is private, so the class cannot be instantiated from outside and
    // every member is reached statically.
    private Flurry42() {
    }

    private static final String EXPERIMENT = "experiment";
    private static final String SP_FLURRY_42 = "flurry42";

    // Reads the strategy string from the DealExperiment singleton at call time, so the event name
    // follows whatever strategy is set then; a strategy string s yields the event
    // deal_experiment_s. Unlike logGameFinish and logShowInterAd, no eligibility check is made
    // here.
    public static void logDealExperiment() {
        logEvent("deal_experiment_" + DealExperiment.getInstance().getStrategyStr());
    }

    // Looks up the FirebaseAnalytics instance through the application context on every call
    // instead of caching it, and passes a null bundle, so the event carries no parameters. All
    // three sending public methods go through here.
    private static void logEvent(String event) {
        FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, null);
    }

    // 1 = winning, 2 = random, 3 = daily, 4 = vegas
    private static String getGameModeStr(int finishType) {
        // Checks each known code in turn; any other value, including 0 and negatives, ends in the
        // unknown label, so no input throws or returns null. For example, 4 returns vegas and 5
        // returns unknown.
        if (finishType == 2) {
            return GAME_STATE_DEAL_RANDOM;
        } else if (finishType == 1) {
            return GAME_STATE_DEAL_WINNING;
        } else if (finishType == 3) {
            return GAME_STATE_DEAL_DAILY;
        } else if (finishType == 4) {
            return GAME_STATE_DEAL_VEGAS;
        } else {
            return GAME_STATE_DEAL_UNKNOWN;
        }
    }

    // The vegas flag decides first, and cumulative is only read inside it: (true, true) gives
    // vegas_cumulative, (true, false) gives vegas, and (false, either) gives standard, so
    // cumulative has no effect on standard scoring.
    private static String getGameScoringModeStr(boolean vegas, boolean cumulative) {
        if (vegas) {
            if (cumulative) {
                return GAME_SCORING_MODE_VEGAS_CUMULATIVE;
            }
            return GAME_SCORING_MODE_VEGAS;
        }
        return GAME_SCORING_MODE_STANDARD;
    }

    public static void logEarlyGameDifficultyStrategy(String state) {
    }

    public static void logDailyBonusOnceScheme(String placeholder, boolean isNewUser) {
    }

    public static void logDailyBonusClaim(boolean click, int count, String placeholder) {
    }

    public static void logDailyBonusSelect(int count, String placeholder, boolean isNewUser) {
    }

    public static void logDailyBonusScheme(String placeholder, boolean isNewUser) {
    }

    public static void logDailyBonusSelect() {
    }

    public static void logNoHintMagicConsume() {
    }

    public static void logNoHintMagicClick() {
    }

    public static void logEnterHelp() {
    }

    public static void logEnterNoHint() {
    }

    public static void logLaunchInterExperiment(String placeholder, String combination) {
    }

    public static void logGameFinish() {
        // Both conditions must hold, and && stops at the first, so getInstallVersion is read only
        // for experiment users. An experiment user with install version 42700 still sends nothing.
        // When both hold, the event name is the fixed prefix plus the current strategy string.
        if (DealExperiment.getInstance().isExperimentUser() && AppVersion.getInstallVersion() >= 42701) {
            logEvent("game_state_deal_experiment_" + DealExperiment.getInstance().getStrategyStr());
        }
    }

    // The placeholder argument is not read; eligibility and naming match logGameFinish, with an
    // inter_play_deal_experiment_ prefix instead.
    public static void logShowInterAd(String placeholder) {
        if (DealExperiment.getInstance().isExperimentUser() && AppVersion.getInstallVersion() >= 42701) {
            logEvent("inter_play_deal_experiment_" + DealExperiment.getInstance().getStrategyStr());
        }
    }

    // Pattern with two %s slots for String.format; the constant itself sends nothing.
    public static final String ACTIVE_TIME_FORMAT = "active-time-%s-%s";

    public static void logOpenAdShowStatus(boolean loaded) {
    }

    // Event names below are plain strings, and some share text with other constants
    // (GAME_STATE_DEAL_VEGAS and GAME_SCORING_MODE_VEGAS are both vegas), so a logged value alone
    // does not tell which constant produced it.
    public static final String HELP_ENTER = "rules-click";
    public static final String STATISTICS_ENTER = "statistics-click";
    public static final String INTER_AD_SHOW = "inter-play";
    public static final String INTER_AD_CLICK = "inter-click";
    public static final String GAME_PLAY = "Play-click";
    public static final String GAME_SETTING = "Settings-click";
    public static final String GAME_THEME = "Themes-click";
    public static final String GAME_HINT_CLICK = "hint-click";
    public static final String GAME_UNDO_CLICK = "undo-click";
    public static final String GAME_REWARD_AD_SHOW = "desk-video";
    public static final String GAME_REWARD_AD_CLICK = "desk-videoclick";

    public static final String GAME_MAGIC_CONSUME = "desk-wanduse";
    public static final String GAME_STATE_1 = "game-state-1";
    public static final String GAME_STATE_2 = "game-state-2";
    public static final String GAME_STATE_3 = "game-state-3";

    public static final String COIN_CHANGE = "coin";
    public static final String KEY_COIN_CHANGE_COUNT = "count";
    // One %s slot; formatting it with 250 gives coin-balance-250.
    public static final String COIN_BALANCE_FORMAT = "coin-balance-%s";

    public static final String MAGIC_CHANGE = "wand";
    public static final String REWARD_AD_OBTAIN = "video-playout";
    public static final String REWARD_AD_SHOW = "video-play";
    public static final String REWARD_AD_CLICK = "video-click";

    // Copies each map entry into the Bundle as a string extra, then sends it like the one-argument
    // overload. The map must not be null, since keySet is called on it directly; an entry with a
    // null value is stored as a null string. A map {draw=3} produces a bundle with draw set to
    // "3".
    private static void logEvent(String event, @NonNull Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
        }
        FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, bundle);
    }

    public static void logVictoryButtonClick(boolean isNew, boolean super1, boolean secondGreater) {
    }

    public static final String VIDEO_DRAW1 = "draw1-video";
    public static final String VIDEO_DRAW3 = "draw3-video";
    public static final String VIDEO_MAGIC = "magic-video";
    private static final String OPEN_AD_PLAY = "openad-play";
    private static final String OPEN_AD_PLAY_STATUS = "openad-play-status";
    private static final String KEY_OPEN_AD_PLAY_RESULT = "result";
    private static final String KEY_HAS_SEND_SCREEN_SIZE = "key_has_send_screen_size";
    private static final String KEY_COUNTRY = "country";
    public static final String KEY_DRAW = "draw";
    private static final String KEY_WIN = "win";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_TIME = "time";
    private static final String KEY_MOVE = "move";
    private static final String KEY_STEP = "step";
    private static final String KEY_DEAD_GAME = "dead_game";
    private static final String KEY_COLLECT = "collect";
    private static final String KEY_QUICK_PLAY = "quick_play";
    private static final String KEY_TRY_COUNT = "try_count";

    private static final String KEY_EXPERIMENT = "experiment";
    private static final String RESUME_GAME_GUIDE_DEAL = "resume_game_guide_deal";
    // Labels returned by getGameModeStr for finish types 1 to 4 and for any other type.
    public static final String GAME_STATE_DEAL_WINNING = "winning";
    public static final String GAME_STATE_DEAL_RANDOM = "random";
    public static final String GAME_STATE_DEAL_VEGAS = "vegas";
    public static final String GAME_STATE_DEAL_DAILY = "daily";
    public static final String GAME_STATE_DEAL_UNKNOWN = "unknown";

    // Labels returned by getGameScoringModeStr.
    public static final String GAME_SCORING_MODE_STANDARD = "standard";
    public static final String GAME_SCORING_MODE_VEGAS = "vegas";
    public static final String GAME_SCORING_MODE_VEGAS_CUMULATIVE = "vegas_cumulative";
    public static final String KEY_GAME_STATE_TIME_MOVE = "Times/Moves";
    public static final String KEY_GAME_STATE_SCORE_EFFECT = "score_effect";
    public static final String KEY_GAME_STATE_CONGRATULATION_SCREEN = "congratulation_screen";
    public static final String KEY_GAME_STATE_AUTO_HINT = "auto_hint";
    public static final String KEY_GAME_STATE_CARDBACK = "cardback";
    public static final String KEY_GAME_STATE_BACKGROUND = "background";
    public static final String KEY_GAME_STATE_CARDFACE = "cardface";
    public static final String KEY_GAME_STATE_TAP_MOVE = "tap_move";
    public static final String KEY_GAME_STATE_SOUND = "sound";
    public static final String KEY_GAME_STATE_LEFT_HAND = "left_hand";
    public static final String KEY_GAME_STATE_LOCK_ORIENTATION = "lock_orientation";
    public static final String KEY_GAME_STATE_ORIENTATION_LAND = "land";
    public static final String KEY_GAME_STATE_LANGUAGE = "Game language1";
    public static final String KEY_GAME_STATE_SYSTEM_LANGUAGE = "system language";
    public static final String KEY_GAME_STATE_MAGIC_COUNT = "wand_count";
    public static final String KEY_GAME_STATE_DRAW3 = "draw3";
    // KEY_GAME_TYPE, KEY_INTER_AD_TYPE and KEY_MAGIC_STORE_TYPE all equal type; a key only has to
    // be distinct within one event's bundle.
    public static final String KEY_GAME_TYPE = "type";
    public static final String KEY_GAME_SCORING_MODE = "scoring";
    public static final String KEY_GAME_LAND = "land";
    public static final String KEY_GAME_STATE_WIN = "win";

    public static final String DAILY_BONUS_SCHEME_FORMAT = "daily-bonus-%s";
    public static final String DAILY_BONUS_ONCE_SCHEME_FORMAT = "daily-bonus-scheme-%s-%s";
    // Its last slot is %b, so String.format renders a boolean as true or false and a null argument
    // as false; formatting with 2 and true gives daily-bonus-select-2-true.
    public static final String DAILY_BONUS_SELECT_FORMAT = "daily-bonus-select-%s-%b";

    public static final String PLACEHOLDER_NEW_USER = "new";
    public static final String PLACEHOLDER_OLD_USER = "old";

    private static final String GUIDE_DEAL_START = "guide_deal_start";
    private static final String GUIDE_DEAL_END = "guide_deal_end";
    private static final String EXIT_GAME_GUIDE_DEAL = "exit_game_guide_deal";
    public static final String BEGINNER_GUIDANCE_EXIT = "guide1-exit";
    public static final String KEY_BEGINNER_GUIDANCE_PAGE = "page";
    private static final String KEY_GUIDE_STRATEGY = "guide_strategy";

    public static final String PLACEHOLDER_MAGIC_STORE_FROM_HINT = "hint";
    public static final String PLACEHOLDER_MAGIC_STORE_FROM_DESKTOP = "desk";
    public static final String NO_HINT_MAGIC_CONSUME = "hint-wanduse";
    public static final String NO_HINT_ENTER = "hint-information";

    public static final String NO_HINT_CLICK_MAGIC = "hint-wandclick";

    // VICTORY_BONUS_FORMAT joins its two slots with an underscore, while VICTORY_CLICK_TIME_FORMAT
    // uses hyphens.
    public static final String VICTORY_BONUS_FORMAT = "victory-bonus-%s_%s";
    public static final String VICTORY_CLICK_TIME_FORMAT = "victory-click-time-%s-%s";
    public static final String VICTORY_SUPER_BONUS_ENTER = "enter-super-bonus";

    public static final String PLACEHOLDER_VICTORY_NORMAL = "normal";
    public static final String PLACEHOLDER_VICTORY_SUPER_BONUS = "super";

    public static final String PLACEHOLDER_VICTORY_BONUS_NORMAL = "newgame";
    public static final String PLACEHOLDER_VICTORY_BONUS_SUPER = "videoclick";
    public static final String PLACEHOLDER_VICTORY_NEW_RECORD = "new";
    public static final String PLACEHOLDER_VICTORY_BONUS_MODE_1 = "draw1";
    public static final String PLACEHOLDER_VICTORY_BONUS_MODE_3 = "draw3";

    // The store formats put the %s slot first, so PLACEHOLDER_MAGIC_STORE_FROM_HINT gives
    // hint-store-click, hint-buy_wand and hint-store.
    public static final String MAGIC_STORE_CLICK_FORMAT = "%s-store-click";
    public static final String MAGIC_STORE_PURCHASE_FORMAT = "%s-buy_wand";
    public static final String MAGIC_STORE_ENTER = "%s-store";
    // Three %s slots joined by underscores; with RT_TYPE_NORMAL, RT_ACTION_SHOW and RT_STAGE_MARK
    // it gives Normal_Show_StageMark.
    public static final String RT_FORMATTER = "%s_%s_%s";

    public static final String RT_KEY_WIN_COUNT = "win-count";
    public static final String RT_STAGE_FEEDBACK = "StageFeedback";
    public static final String RT_STAGE_MARK = "StageMark";
    public static final String RT_STAGE_GOOGLE = "StageGoogle";

    public static final String RT_TYPE_NORMAL = "Normal";
    public static final String RT_ACTION_SHOW = "Show";
    public static final String RT_ACTION_POSITIVE = "Positive";
    public static final String RT_ACTION_NEGATIVE = "Negative";
    public static final String VIDEO_THEME = "theme-video";

    // One %s slot; with PLACEHOLDER_THEME_UNLOCK_NEW_USER it gives theme_unlock_new.
    public static final String THEME_UNLOCK = "theme_unlock_%s";
    public static final String KEY_THEME_UNLOCK_NAME = "name";
    public static final String PLACEHOLDER_THEME_UNLOCK_NEW_USER = "new";
    public static final String PLACEHOLDER_THEME_UNLOCK_OLD_USER = "old";
    public static final String SCREEN_SIZE = "screen_size";
    public static final String SCREEN_SIZE_ONCE = "device_screen_size";
    public static final String KEY_SCREEN_SIZE = "width*height";
    public static final String INTER_AD_TYPE_DIALOG = "dialog";
    public static final String INTER_AD_TYPE_OTHER = "other";

    public static final String KEY_INTER_AD_TYPE = "type";
    private static final String KEY_LAUNCH_INTER = "lanch_inter";
    public static final String KEY_COIN_BALANCE_COUNT = "count";

    public static final String KEY_MAGIC_STORE_TYPE = "type";

    public static final String DAILY_BONUS_CLAIM_FORMAT = "daily-bonus-claim-%s";
    public static final String KEY_DAILY_BONUS_WATCH = "watch";
    public static final String KEY_DAILY_BONUS_CLAIM = "claim";
    public static final String KEY_DAILY_BONUS_NEW_USER = "new_user";


    public static final String KEY_DAILY_BONUS_PROGRESS = "progress";

    public static final String PLACEHOLDER_DAILY_BONUS_SCHEME_NEW_USER = "new";
    public static final String PLACEHOLDER_DAILY_BONUS_SCHEME_OLD_USER = "old";

    public static final String DAILY_BONUS_SELECT = "daily-bonus-select";

    public static final String KEY_INTER_AD_NEW_USER = "new_user";

    public static final String KEY_REWARD_AD_NEW_USER = "new_user";

    public static final String KEY_VIDEO_TYPE = "video type";

    public static final String KEY_LANGUAGE_SAME_AS_SYSTEM = "same";

    public static final String KEY_VICTORY_CLICK_TIME = "time";
    public static final String KEY_VICTORY_BONUS_NEW_USER = "new_user";

    public static final String KEY_REWARD_AD_SCHEME = "scheme";

    public static final String KEY_INTER_AD_SCHEME = "scheme";

    public static final String KEY_MAGIC_CHANGE_COUNT = "count";

    // This and every remaining public log method have empty bodies, so calls to them send no
    // Firebase event and ignore their arguments.
    public static void logScreenSizeOnce(int width, int height) {
    }

    public static void logScreenSize(int width2, int height) {

    }

    public static void logCoinBalance(int after) {
    }

    public static void logCoinChange(int count) {
    }

    public static void logDailyDatPathChanged(String path, String googleId) {
    }

    public static void logDailyDatReadError(long when) {
    }

    public static void logDailyDatLost() {
    }

    public static void logDailyBackupNewer(int inner, int backup) {
    }

    public static void logGuideDealEnd(Calvenex calvenex, int score, boolean newUser) {
    }

    public static void logResumeGameGuideDeal(Calvenex calvenex, boolean newUser) {
    }

    public static void logGuideDealStart(int step) {
    }

    public static void logExitBeginnerGuidance(int mode) {
    }

    public static void logDifficultyExperiment(String scheme) {
    }

    public static void logExitGameGuideDeal(Calvenex calvenex, boolean newUser) {
    }

    public static void logSettingClick() {
    }

    public static void logGameUndoClick(boolean newUser) {
    }

    public static void logGameHintClick(boolean newUser) {
    }

    public static void logPlayClick() {
    }

    public static void logThemeClick() {
    }

    public static void logUnlockTheme(ImageResourceManager.Image image, boolean newUser) {
    }

    public static void logMagicChange(int count) {
    }

    public static void logRewardAdClickContent() {
    }

    public static void logEnterVictorySuperBonus(boolean newUser) {
    }

    public static void logVictoryClickTime(boolean valueNewRecord, boolean valueSuperBonus, long time) {
    }

    public static void logMagicStoreClick(String type, int windCount) {
    }

    public static void logMagicStorePurchase(String type, int after) {
    }

    public static void logMagicStoreEnter(String type) {
    }

    public static void logMagicGameConsume(boolean is15) {
    }

    public static void logObtainRewardAd(RewardAdHelper.TYPE type) {
    }

    public static void logRt(int winCount, String type, String action, String stage) {
    }

    public static void logVisibleGameReward(boolean is15) {
    }

    public static void logClickGameReward(boolean is15) {
    }

    public static void logShowRewardAd(RewardAdHelper.TYPE type) {
    }

    public static void logOpenAdShow() {
    }

    public static void logEnterStatistics() {
    }

    public static void logClickInterAd(String type) {
    }

    // Package-private, so only this package can call it. It appends each entry after the event
    // name as a new line of key:value, and a null map leaves just the name; for inter-click with
    // {type=dialog} the text is inter-click, a newline, then type:dialog. Toast.makeText needs a
    // thread with a Looper, so call it from the main thread.
    static void toast(String event, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                event = event + "\n" + entry.getKey() + ":" + entry.getValue();
            }
        }
        // Writes the same text to logcat under the tag hhh before showing it for
        // Toast.LENGTH_LONG.
        Log.d("hhh", event);
        Toast.makeText(App.getAppContext(), event, Toast.LENGTH_LONG).show();
    }
}
