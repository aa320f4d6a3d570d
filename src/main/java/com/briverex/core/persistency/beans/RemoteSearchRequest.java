package com.briverex.core.persistency.beans;

/**
 * A search for remote documents; the documents stored for it reference it and are deleted with
 * it.
 */
public class RemoteSearchRequest extends EntityBase {
}
