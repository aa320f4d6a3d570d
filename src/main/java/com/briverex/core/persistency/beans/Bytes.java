package com.briverex.core.persistency.beans;

/**
 * A stored sequence of bytes. The content sits in a blob column of the same table that only
 * Persistency reads and writes, so it is no field here.
 */
public class Bytes extends EntityBase {

    /**
     * writeBytes sets this to milliseconds since the epoch when the row is inserted.
     */
    public Long createTimestamp;
}
