/*
 * Application entry that wraps the base context with the "hy" locale and then initialises the
 * shared Settings instance.
 */
package com.valtevio.yerevanpublictransport.ui;

import android.app.Application;
import android.content.Context;

import com.valtevio.yerevanpublictransport.util.LocalisationUtil;
import com.valtevio.yerevanpublictransport.util.Settings;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Settings.initInstance(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the locale is in place before Settings is set
        // up.
        super.attachBaseContext(LocalisationUtil.newContext(base, "hy"));
    }
}
