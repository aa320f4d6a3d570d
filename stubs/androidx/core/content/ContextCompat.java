// Stand-in for androidx.core.content.ContextCompat (androidx is not available here), with the one
// member AndroidSpeechHelper calls. It is a stand-in: it hands on to Context.checkPermission.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {

    private ContextCompat() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
