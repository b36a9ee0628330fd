package com.blogspot.jalnonex;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

public class CommonMethods {

    /**
     * Sends the app's store link, built from its package name, through a chooser.
     */
    public static void shareAppLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Opens the link in the app's own browser, which reads it from the "data" extra.
     */
    public static void goToUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    public static boolean validUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }
}
