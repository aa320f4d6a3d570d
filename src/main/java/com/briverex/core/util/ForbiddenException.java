/*
 * Unchecked exception whose message is also kept in a private field.
 */
package com.briverex.core.util;

public class ForbiddenException extends RuntimeException {

	private final String message;

	public ForbiddenException(String message) {
		super(message);
		this.message = message;
	}

}
