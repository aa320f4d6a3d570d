/*
 * Holds a nested enum naming three write kinds: create, update, delete.
 */
package com.briverex.core.remote;

public class FirestoreHelper {
	public enum WriteOperation {
		CREATE, UPDATE, DELETE;
	}
}
