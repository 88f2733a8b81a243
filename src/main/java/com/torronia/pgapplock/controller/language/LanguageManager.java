/*
 * Reads the language and country of the current resource configuration and combines them into an
 * upper-case locale tag, using the application context for the tag.
 */
package com.torronia.pgapplock.controller.language;

import android.content.Context;
import android.text.TextUtils;

import com.torronia.pgapplock.ui.PGApp;

import java.util.Locale;

public class LanguageManager {

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A null locale yields an empty country, which getLocaleTag then treats as having no
        // country.
        if (locale != null) {
            return locale.getCountry();
        }
        return "";
    }

    public static String getLocaleTag() {
        String country = LanguageManager.getCountry(PGApp.getAppContext());
        String language = LanguageManager.getLanguage(PGApp.getAppContext());
        String localeTag = language;
        // Only Chinese gets the country appended, so zh with TW yields ZH_TW while en with US
        // yields just EN; zh with an empty country stays ZH.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language) && language.equals("zh")) {
            localeTag = language + "_" + country;
        }
        return localeTag.toUpperCase();
    }
}
