/*
 * Static hooks that take a string and discard it, so call sites can stay in place while producing
 * no output or side effect.
 */
package com.calvenex.game.solitaire.util;

/**
 * Logging hooks; all are no-ops.
 */
public class LU {

    public static void net(String s) {
    }
    public static void stat(String s) {
    }
    public static void module(String s) {
    }
    public static void openCm(String s) {
    }
    public static void locale(String s) {
    }
    public static void ad(String s) {
    }
    public static void ao(String s) {
    }
    public static void bd(String s) {
    }
    public static void ds(String s) {
    }
}
