/*
 * Holds a process-wide deal phase in one static int; setters overwrite it, and the query reports
 * only whether it is the start phase.
 */
package com.calvenex.game.solitaire.util;

public class GameStateHelper {
    private static final int DEAL_STATE_DEAL_START = 0;
    private static final int DEAL_STATE_DEAL_ING = 1;
    private static final int DEAL_STATE_DEAL_END = 2;

    /**
     * Starts as ended, so queries before any setter call report false.
     */
    private static int sGameDealState = DEAL_STATE_DEAL_END;

    public static boolean isGameDealStart() {
        return DEAL_STATE_DEAL_START == sGameDealState;
    }

    public static void setGameDealEnd() {
        sGameDealState = DEAL_STATE_DEAL_END;
    }
    public static void setGameDealing() {
        sGameDealState = DEAL_STATE_DEAL_ING;
    }
    public static void setGameStart() {
        sGameDealState = DEAL_STATE_DEAL_START;
    }
}
