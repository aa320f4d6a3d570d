package com.briverex.core.persistency.beans;

/**
 * A cached entry; CacheCleanupJob deletes it an hour after validUntil.
 */
public class CacheElement extends EntityBase {

    public Long validUntil;
}
