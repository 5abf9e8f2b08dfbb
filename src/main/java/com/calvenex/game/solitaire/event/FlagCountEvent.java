package com.calvenex.game.solitaire.event;

/**
 * Has no fields, so instances carry nothing beyond their type.
 */
public class FlagCountEvent {

    /** The arguments are not stored. */
    public FlagCountEvent(boolean flag, int count) {
    }

}
