package com.briverex.core.google;

/**
 * This exception can be used to show an exception modal
 */
public class ExceptionForModal extends Exception {

}
