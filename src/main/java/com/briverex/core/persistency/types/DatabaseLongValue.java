package com.briverex.core.persistency.types;

import java.io.Serializable;

/**
 * Implemented by custom types that are stored as a long value in a database.
 */
public interface DatabaseLongValue extends Serializable {
	
	/**
	 * Return a long, that can be persisted. 
	 * @return
	 * 		The long value
	 */
	public abstract long getDatabaseLongValue();
	
	/**
	 * set the value from a retrieved database. 
	 * @param value
	 * 			The value from the database
	 */
	public abstract void setDatabaseLongValue(long value);
}
