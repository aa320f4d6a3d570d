/*
 * Serializable root type of every remote bean; it declares no members.
 */
package com.briverex.core.remote.type;

import java.io.Serializable;

public abstract class RemoteElement implements Serializable {

}
