package com.briverex.android.helper;

import android.content.Intent;
import android.os.Bundle;

import com.briverex.android.MainActivity;

/**
 * Base of the platform helpers. A helper lives as long as the process (MainApplication holds it),
 * so it outlives activities; MainActivity hands every activity event below to every helper.
 */
public abstract class AndroidHelper {

    /**
     * The main activity alive now, or null when there is none. May be called from any thread.
     */
    protected MainActivity getMainActivity() {
        // Can change between two calls, so read it once into a local and check that for null.
        return MainActivity.getCurrent();
    }

    /**
     * The result of an activity started for a result; a helper picks its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    }

    /**
     * The answer to a permission request; a helper picks its own request codes.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The activity is about to be destroyed; the helper may keep what it needs in the bundle.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The main activity was created while the app core was not running (the process was
     * restarted); savedInstanceState is what onSaveInstanceState kept, or null.
     */
    public void onCreateMainActivityAppNotRunning(MainActivity mainActivity, Bundle savedInstanceState) {
    }
}
