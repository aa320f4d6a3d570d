package com.briverex.core.persistency.beans;

import java.io.Serializable;

/**
 * Base of every persisted bean. The public fields of a subclass are its table columns.
 */
public abstract class EntityBase implements Serializable {

    /**
     * The primary key; null until the bean is saved for the first time.
     */
    public Long id;
}
