/*
 * ExceptionForModal subtype with no members, so any handler catching ExceptionForModal also
 * catches it.
 */
package com.briverex.core.google;

public class UnauthorizedException extends ExceptionForModal {
}
