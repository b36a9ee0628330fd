/*
 * Robolectric tests of BrowserActivity as seen from outside: the URL it loads from its intent, the
 * dialog that asks for a link when none is given, and how WebView client callbacks drive the
 * title, progress text, menu items and snackbar. A final test covers what back does. Each test
 * starts a new activity through launch and calls the clients' callbacks by hand rather than
 * loading real pages.
 */
package com.blogspot.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BrowserActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and WebView
        // clients exist when the test reads them.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private String loadedUrl(BrowserActivity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // Reads the URL the shadow WebView was last told to load; nothing goes over the network.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void opensTheDataExtraBeforeTheDataUri() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("currency://example.org/b"));
        assertEquals("http://example.org/b", loadedUrl(launch(intent)));
        // The same intent is reused, so it still holds the data URI: once the "data" extra is set,
        // the extra is loaded instead.
        intent.putExtra("data", "https://example.org/a");
        assertEquals("https://example.org/a", loadedUrl(launch(intent)));
        // A link whose query holds another http URL is loaded unchanged.
        intent.putExtra("data", "https://example.org/?next=http://other.org/");
        assertEquals("https://example.org/?next=http://other.org/", loadedUrl(launch(intent)));
    }

    @Test
    public void withNoLinkTheDialogAsksForOne() {
        // An intent with neither extra nor data makes the activity show its link dialog.
        BrowserActivity activity = launch(new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // With the input still empty, the button keeps the dialog open and toasts enter_url_plz.
        dialog.findViewById(R.id.btn1).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enter_url_plz), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.input)).setText("not a link");
        // Text that is not a link gives the error_link toast and the dialog stays up.
        dialog.findViewById(R.id.btn1).performClick();
        assertEquals(activity.getString(R.string.error_link), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void progressAndMenuFollowTheLoad() {
        BrowserActivity activity = launch(new Intent().putExtra("data", "https://example.org/a"));
        new LocalStorage(activity).setBooleanPref("hide_icons", true);
        WebView webView = activity.findViewById(R.id.webView);
        // Runs the work posted to the main looper during launch before the callbacks are driven by
        // hand.
        shadowOf(Looper.getMainLooper()).idle();

        webView.getWebViewClient().onPageStarted(webView, "https://example.org/a", null);
        // JavaScript is on here because the default preferences written at app start allow it.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        webView.getWebChromeClient().onReceivedTitle(webView, "Page A");
        assertEquals("Page A", activity.getTitle().toString());
        // At 42 the loading text is the loading string, a line break and "42%", and the image
        // stays visible.
        webView.getWebChromeClient().onProgressChanged(webView, 42);
        TextView loadingAmount = activity.findViewById(R.id.loadingAmount);
        assertEquals(activity.getString(R.string.loading) + "\n42%", loadingAmount.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());

        // At 100 only reload2 of these three items is visible, and the image is gone.
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertFalse(menu.findItem(R.id.reload).isVisible());
        assertTrue(menu.findItem(R.id.reload2).isVisible());
        assertFalse(menu.findItem(R.id.stop2).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aFailedSubresourceLeavesTheTitleSnackbar() {
        BrowserActivity activity = launch(new Intent().putExtra("data", "https://example.org/a"));
        WebView webView = activity.findViewById(R.id.webView);
        // A proxy whose every method returns false, so isForMainFrame() is false and the error
        // counts as a subresource error.
        WebResourceRequest icon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        webView.getWebViewClient().onPageStarted(webView, "https://example.org/a", null);
        // Passes a null WebResourceError, so the handler must cope without error details.
        webView.getWebViewClient().onReceivedError(webView, icon, null);
        webView.getWebChromeClient().onReceivedTitle(webView, "Page A");
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = activity.findViewById(android.support.design.R.id.snackbar_text);
        // After a subresource error, the snackbar still shows the page title.
        assertEquals("Page A", shown.getText().toString());
    }

    @Test
    public void backClearsThePageThenGoesToTheSplash() {
        BrowserActivity activity = launch(new Intent().putExtra("data", "https://example.org/a"));
        // The first back brings up the welcome view; the second starts SplashActivity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
        activity.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
