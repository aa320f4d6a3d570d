/*
 * Checked exception type adding no members to Exception.
 */
package com.briverex.core.util;

public class TimeOutException extends Exception {
}
