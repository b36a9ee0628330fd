/*
 * Robolectric tests of MainActivity and its IndexFragment, run against a real local HTTP
 * CurrencyServer. Before each test the server starts on a free port, and its URL is stored as
 * "server_url" before the activity is built, so the fragment's requests reach it; the server is
 * stopped after each test. The tests cover back, the drawer items, the URL rule, rate and error
 * answers, and empty input. The rate helpers change the input fields and press the button, then
 * wait on the main looper, where Retrofit posts its callbacks.
 */
package com.blogspot.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CurrencyServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the URL.
        server = CurrencyServer.start(0);
        new LocalStorage(RuntimeEnvironment.getApplication())
                .setStringPref("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/rate");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Intent selectDrawerItem(int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Fires the drawer item's handler as a tap would; the returned intent is null if nothing
        // was started.
        navigationView.getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String clickGetRate(String first, String second) {
        ((EditText) activity.findViewById(R.id.first_input)).setText(first);
        ((EditText) activity.findViewById(R.id.second_input)).setText(second);
        activity.findViewById(R.id.get_rate).performClick();
        // Returns the text right after the click, before any answer arrives, for askRate to
        // compare against.
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    /** Idles the main looper, where the answer is posted, until the result text changes. */
    private String askRate(String first, String second) throws InterruptedException {
        String before = clickGetRate(first, second);
        TextView result = activity.findViewById(R.id.result);
        // Waits at most 10 seconds, checking every 20 ms; if the deadline passes, the unchanged
        // text is returned and the assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        // The wait ends on any change from the text before the click, so asking the same pair
        // twice in a row would wait out the full deadline.
        while (result.getText().toString().equals(before) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getText().toString();
    }

    @Test
    public void homeIsLoadedAndBackLeavesForTheSplash() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof IndexFragment);
        activity.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertEquals(SettingsActivity.class.getName(), selectDrawerItem(R.id.settings).getComponent().getClassName());
        // Opening settings also finishes the main activity.
        assertTrue(activity.isFinishing());

        Intent contact = selectDrawerItem(R.id.contact);
        assertEquals(BrowserActivity.class.getName(), contact.getComponent().getClassName());
        // The contact page is opened in the app's browser through its "data" extra.
        assertEquals("http://currency-site.example/p/contact.html", contact.getStringExtra("data"));

        Intent chooser = selectDrawerItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT, and its text holds the store link
        // built from the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.blogspot.jalnonex"));
    }

    @Test
    public void validUrlRule() {
        assertTrue(CommonMethods.validUrl("https://example.org/a"));
        // The space makes Patterns.WEB_URL reject the whole string.
        assertFalse(CommonMethods.validUrl("https://not a link"));
    }

    @Test
    public void homeShowsTheServersRateOrError() throws InterruptedException {
        // The server divides the target's per-dollar rate by the source's: 0.92 / 1.0 = 0.92.
        assertEquals("1 USD = 0.92 EUR", askRate("USD", "EUR"));
        assertEquals("USD", new LocalStorage(activity).getStringPref("first_input"));
        // XXX is not in the server's table, so its error message is shown as sent.
        assertEquals("Unknown or missing currency code", askRate("XXX", "EUR"));
    }

    @Test
    public void emptyInputIsToldAndNotSent() {
        clickGetRate("USD", "");
        // Idles the looper so that anything posted would have run; the result stays empty and the
        // codes are not saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());
        assertEquals(activity.getString(R.string.enter_currencies), ShadowToast.getTextOfLatestToast());
        assertEquals("", new LocalStorage(activity).getStringPref("first_input"));
    }
}
