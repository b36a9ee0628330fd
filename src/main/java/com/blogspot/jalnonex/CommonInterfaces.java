/*
 * Declares one callback for loading a Fragment, with a clear flag.
 */
package com.blogspot.jalnonex;

import android.support.v4.app.Fragment;

public interface CommonInterfaces {

    void loadFragment(Fragment fragment, boolean clear);

}
