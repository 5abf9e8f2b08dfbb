/*
 * Both static methods accept a message and have empty bodies, so calling them does nothing.
 */
package com.calvenex.game.solitaire.util;

public class FL {

    public static void ds(String msg) {
    }

    public static void log(String msg) {
    }
}
