/*
 * Applies asset-path typefaces to text views, caching each loaded typeface in a static map so a
 * path is read from assets once per process.
 */
package com.calvenex.game.solitaire.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

public class FontUtils {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    private FontUtils() {
    }

    /**
     * If creation throws, nothing is put in the map, so the next call with that path tries again.
     */
    private static Typeface getTypeface(AssetManager manager, String t) {
        Typeface tf = cache.get(t);
        if (tf == null) {
            tf = Typeface.createFromAsset(manager, t);
            cache.put(t, tf);
        }
        return tf;
    }

    public static void setTypeface(TextView tv, String tp) {
        tv.setTypeface(getTypeface(tv.getContext().getAssets(), tp));
    }

    public final static String PATH_ERASDB = "font/erasbd.ttf"; //Eras Demi ITC
}
