package com.alnevia.android.learners.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;

import java.util.Locale;

/**
 * Applies the language chosen in the settings (LearnersApplication.getlang()) to screens and
 * strings.
 */
public class LocaleUtils {

    private static Locale getLocale() {
        return LearnersApplication.getLPApp().getlang() == Constants.MAL_LANG
                ? new Locale("ml") : Locale.ENGLISH;
    }

    /**
     * Must run before the activity reads any resource, as from its constructor.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        wrapper.applyOverrideConfiguration(configuration);
    }

    /**
     * The string in the chosen language, whatever the context's own locale.
     */
    public static String getLocaleStringResource(int resId, Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
