package com.belvonix.lorlavex.common.language;

import java.util.Locale;

/**
 * The language the app shows; AppInfoHolder.applyLanguage sets it from the user's country.
 */
public class LanguageHelper {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
