/*
 * Robolectric tests of SplashActivity: its two buttons open the main screen or the browser and
 * finish the splash, back exits, and the application writes the default preferences only once.
 */
package com.blogspot.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private ViewGroup buttons(SplashActivity activity) {
        // The buttons are found by position: the first child of the content view holds them, the
        // main screen's button first and the browser's second.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void buttonsOpenTheirScreenAndFinishTheSplash() {
        SplashActivity activity = launch();
        buttons(activity).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = launch();
        buttons(activity).getChildAt(1).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backExits() {
        SplashActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchWritesTheDefaultsOnce() {
        // This cast holds only while the app's Application class is SyncActivityForOnce.
        SyncActivityForOnce app = (SyncActivityForOnce) RuntimeEnvironment.getApplication();
        LocalStorage localStorage = new LocalStorage(app);
        // Robolectric has already run the application's onCreate once, so the defaults and the
        // app_initialized flag are set.
        assertTrue(localStorage.getBooleanPref("allow_java_script"));
        assertTrue(localStorage.getBooleanPref("app_initialized"));

        // A value changed after the first run survives a second onCreate, because app_initialized
        // is now set.
        localStorage.setBooleanPref("allow_java_script", false);
        app.onCreate();
        assertFalse(localStorage.getBooleanPref("allow_java_script"));
    }
}
