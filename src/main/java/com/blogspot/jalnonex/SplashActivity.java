/*
 * Offers two destinations: each public handler starts its activity, either MainActivity or
 * BrowserActivity, and finishes this screen. Back calls finishAffinity, which closes this activity
 * and every activity below it in the task that shares its affinity.
 */
package com.blogspot.jalnonex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    public void currency(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void browser(View view) {
        startActivity(new Intent(this, BrowserActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
