package com.ly.updatechecker.utils;

import android.app.Application;

/**
 * Holds the application so that the other utils can reach a context. init must run first.
 */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
