package com.briverex.core.persistency.exception;

/**
 * This exception should be thrown when a bean could not be found in the database.
 */
public class BeanNotFoundException extends Exception {

}
