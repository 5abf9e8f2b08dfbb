/*
 * Event object with public fields for whether a dialog shows and a dialog count.
 */
package com.calvenex.game.solitaire.event;

public class DialogEvent {

    public boolean show;
    public int dialogCount;

    public DialogEvent(boolean show, int dialogCount) {
        this.show = show;
        this.dialogCount = dialogCount;
    }
}
