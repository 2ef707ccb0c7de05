package com.me.goolli;

import android.content.Context;
import android.support.f.b_2;

public class AppDelegate extends b_2 {
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept static so interceptors without a Context can read preferences.
        sContext = getApplicationContext();
    }
}
