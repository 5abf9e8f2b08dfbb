/*
 * Reports whether a resources configuration is in portrait, read from either the app-wide context
 * or a given one.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.res.Configuration;

import com.calvenex.game.solitaire.App;

public class OrientationUtil {
    public static boolean isPort() {
        int orient = App.getAppContext().getResources().getConfiguration().orientation;
        return orient == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads ctx's own configuration, which can differ from the application context that isPort()
     * reads.
     */
    public static boolean isPort(Context ctx) {
        int orient = ctx.getResources().getConfiguration().orientation;
        return orient == Configuration.ORIENTATION_PORTRAIT;
    }
}
