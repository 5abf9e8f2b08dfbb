package com.ly.updatechecker.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationUtil {

    /**
     * Reads the string in the given language ("de", or "pt_br" with a country), whatever the
     * context's own locale is.
     */
    public static String getLocalizedString(Context context, int id, String language) {
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase()) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(id);
    }
}
