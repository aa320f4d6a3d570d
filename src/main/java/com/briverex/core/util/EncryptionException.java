/*
 * Unchecked exception type adding no members to RuntimeException.
 */
package com.briverex.core.util;

public class EncryptionException extends RuntimeException {

}
