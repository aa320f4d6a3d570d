/*
 * Enumerates the five HTTP request methods GET, POST, PATCH, DELETE and PUT.
 */
package com.briverex.core.http;

public enum Method {
	GET, POST, PATCH, DELETE, PUT
}
