/*
 * Two states a remote search request can be in: initial or OK.
 */
package com.briverex.core.persistency.types;

public enum RemoteSearchRequestState {
  INITIAL,
  OK
}
