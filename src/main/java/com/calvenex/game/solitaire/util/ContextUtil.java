package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.content.Context;

import com.calvenex.game.solitaire.util.screen.ScreenAdaptive;

public class ContextUtil {

    /**
     * Applies the chosen language to a context before an activity attaches to it.
     */
    public static void prepareContext(Context context) {
        LocalizationUtil.attachBaseContext(context);
    }

    /**
     * Scales the activity's density to the design width again, since the system may reset it on
     * a configuration change or when the activity resumes.
     */
    public static void adjustActivity(Activity activity) {
        ScreenAdaptive.adapt(activity.getResources());
    }
}
