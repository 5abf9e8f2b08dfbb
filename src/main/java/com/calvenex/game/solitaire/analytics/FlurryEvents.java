/*
 * Static helpers turn game, ad, store and experiment moments into Flurry analytics events. Each
 * builds a string-to-string parameter map (or none) and hands it with an event name to
 * FlurryAgent.logEvent. Most methods keep no state. Only logCoinBalance and logScreenSizeOnce read
 * and write the SharedPreferences file that initialize opens, so initialize must run first or
 * those two throw on the null field. Several methods tag events with the active experiment, and
 * coin balances and click times are bucketed into coarse ranges before they become event names or
 * parameters.
 */
package com.calvenex.game.solitaire.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.calvenex.game.solitaire.ads.RewardAdManager;
import com.calvenex.game.solitaire.experiment.DifficultyExperiment;
import com.calvenex.game.solitaire.experiment.EarlyGameExperiment;
import com.calvenex.game.solitaire.experiment.LaunchInterExperiment;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.model.Card;

import h.b.a.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlurryEvents {

    /**
     * Set once by initialize and never cleared; it stays null until initialize runs.
     */
    private static SharedPreferences prefs;

    public static void initialize(Context context) {
        // Repeat calls keep the first preferences handle, so any context passed later is ignored.
        if (prefs != null) return;
        prefs = context.getSharedPreferences("flurry42", Context.MODE_PRIVATE);
    }

    public static void logCoinBalance(int coin) {
        String lastDate = prefs.getString("log_coin_date", null);
        f_2 today = f_2.n();
        // Returns without logging when a stored value exists and the f_2 check against it holds; a
        // missing value, as on the first call, always falls through to logging.
        if (lastDate != null && today.d(f_2.a(lastDate, h.b.a.r.b_2.h_4))) {
            return;
        }
        // The stored value is written before the event is sent, so the next call compares against
        // this one.
        prefs.edit().putString("log_coin_date", today.a(h.b.a.r.b_2.h_4)).apply();
        Map<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(coin));
        String range;
        // Under 2000 rounds down to a multiple of 200 (1350 gives 1200). From 2000 to 10000 rounds
        // down to a multiple of 500 above 2000 (4800 gives 2000 + 2500 = 4500, 10000 gives 10000).
        // Above 10000 is "10000+". Integer division truncates toward zero, so -150 gives 0.
        if (coin < 2000) {
            range = String.valueOf(coin / 200 * 200);
        } else if (coin > 10000) {
            range = "10000+";
        } else {
            range = String.valueOf(2000 + (coin - 2000) / 500 * 500);
        }
        // The bucket goes into the event name, e.g. coin-balance-1200, while the exact count
        // travels as the count parameter.
        String event = String.format(Locale.ENGLISH, "coin-balance-%s", range);
        FlurryAgent.logEvent(event, map);
    }

    public static void logCoin(int coinCount) {
        Map<String , String> map = new HashMap<>();
        map.put("count", String.valueOf(coinCount));
        FlurryAgent.logEvent("coin", map);
    }

    public static void logStore(String storeFrom) {
        // storeFrom becomes the event name prefix, so a value x gives x-store.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-store", storeFrom));
    }

    public static void logInterPlay(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // All three experiments write the same experiment key, so when several are enabled only
        // the last one checked survives: difficulty beats lanch_inter, which beats guide_strategy.
        if (EarlyGameExperiment.getInstance().isEnabled()) {
            map.put("experiment", "guide_strategy_" + EarlyGameExperiment.getInstance().getStrategyName());
        }
        if (LaunchInterExperiment.getInstance().isEnabled()) {
            map.put("experiment", "lanch_inter_" + LaunchInterExperiment.getInstance().getStrategyName());
        }
        if (DifficultyExperiment.getInstance().isEnabled()) {
            map.put("experiment", "difficulty_" + DifficultyExperiment.getInstance().getStrategyName());
        }
        FlurryAgent.logEvent("inter-play", map);
    }

    public static void logWand(int remainCount) {
        Map<String , String> map = new HashMap<>();
        map.put("count", String.valueOf(remainCount));
        FlurryAgent.logEvent("wand", map);
    }

    public static void logOpenAdPlay() {
        // strategy 1 is the old launch-ad scheme
        if (LaunchInterExperiment.getInstance().getStrategy() == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("experiment", LaunchInterExperiment.getInstance().getStrategyName());
            FlurryAgent.logEvent("openad-play", map);
        } else {
            FlurryAgent.logEvent("openad-play");
        }
    }

    public static void logPlayClick() {
        FlurryAgent.logEvent("Play-click");
    }

    public static void logVideoClick() {
        FlurryAgent.logEvent("video-click");
    }

    public static void logSettingsClick() {
        FlurryAgent.logEvent("Settings-click");
    }

    public static void logThemesClick() {
        FlurryAgent.logEvent("Themes-click");
    }

    public static void logDeskWandUse(boolean side) {
        Map<String, String> map = new HashMap<>();
        // The boolean is sent under the land key as "true" or "false".
        map.put("land", String.valueOf(side));

        FlurryAgent.logEvent("desk-wanduse", map);
    }

    public static void logThemeUnlock(ImageRepository.ImageItem item, boolean fromVideo) {
        Map<String, String> map = new HashMap<>();
        map.put("name", item.getName());
        // fromVideo true gives theme_unlock_new and false gives theme_unlock_old, with the item
        // name as parameter; item must be non-null since getName is called on it.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "theme_unlock_%s", fromVideo ? "new" : "old"), map);
    }

    public static void logUndoClick(boolean side) {
        Map<String, String> map = new HashMap<>();
        map.put("land", String.valueOf(side));
        FlurryAgent.logEvent("undo-click", map);
    }

    public static void logHintWandClick() {
        FlurryAgent.logEvent("hint-wandclick");
    }

    public static void logHintInformation() {
        FlurryAgent.logEvent("hint-information");
    }

    public static void logStoreClick(String storeType, int itemId) {
        Map<String, String> map = new HashMap<>();
        // The type parameter carries the item id while storeType prefixes the event name, so
        // storeType x and itemId 3 give x-store-click with type 3.
        map.put("type", String.valueOf(itemId));
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-store-click", storeType), map);
    }

    public static void logGuide1Exit(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        FlurryAgent.logEvent("guide1-exit", map);
    }

    public static void logScreenSizeOnce(int width, int height) {
        String key = "key_has_send_screen_size";
        // The flag defaults to false, so the first call logs and sets it, and later calls do
        // nothing while the flag stays stored; apply writes it asynchronously.
        boolean hasSend = prefs.getBoolean(key, false);
        if (!hasSend) {
            Map<String, String> map = new HashMap<>();
            String result = String.format(Locale.ENGLISH, "%d*%d", width, height);
            map.put("width*height", result);
            FlurryAgent.logEvent("device_screen_size", map);
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    public static void logVictoryBonus(boolean draw3, boolean fromVideo, boolean goldMap) {
        Map<String, String> map = new HashMap<>();
        // new_user carries goldMap, and the event name combines draw mode and source, e.g. draw3
        // and fromVideo both true give victory-bonus-draw3_videoclick.
        map.put("new_user", String.valueOf(goldMap));

        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "victory-bonus-%s_%s", draw3 ? "draw3" : "draw1",
                fromVideo ? "videoclick" : "newgame"), map);
    }

    public static void logStatisticsClick() {
        FlurryAgent.logEvent("statistics-click");
    }

    @SuppressWarnings("SameParameterValue")
    public static void logGuideDealStart(int tryCount) {
        Map<String, String> map = new HashMap<>();
        map.put("try_count", String.valueOf(tryCount));

        FlurryAgent.logEvent("guide_deal_start", map);
    }

    public static void logSuperBonusEnter(boolean draw3) {
        Map<String, String> map = new HashMap<>();
        map.put("draw", draw3 ? "3" : "1");

        FlurryAgent.logEvent("enter-super-bonus", map);
    }

    public static void logBuyWand(String where, int countAfterBuy) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(countAfterBuy));
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-buy_wand", where), map);
    }

    public static void logRulesClick() {
        FlurryAgent.logEvent("rules-click");
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static void logGuideStrategyExperiment(String strategy) {
        Map<String, String> map = new HashMap<>();
        map.put("guide_strategy", strategy);
        FlurryAgent.logEvent("experiment", map);
    }

    public static void logOpenAdPlayStatus(boolean success) {
        // strategy 1 is the old launch-ad scheme
        if (LaunchInterExperiment.getInstance().getStrategy() == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("result", success ? "old_success" : "old_no_ads");
            FlurryAgent.logEvent("openad-play-status", map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("result", success ? "success" : "no_ads");
            FlurryAgent.logEvent("openad-play-status", map);
        }
    }

    public static void logVictoryClickTime(boolean fromVideo, boolean draw3, long time) {
        String prefix = "victory-click-time-%s-%s";
        String fromVideoText = fromVideo ? "new" : "normal";
        String drawMode = draw3 ? "super" : "normal";
        // fromVideo true with draw3 false, for example, gives victory-click-time-new-normal.
        String event = String.format(Locale.ENGLISH, prefix, fromVideoText, drawMode);
        // Times above 3000 collapse to ">3000"; others round down to a multiple of 100, so 2750
        // gives 2700 and exactly 3000 gives 3000.
        String timeEvent = time > 3000 ? ">3000" : String.valueOf(time / 100 * 100);

        Map<String, String> map = new HashMap<>();
        map.put("time", timeEvent);

        FlurryAgent.logEvent(event, map);
    }

    public static void logVideoPlay(RewardAdManager.VideoType videoType) {
        Map<String, String> map = new HashMap<>();
        String type = null;
        // A null videoType makes the enum switch throw a NullPointerException; any constant not
        // listed leaves type null, and the video type key is then left out.
        switch (videoType) {
            case MAGIC:
                type = "magic-video";
                break;
            case THEME:
                type = "theme-video";
                break;
            case DRAW1:
                type = "draw1-video";
                break;
            case DRAW3:
                type = "draw3-video";
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("video type", type);
        }
        // Same overwrite order as logInterPlay: the last enabled experiment owns the experiment
        // key.
        if (EarlyGameExperiment.getInstance().isEnabled()) {
            map.put("experiment", "guide_strategy_" + EarlyGameExperiment.getInstance().getStrategyName());
        }
        if (LaunchInterExperiment.getInstance().isEnabled()) {
            map.put("experiment", "lanch_inter_" + LaunchInterExperiment.getInstance().getStrategyName());
        }
        if (DifficultyExperiment.getInstance().isEnabled()) {
            map.put("experiment", "difficulty_" + DifficultyExperiment.getInstance().getStrategyName());
        }
        FlurryAgent.logEvent("video-play", map);
    }

    /**
     * Uses the same type mapping as logVideoPlay but attaches no experiment tags.
     */
    public static void logVideoPlayout(RewardAdManager.VideoType videoType) {
        Map<String, String> map = new HashMap<>();
        String type = null;
        switch (videoType) {
            case MAGIC:
                type = "magic-video";
                break;
            case THEME:
                type = "theme-video";
                break;
            case DRAW1:
                type = "draw1-video";
                break;
            case DRAW3:
                type = "draw3-video";
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("video type", type);
        }
        FlurryAgent.logEvent("video-playout", map);
    }

    public static void logInterClick(String type) {
        Map<String ,String> map = new HashMap<>();
        map.put("type", type);
        // Only the launch experiment is attached here, unlike logInterPlay.
        if (LaunchInterExperiment.getInstance().isEnabled()) {
            map.put("experiment", "lanch_inter_" + LaunchInterExperiment.getInstance().getStrategyName());
        }
        FlurryAgent.logEvent("inter-click", map);
    }

    public static void logHintClick(boolean side) {
        Map<String, String> map = new HashMap<>();
        map.put("land", String.valueOf(side));
        FlurryAgent.logEvent("hint-click", map);
    }

    public static void logScreenSize(int width, int height) {
        Map<String, String> map = new HashMap<>();
        String result = String.format(Locale.ENGLISH, "%d*%d", width, height);
        map.put("width*height", result);
        FlurryAgent.logEvent("screen_size", map);
    }

    public static void logDailyBonusScheme(String scheme, boolean back) {
        // back true gives daily-bonus-scheme-A-new for scheme A, and false gives
        // daily-bonus-scheme-A-old.
        String event = String.format(Locale.ENGLISH, "daily-bonus-scheme-%s-%s", scheme,
                back ? "new" : "old");
        FlurryAgent.logEvent(event);
    }

    public static void logDailyBonusClaim(boolean video, int day, String scheme) {
        Map<String, String> map = new HashMap<>();
        map.put("progress", String.valueOf(day));
        map.put("claim", String.valueOf(video));
        String event = String.format(Locale.ENGLISH, "daily-bonus-claim-%s", scheme);
        FlurryAgent.logEvent(event, map);
    }

    /**
     * Sends the same event name and parameters as logExitGuideDeal.
     */
    public static void logExitGuideDeal2(Calvenex game, boolean selected) {
        Map<String, String> map = new HashMap<>();
        map.put("dead_game", String.valueOf(selected));
        // time carries the move count and step carries the action count.
        map.put("time", String.valueOf(game.getMoveCount()));
        map.put("step", String.valueOf(game.getActionCount()));
        ArrayList<ArrayList<Card>> foundations = game.getFoundations();
        int total = 0;
        // Sums card counts over every foundation pile and skips null piles, so sizes 3, 0, null
        // and 5 give collect 8.
        for (int i = 0; i < foundations.size(); i ++) {
            if (foundations.get(i) != null) {
                total += foundations.get(i).size();
            }
        }
        map.put("collect", String.valueOf(total));

        FlurryAgent.logEvent("exit_game_guide_deal", map);
    }

    public static void logDailyBonusSelect(int day, String scheme, boolean success) {
        Map<String, String> map = new HashMap<>();
        map.put("progress", String.valueOf(day));

        final String event = "daily-bonus-select-%s-%b";
        // %b renders success as true or false, so scheme A with success gives
        // daily-bonus-select-A-true.
        String logEvent = String.format(Locale.ENGLISH, event, scheme, success);

        FlurryAgent.logEvent(logEvent, map);
    }

    public static void logGameState(boolean initial, boolean draw3, int wandCount,
                                    boolean sound, boolean stat, boolean side, boolean lockOrientation,
                                    boolean tap, int newGameSource, boolean autoHint, boolean leftHand,
                                    boolean congrat, boolean scoreEffect, String cardface, String cardBack,
                                    String scene, String currentLanguage, String systemLanguage, String comparedLanguage) {
        Map<String ,String> map = new HashMap<>();
        // The win key carries the initial flag.
        map.put("win", String.valueOf(initial));
        map.put("draw3", String.valueOf(draw3));
        map.put("wand_count", String.valueOf(wandCount));
        map.put("sound", String.valueOf(sound));
        map.put("Times/Moves", String.valueOf(stat));
        map.put("land", String.valueOf(side));
        map.put("lock_orientation", String.valueOf(lockOrientation));
        map.put("tap_move", String.valueOf(tap));
        // Settings are split across game-state-1, game-state-2 and game-state-3, sent in that
        // order, each with a fresh map.
        FlurryAgent.logEvent("game-state-1", map);

        map = new HashMap<>();
        map.put("auto_hint", String.valueOf(autoHint));
        map.put("left_hand", String.valueOf(leftHand));
        map.put("congratulation_screen", String.valueOf(congrat));
        map.put("score_effect", String.valueOf(scoreEffect));
        map.put("cardface", cardface);
        map.put("cardback", cardBack);
        map.put("background", scene);
        map.put("Game language1", currentLanguage);
        map.put("system language", systemLanguage);
        // currentLanguage must be non-null because equals is called on it; same is true only when
        // it equals comparedLanguage.
        map.put("same", String.valueOf(currentLanguage.equals(comparedLanguage)));
        FlurryAgent.logEvent("game-state-2", map);

        map = new HashMap<>();
        // sourceName turns the numeric source into the type name.
        map.put("type", sourceName(newGameSource));
        if (EarlyGameExperiment.getInstance().isEnabled()) {
            map.put("experiment", "guide_strategy_" + EarlyGameExperiment.getInstance().getStrategyName());
        }
        if (LaunchInterExperiment.getInstance().isEnabled()) {
            map.put("experiment", "lanch_inter_" + LaunchInterExperiment.getInstance().getStrategyName());
        }
        if (DifficultyExperiment.getInstance().isEnabled()) {
            map.put("experiment", "difficulty_" + DifficultyExperiment.getInstance().getStrategyName());
        }
        FlurryAgent.logEvent("game-state-3", map);
    }

    public static void logLanguageExperiment(String lanchInterv3, String country) {
        Map<String, String> map = new HashMap<>();
        map.put("lanch_inter", lanchInterv3);
        map.put("country", country);
        FlurryAgent.logEvent("experiment", map);
    }

    public static void logDailyDatLost() {
        FlurryAgent.logEvent("daily_dat_lost");
    }

    /**
     * logGuideStrategyExperiment, logLanguageExperiment and this method all log the experiment
     * event and differ only in their parameter keys.
     */
    public static void logDifficultyExperiment(String difficulty) {
        Map<String, String> map = new HashMap<>();
        map.put("difficulty", difficulty);
        FlurryAgent.logEvent("experiment", map);
    }

    public static void logWinCountEvent(int winCount, String sourceName, String cardBack, String cardFace) {
        Map<String, String> map = new HashMap<>();
        map.put("win-count", String.valueOf(winCount));

        // The event name joins the three strings with underscores, so a, b and c give a_b_c, with
        // the win count as parameter.
        String event = String.format(Locale.ENGLISH, "%s_%s_%s", sourceName, cardBack, cardFace);
        FlurryAgent.logEvent(event, map);
    }

    public static void logDailyBonusSelectClick() {
        FlurryAgent.logEvent("daily-bonus-select");
    }

    public static void logGuideDealEnd(Calvenex game, int tryCount, boolean selected) {

        Map<String, String> map = new HashMap<>();
        map.put("try_count", String.valueOf(tryCount));
        // win is read from game.isWon at the moment of the call.
        map.put("win", String.valueOf(game.isWon()));

        map.put("dead_game", String.valueOf(selected));
        map.put("time", String.valueOf(game.getMoveCount()));
        map.put("step", String.valueOf(game.getActionCount()));

        FlurryAgent.logEvent("guide_deal_end", map);
    }

    public static void logExitGuideDeal(Calvenex game, boolean selected) {
        Map<String, String> map = new HashMap<>();
        map.put("dead_game", String.valueOf(selected));
        map.put("time", String.valueOf(game.getMoveCount()));
        map.put("step", String.valueOf(game.getActionCount()));
        ArrayList<ArrayList<Card>> foundations = game.getFoundations();
        int total = 0;
        for (int i = 0; i < foundations.size(); i ++) {
            if (foundations.get(i) != null) {
                total += foundations.get(i).size();
            }
        }
        map.put("collect", String.valueOf(total));

        FlurryAgent.logEvent("exit_game_guide_deal", map);
    }

    public static void logDailyDatPathChanged(String originPath, String changedPath) {
        Map<String, String> map = new HashMap<>();
        map.put("old", originPath);
        map.put("new", changedPath);

        FlurryAgent.logEvent("daily_dat_path_changed", map);
    }

    public static void logDailyDatReadError(long len) {
        Map<String, String> map = new HashMap<>();
        map.put("file_len", String.valueOf(len));

        FlurryAgent.logEvent("daily_dat_read_error", map);
    }

    public static void logDailyBackupNewer(int dailyCount, int dailyBakCount) {
        Map<String, String> map = new HashMap<>();
        map.put("daily_count", String.valueOf(dailyCount));
        map.put("daily_bak_count", String.valueOf(dailyBakCount));

        FlurryAgent.logEvent("daily_backup_newer", map);
    }

    // new game sources: 2 random deal, 1 deal after a win, 3 daily challenge
    private static String sourceName(int source) {
        // Any other value, such as 0 or 4, stays unknown.
        String newGameSource = "unknown";
        if (source == 2) {
            newGameSource = "random";
        } else if (source == 1) {
            newGameSource = "winning";
        } else if (source == 3) {
            newGameSource = "daily";
        }
        return newGameSource;
    }
}
