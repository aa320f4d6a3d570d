/*
 * Base for remote elements stored in a map under a key.
 */
package com.briverex.core.remote.beans;

public abstract class RemoteElementInMapBase extends RemoteElementBase {

    public String key;
}
