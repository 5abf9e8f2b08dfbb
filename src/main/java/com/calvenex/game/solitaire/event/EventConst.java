/*
 * Event-name string constants; each one can serve as a counter key for EventLog.
 */
package com.calvenex.game.solitaire.event;

public interface EventConst {

    String VICTORY_AD_WIN_COUNT = "victory_ad_win_count";
    String SHOW_NO_HINT_DIALOG = "show_no_hint_dialog";
    String DAILY_BONUS_CLICK_CLOSE = "daily-bonus-click-close";
}
