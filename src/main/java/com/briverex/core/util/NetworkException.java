/*
 * Checked exception, created either empty or wrapping another exception.
 */
package com.briverex.core.util;

public class NetworkException extends Exception {

	public NetworkException() {
	}

	public NetworkException(Exception e) {
		super(e);
	}

}
