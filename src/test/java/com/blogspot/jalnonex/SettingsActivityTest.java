/*
 * Robolectric tests of SettingsActivity: its switches write their LocalStorage preferences, and Up
 * returns to MainActivity by default but only finishes when the activity was opened with
 * "from_browser" set to true.
 */
package com.blogspot.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesWriteTheirPreferences() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LocalStorage localStorage = new LocalStorage(activity);
        // Each click flips its value from the first-launch defaults: hide_icons from false to
        // true, allow_java_script from true to false. hide_title is untouched and stays false.
        activity.findViewById(R.id.switch_br_icons).performClick();
        activity.findViewById(R.id.allowJavaScript).performClick();
        assertTrue(localStorage.getBooleanPref("hide_icons"));
        assertFalse(localStorage.getBooleanPref("allow_java_script"));
        assertFalse(localStorage.getBooleanPref("hide_title"));
    }

    @Test
    public void upReturnsToWhereSettingsWereOpenedFrom() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Opened from the browser, Up finishes the activity and starts nothing, so the browser
        // below shows again.
        Intent fromBrowser = new Intent().putExtra("from_browser", true);
        activity = Robolectric.buildActivity(SettingsActivity.class, fromBrowser).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
