/*
 * Applies the app's chosen language to Android resources and stores a separate system language and
 * country. The chosen language comes from CalvenexSettings as a code such as "fr" or "pt_BR".
 * getLocale turns that code into a Locale, which is written both to Locale.getDefault and to the
 * resources' Configuration. The system values live in the private "user_setting" preferences and
 * fall back to the current default locale, which these methods may already have replaced.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.calvenex.game.solitaire.game.CalvenexSettings;

import java.util.Locale;

public class LocalizationUtil {

    /**
     * Changes ctx's resources in place and returns ctx itself, not a wrapped context. It reads the
     * language from settings without saving it again.
     */
    public static Context attachBaseContext(Context ctx) {
        CalvenexSettings settings = CalvenexSettings.getInstance(ctx);
        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocale(settings.getLanguageISO());
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return ctx;
    }

    public static void changeLanguage(Context ctx, String languageIso) {

        CalvenexSettings settings = CalvenexSettings.getInstance(ctx);
        // The code is saved before it is applied, so isRtl and updateLanguage see the new value
        // afterwards.
        settings.setLanguageISO(languageIso);

        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();

        Locale locale = getLocale(languageIso);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    /**
     * Splits on "_": "pt_BR" gives Locale("pt","BR") and "fr" gives Locale("fr"). Only the first
     * two parts are used, and the code must be non-null.
     */
    private static Locale getLocale(String languageIso) {
        Locale locale;
        if (languageIso.contains("_")) {
            String[] code = languageIso.split("_");
            locale = new Locale(code[0], code[1]);
        } else {
            locale = new Locale(languageIso);
        }
        return locale;
    }

    public static String getSystemCountry(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Falls back to the default locale, which attachBaseContext and changeLanguage overwrite.
        // Until setSystemLocale has run, this can return the app's chosen country rather than the
        // device's.
        return pref.getString("key_system_country", Locale.getDefault().getCountry());
    }

    public static String getSystemLanguage(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        return pref.getString("key_system_language", Locale.getDefault().getLanguage());
    }

    /**
     * Decides direction from the stored language, not from the current Configuration. Below API 17
     * it always reports left-to-right.
     */
    public static boolean isRtl(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            CalvenexSettings settings = CalvenexSettings.getInstance(ctx);
            Locale locale = getLocale(settings.getLanguageISO());
            return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    public static void setSystemLocale(Context ctx, String language, String country) {
        SharedPreferences pref = ctx.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Language is stored lower-case and country upper-case, so "EN","us" becomes "en","US";
        // apply writes asynchronously.
        language = language.toLowerCase();
        country = country.toUpperCase();
        pref.edit().putString("key_system_language", language).putString("key_system_country", country).apply();
    }

    /**
     * Reapplies the stored language, and changeLanguage writes the same code back to settings.
     */
    public static void updateLanguage(Context ctx) {
        CalvenexSettings settings = CalvenexSettings.getInstance(ctx);
        LocalizationUtil.changeLanguage(ctx, settings.getLanguageISO());
    }


}
