/*
 * Declares remote-document listener hooks on an Android helper; both methods throw
 * IllegalStateException on every call, so callers must not reach them.
 */
package com.briverex.android.helper.firestore;

import com.briverex.android.helper.AndroidHelper;

/**
 * Don't call any methods in this class.
 */
public class AndroidFirestoreHelper extends AndroidHelper {

    public void setRemoteDocumentListener( String remoteDocumentName, String propertyKey ) {
        throw new IllegalStateException();
    }

    public void setRemoteDocumentListenerOff() {
        throw new IllegalStateException();
    }

}
