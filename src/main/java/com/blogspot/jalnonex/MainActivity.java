/*
 * Hosts the main screen, with a toolbar, a navigation drawer and a frame layout that holds
 * fragments. Each time it is created, it resets the "home_loaded" flag and both input strings in
 * LocalStorage, then shows IndexFragment. Drawer items either start another activity, finishing
 * this one, or open a web page. Back closes an open drawer first; otherwise it leaves for
 * SplashActivity when "home_loaded" is true, or reloads home. loadFragment is exposed through
 * CommonInterfaces to place fragments into the frame.
 */
package com.blogspot.jalnonex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CommonInterfaces {
    /**
     * Shared preference store; onBackPressed reads the "home_loaded" flag from it to decide where
     * back goes.
     */
    private LocalStorage localStorage;
    /**
     * Container that every fragment transaction in loadFragment targets.
     */
    private int frameLayoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frameLayoutId = R.id.frameLayout;
        localStorage = new LocalStorage(this);

        // With "home_loaded" false, a back press reloads home instead of leaving, until the flag
        // is set true elsewhere.
        localStorage.setBooleanPref("home_loaded", false);
        localStorage.setStringPref("first_input", "");
        localStorage.setStringPref("second_input", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        openHome();
    }

    private void openHome() {
        // Passing clear=true replaces whatever fragments the frame holds, so home never stacks on
        // top of older content.
        loadFragment(new IndexFragment(), true);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The fragment back stack is never popped here, because super.onBackPressed is not
            // called.
            if (localStorage.getBooleanPref("home_loaded")) {
                goSplash();
            } else {
                openHome();
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An item id that matches no case does nothing, but the drawer still closes below.
        switch (item.getItemId()) {
            case R.id.settings:
                goToSettings();
                break;

            case R.id.share:
                CommonMethods.shareAppLink(this);
                break;

            case R.id.contact:
                CommonMethods.goToUrl(this, "http://currency-site.example/p/contact.html");
                break;

            case R.id.privacy:
                CommonMethods.goToUrl(this, "http://currency-site.example/p/privacy-policy.html");
                break;

            case R.id.tos:
                CommonMethods.goToUrl(this, "http://currency-site.example/p/terms-of-services.html");
                break;

            case R.id.browser:
                goToBrowser();
                break;

            case R.id.home:
                goSplash();
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    private void goSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing keeps MainActivity off the task, so back from the next screen cannot return to
        // it.
        finish();
    }

    private void goToSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    private void goToBrowser() {
        startActivity(new Intent(this, BrowserActivity.class));
        finish();
    }


    @Override
    public void loadFragment(Fragment fragment, boolean clear) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // replace removes existing fragments in the frame, while add layers the new one over them.
        if (clear)
            fragmentTransaction.replace(frameLayoutId, fragment);
        else fragmentTransaction.add(frameLayoutId, fragment);

        // Each transaction is recorded on the back stack without a name.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
