/*
 * Abstract entity base adding a remote document id string and the owning remote search request id.
 */
package com.briverex.core.persistency.beans;

public abstract class RemoteDocumentBase extends EntityBase {

	public String remoteDocumentId;

	public Long remoteSearchRequestId;
}
