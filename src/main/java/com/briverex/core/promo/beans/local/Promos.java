/*
 * Local counterpart of the remote Promos document with no fields of its own; its parent reference
 * remoteSearchRequestId is inherited from RemoteDocumentBase.
 */
package com.briverex.core.promo.beans.local;

import com.briverex.core.persistency.beans.RemoteSearchRequest;
import com.briverex.core.remote.beans.RemoteDocumentBase;

import annotation.ParentReference;
import annotation.RemoteClass;

@ParentReference(parentClass = RemoteSearchRequest.class, parentReference = "remoteSearchRequestId")
@RemoteClass(com.briverex.core.promo.beans.remote.Promos.class)
public class Promos extends RemoteDocumentBase {
}
