/*
 * Serializable hook whose subclasses process a typed document before persisting.
 */
package com.briverex.core.remote;

import com.briverex.core.remote.beans.RemoteDocumentBase;

import java.io.Serializable;

public abstract class PrePersistProcessor<T extends RemoteDocumentBase> implements Serializable {

    public abstract void process(T document);
}
