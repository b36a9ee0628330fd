/*
 * Shows three switches, each bound to a boolean preference: "hide_title", "hide_icons" and
 * "allow_java_script". configureSwitch copies the stored values into the switches. Each listener
 * saves the new value and then calls configureSwitch again. Because setChecked with an unchanged
 * value fires no listener, that re-sync cannot loop. Leaving the screen returns to a new
 * MainActivity, unless the launching intent set "from_browser" to true; then it only finishes back
 * to the caller.
 */
package com.blogspot.jalnonex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SettingsActivity extends AppCompatActivity {

    private Switch switch_br_title, switch_br_icons, allowJavaScript;
    private LocalStorage localStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        switch_br_title = findViewById(R.id.switch_br_title);
        switch_br_icons = findViewById(R.id.switch_br_icons);
        allowJavaScript = findViewById(R.id.allowJavaScript);
        localStorage = new LocalStorage(this);

        // Runs before any listener is attached, so loading the stored values does not write them
        // straight back.
        configureSwitch();

        switch_br_icons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                localStorage.setBooleanPref("hide_icons", b);
                // Re-reads all three preferences, so the switches always show what is stored.
                configureSwitch();
            }
        });

        switch_br_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                localStorage.setBooleanPref("hide_title", b);
                configureSwitch();
            }
        });

        allowJavaScript.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                localStorage.setBooleanPref("allow_java_script", b);
                configureSwitch();
            }
        });
    }

    private void configureSwitch() {
        switch_br_title.setChecked(localStorage.getBooleanPref("hide_title"));
        switch_br_icons.setChecked(localStorage.getBooleanPref("hide_icons"));
        allowJavaScript.setChecked(localStorage.getBooleanPref("allow_java_script"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the up arrow, takes the same route as the back key.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void backToHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A missing extra counts as false, so a plain launch goes back to MainActivity.
        boolean fromBrowser = getIntent().getBooleanExtra("from_browser", false);

        if (fromBrowser) {
            finish();
        } else {
            backToHome();
        }
    }
}
