/*
 * Serializable hook whose subclasses process a typed document after loading.
 */
package com.briverex.core.remote;

import com.briverex.core.remote.beans.RemoteDocumentBase;

import java.io.Serializable;

public abstract class PostLoadProcessor<T extends RemoteDocumentBase> implements Serializable {

    public abstract void process(T document);
}
