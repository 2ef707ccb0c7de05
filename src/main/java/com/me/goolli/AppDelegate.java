/*
 * Stores the application context in a static field at startup, so code without a `Context`, such
 * as `AuthenticationInterceptor`, can read preferences.
 */
package com.me.goolli;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class AppDelegate extends MultiDexApplication {
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
