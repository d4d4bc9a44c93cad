package com.valtevio.yerevanpublictransport.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalisationUtil {

    /**
     * The base context with its configuration's locale set to the language, e.g. "hy". Only the
     * locale is overridden; the rest of the configuration stays the base's.
     */
    public static Context newContext(Context base, String language) {
        Configuration configuration = new Configuration();
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }
}
