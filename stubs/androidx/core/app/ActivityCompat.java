// Stand-in for androidx.core.app.ActivityCompat (androidx is not available here), with the one
// member AndroidSpeechHelper calls. It is a stand-in: it hands on to Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    /**
     * The answer arrives through the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Empty permission names are not rejected here, unlike ActivityCompat.
        activity.requestPermissions(permissions, requestCode);
    }
}
