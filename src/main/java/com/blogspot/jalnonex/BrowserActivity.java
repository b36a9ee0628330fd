/*
 * Hosts an in-app web browser. An address comes from the launching intent or from a URL dialog,
 * and openUrl turns it into an http or https address and loads it into the WebView. Two inner
 * clients drive the screen while a page loads. MyWebViewClient shows a loading overlay when a page
 * starts and reports main-frame errors in a snackbar. MyChromeClient updates the progress text,
 * swaps the stop and reload items, and reveals the page once progress reaches 100. The url field
 * is shared by onCreate, the dialog, openUrl and back navigation.
 */
package com.blogspot.jalnonex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BrowserActivity extends AppCompatActivity {
    /**
     * Current address. It is never null after onCreate, and an empty value means no page has been
     * chosen, which the dialog, openUrl and onBackPressed all test for.
     */
    private String url = "";
    private AlertDialog alertDialog;
    private EditText urlInput;
    /**
     * Each action comes as a pair. The unsuffixed item is only made visible when the hide_icons
     * preference is off, while the item ending in 2 follows the page state alone. All of them stay
     * null until onCreateOptionsMenu runs.
     */
    private MenuItem stop, stop2, reload, reload2, prev, prev2, next, next2;
    private WebView webView;
    private LocalStorage localStorage;
    /**
     * Cleared by a main-frame load error so that the title snackbar does not replace the error
     * snackbar; it is set again when the next page starts.
     */
    private boolean showSnackBar = true;
    /**
     * Shown while a page loads and hidden at 100% progress; every snackbar is anchored to it.
     */
    private RelativeLayout image;
    private TextView welcome, loadingAmount;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setTitle(R.string.browser_title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        localStorage = new LocalStorage(this);
        webView = findViewById(R.id.webView);
        image = findViewById(R.id.image);
        welcome = findViewById(R.id.welcome);
        loadingAmount = findViewById(R.id.loadingAmount);
        welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadUrlDialogue();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The "data" extra wins over the intent's data URI; the URI is read only when the
            // extra is missing or empty.
            if (intent.getStringExtra("data") != null && !intent.getStringExtra("data").isEmpty()) {
                url = intent.getStringExtra("data");
            }
            if (url.isEmpty() && intent.getDataString() != null) {
                url = intent.getDataString();
            }
        }
        if (url == null || url.isEmpty())
            url = "";

        // links opened through the app's own scheme are loaded over http
        url = url.replace("currency://", "http://");

        if (url.isEmpty()) {
            loadUrlDialogue();
        } else {

            openUrl(url);
        }
    }

    private void openUrl(String url) {
        String stripped = url.replaceFirst("^https?://", "");
        boolean isHTTP = url.startsWith("http://");
        if (url.isEmpty()) {
            welcome.setVisibility(View.VISIBLE);
        } else {
            String fullUrl = isHTTP ? "http://" + stripped : "https://" + stripped;
            if (CommonMethods.validUrl(fullUrl)) {
                welcome.setVisibility(View.GONE);
                // The clients are installed on every valid load, replacing the instances from the
                // previous load.
                webView.setWebChromeClient(new MyChromeClient());
                webView.setWebViewClient(new MyWebViewClient());
                webView.loadUrl(fullUrl);
            } else {
                loadUrlDialogue();
                Toast.makeText(BrowserActivity.this, R.string.error_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void prepareMenu() {
        // The menu may not be inflated yet, because WebView callbacks can run before
        // onCreateOptionsMenu.
        if (prev == null) return;

        if (webView.canGoBack()) {
            if (!localStorage.getBooleanPref("hide_icons"))
                prev.setVisible(true);

            prev2.setVisible(true);
        } else {
            prev.setVisible(false);
            prev2.setVisible(false);
        }
        if (webView.canGoForward()) {
            if (!localStorage.getBooleanPref("hide_icons"))
                next.setVisible(true);

            next2.setVisible(true);
        } else {
            next.setVisible(false);
            next2.setVisible(false);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.e("d", "onPrepareOptionsMenu: ");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.browser_menu, menu);
        stop = menu.findItem(R.id.stop);
        stop2 = menu.findItem(R.id.stop2);
        reload = menu.findItem(R.id.reload);
        reload2 = menu.findItem(R.id.reload2);
        prev = menu.findItem(R.id.prev);
        prev2 = menu.findItem(R.id.prev2);
        next = menu.findItem(R.id.next);
        next2 = menu.findItem(R.id.next2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Paired ids do the same thing, and any id not listed falls through to default and goes
        // home.
        switch (item.getItemId()) {

            case R.id.close:
                finish();
                break;

            case R.id.home:
                backHome();
                break;

            case R.id.next:
                webView.goForward();
                break;
            case R.id.next2:
                webView.goForward();
                break;

            case R.id.prev:
                webView.goBack();
                break;
            case R.id.prev2:
                webView.goBack();
                break;

            case R.id.reload:
                webView.reload();
                break;
            case R.id.reload2:
                webView.reload();
                break;

            case R.id.settings:
                goSettings();
                break;

            case R.id.stop:
                webView.stopLoading();
                break;
            case R.id.stop2:
                webView.stopLoading();
                break;

            case R.id.url:
                loadUrlDialogue();
                break;

            default:
                backHome();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled, so only the close and submit buttons dismiss it. Each call
     * builds a new dialog and replaces the field, dismissing the earlier one.
     */
    private void loadUrlDialogue() {
        if (alertDialog != null)
            closeDialogue();

        alertDialog = new AlertDialog.Builder(BrowserActivity.this)
                .setView(R.layout.url_input)
                .setCancelable(false)
                .create();

        // Without a window the dialog is not shown and none of the button listeners below are
        // attached.
        if (alertDialog.getWindow() == null)
            return;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        // Views are looked up only after show(), because the dialog inflates its layout when it is
        // first shown.
        urlInput = alertDialog.findViewById(R.id.input);

        Button submitButton = alertDialog.findViewById(R.id.btn1);
        Button clearButton = alertDialog.findViewById(R.id.btn2);
        Button closeButton = alertDialog.findViewById(R.id.btn3);


        if (clearButton != null)
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    urlInput.setText("");
                }
            });

        if (closeButton != null)
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialogue();
                }
            });

        if (submitButton != null)
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input keeps the dialog open and shows a hint toast. Anything else
                    // becomes the new url and goes through openUrl, which reopens this dialog if
                    // the address fails validation.
                    if (urlInput.getText().toString().isEmpty()) {

                        Toast.makeText(BrowserActivity.this, R.string.enter_url_plz, Toast.LENGTH_SHORT).show();
                    } else {
                        url = urlInput.getText().toString();
                        closeDialogue();
                        openUrl(url);
                    }
                }
            });


        // Prefills the field with the current address so that a loaded or rejected URL can be
        // edited.
        urlInput.setText(url);

    }

    private void closeDialogue() {

        // Callers check alertDialog for null first; this only avoids dismissing a dialog that is
        // no longer showing.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the activity's window goes away, since a dialog left
        // open would leak its window.
        if (alertDialog != null)
            closeDialogue();
        super.onDestroy();
    }

    private void goSettings() {

        Intent intent = new Intent(BrowserActivity.this, SettingsActivity.class);
        // Marks the launch with from_browser set to true for SettingsActivity to read.
        intent.putExtra("from_browser", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. With no history, the first press clears url and
        // shows the welcome view through openUrl(""), and a press while url is already empty
        // returns to SplashActivity.
        if (webView.canGoBack())
            webView.goBack();
        else {
            if (url.isEmpty())
                backHome();
            else {
                url = "";
                openUrl(url);
            }
        }

    }

    private void backHome() {
        // Finishing this activity keeps it off the back stack behind the splash screen.
        startActivity(new Intent(BrowserActivity.this, SplashActivity.class));
        finish();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false makes this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main page counts; a failed image or icon leaves the page as it is.
            if (!request.isForMainFrame())
                return;
            showSnackBar = false;

            // The error snackbar is indefinite, so it stays until the next page start dismisses
            // it; its action reopens the URL dialog so the address can be corrected.
            snackbar = Snackbar
                    .make(image, R.string.error_loading_content, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.edit_url, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUrlDialogue();
                        }
                    });
            snackbar.show();


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            prepareMenu();
            showSnackBar = true;
            welcome.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // Hides the page under the loading overlay until onProgressChanged reports 100%.
            webView.setVisibility(View.INVISIBLE);

            // Clears an error or title snackbar left over from the previous page.
            if (snackbar != null)
                if (snackbar.isShown())
                    snackbar.dismiss();
            // The JavaScript preference is reapplied at every page start, so a changed setting
            // takes effect on the next load.
            webView.getSettings().setJavaScriptEnabled(localStorage.getBooleanPref("allow_java_script"));
            super.onPageStarted(view, url, favicon);
        }
    }

    private class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // A null reload item means the menu is not inflated yet; the progress text below still
            // updates.
            if (reload != null) {
                // Only 100 counts as finished. The stop items hide, the reload items show, back
                // and forward are refreshed, and the page replaces the overlay.
                if (newProgress > 99) {
                    if (!localStorage.getBooleanPref("hide_icons"))
                        reload.setVisible(true);
                    reload2.setVisible(true);
                    stop2.setVisible(false);
                    stop.setVisible(false);
                    prepareMenu();

                    image.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    if (!localStorage.getBooleanPref("hide_icons"))
                        stop.setVisible(true);
                    stop2.setVisible(true);
                    reload.setVisible(false);
                    reload2.setVisible(false);


                }
            }
            // For example, progress 42 shows the loading string, a newline and "42%".
            String amount = getString(R.string.loading) + "\n" + newProgress + "%";
            loadingAmount.setText(amount);


        }

        @Override
        public void onReceivedTitle(WebView view, String title) {


            super.onReceivedTitle(view, title);
            setTitle(title);

            // The title snackbar appears only when no main-frame error was reported for this page
            // and hide_title is off; its OK action dismisses it early.
            if (showSnackBar) {
                if (!localStorage.getBooleanPref("hide_title")) {
                    snackbar = Snackbar
                            .make(image, title, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                    snackbar.show();

                }
            }
        }
    }
}
