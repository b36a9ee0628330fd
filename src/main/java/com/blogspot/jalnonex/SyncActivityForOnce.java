package com.blogspot.jalnonex;

import android.app.Application;

/**
 * Application.onCreate runs once per process, before any activity.
 */
public class SyncActivityForOnce extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        LocalStorage localStorage = new LocalStorage(this);

        // Default preferences are written only on the first launch
        if (!localStorage.getBooleanPref("app_initialized")) {
            localStorage.setBooleanPref("allow_java_script", true);
            // The currency server; a run or a test may point it elsewhere.
            localStorage.setStringPref("server_url", "http://currency-site.example/api/rate");
            // The flag is written last, so an interruption before it only repeats the defaults.
            localStorage.setBooleanPref("app_initialized", true);
        }
    }
}
