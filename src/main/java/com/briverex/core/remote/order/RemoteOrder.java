/*
 * Two sort directions used for ordering remote data.
 */
package com.briverex.core.remote.order;

public enum RemoteOrder {
    ASCENDING,
    DESCENDING
}
