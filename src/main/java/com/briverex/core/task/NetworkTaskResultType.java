/*
 * Result kinds a network task can report, data or error.
 */
package com.briverex.core.task;

public enum NetworkTaskResultType {
    STALE_DATA,
    NO_ACTION,
    ERROR,
    NETWORK_ERROR,
    NEW_DATA,
    APP_NEEDS_UPDATE,
    ENCRYPTION_ERROR
}
