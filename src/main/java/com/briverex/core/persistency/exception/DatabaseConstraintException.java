/*
 * Checked exception with no fields, message or cause of its own.
 */
package com.briverex.core.persistency.exception;

public class DatabaseConstraintException extends Exception {

}
