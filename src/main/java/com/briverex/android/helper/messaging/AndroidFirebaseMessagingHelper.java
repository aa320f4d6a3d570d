package com.briverex.android.helper.messaging;

import java.util.function.Consumer;

import com.briverex.android.helper.AndroidHelper;

/**
 * Every method here is a no-op, so the callback passed for a token is never invoked by this class.
 */
public class AndroidFirebaseMessagingHelper extends AndroidHelper {
    public void getFirebaseMessagingToken(Consumer<String> callback) {
        // no-op in this base helper
    }

    public void setInboxListener(String token) {
        // no-op in this base helper
    }

    public void setInboxListenerOff() {
        // no-op in this base helper
    }
}
