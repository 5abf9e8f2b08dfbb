/*
 * Event naming what locked the screen orientation: LOCK_BY_GAME (1) or LOCK_BY_SYSTEM (2).
 */
package com.calvenex.game.solitaire.event;

public class OrientationLockEvent {

    public static final int LOCK_BY_GAME = 1;
    public static final int LOCK_BY_SYSTEM = 2;

    /**
     * Static toast counters shared by every instance, not kept per event.
     */
    public static int sToastCountLockByGame;
    public static int sToastCountLockBySystem;

    private int lockByWho;

    public OrientationLockEvent(int who) {
        this.lockByWho = who;
    }

    public int getLockByWho() {
        return lockByWho;
    }

    public void setLockByWho(int lockByWho) {
        this.lockByWho = lockByWho;
    }
}
