/*
 * Carries one boolean value, set in the constructor and read through getFlag.
 */
package com.calvenex.game.solitaire.event;

public class FlagEvent {

    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

}
