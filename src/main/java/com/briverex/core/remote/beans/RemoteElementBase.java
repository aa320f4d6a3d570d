/*
 * Shared entity base for local remote beans; adds nothing to EntityBase.
 */
package com.briverex.core.remote.beans;

import com.briverex.core.persistency.beans.EntityBase;

public abstract class RemoteElementBase extends EntityBase {
}
