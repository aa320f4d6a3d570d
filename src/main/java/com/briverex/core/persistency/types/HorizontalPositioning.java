/*
 * FROM_LEFT and FROM_RIGHT constants, with no fields or methods.
 */
package com.briverex.core.persistency.types;

public enum HorizontalPositioning {
	FROM_LEFT, FROM_RIGHT;
}
