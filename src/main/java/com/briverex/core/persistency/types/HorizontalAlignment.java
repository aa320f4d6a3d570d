/*
 * Three alignment constants, LEFT, CENTER and RIGHT, with no fields or methods.
 */
package com.briverex.core.persistency.types;

public enum HorizontalAlignment {
	LEFT, CENTER, RIGHT
}
