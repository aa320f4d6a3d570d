/*
 * Three column type constants, BLOB, TEXT and LONG, with no behaviour.
 */
package com.briverex.core.persistency.helper;

public enum ColumnType {
	BLOB, TEXT, LONG;
}
