package com.briverex.android.helper.speech;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task later, apart from the caller. The tasks run on the main looper thread, since the
 * speech recognizer they drive may only be used there.
 */
public final class MainThreadExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void execute(Runnable task) {
        // Posts even when called on the main thread, so the task never runs inside the caller.
        mainHandler.post(task);
    }
}
