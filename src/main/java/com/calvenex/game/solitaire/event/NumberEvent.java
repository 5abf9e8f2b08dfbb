/*
 * Each instance carries one int value, while the two public static fields are shared by all
 * instances and kept apart from it.
 */
package com.calvenex.game.solitaire.event;

public class NumberEvent {

    public static int firstValue;
    public static int secondValue;

    private int value;

    public NumberEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
