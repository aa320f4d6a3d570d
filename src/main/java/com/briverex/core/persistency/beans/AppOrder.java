/*
 * Entity bean holding an isForEver flag and an endTime kept as a boxed Long that may be null.
 */
package com.briverex.core.persistency.beans;

public class AppOrder extends EntityBase {

	public boolean isForEver;
	public Long endTime;
}
