/*
 * Subclass of ApplicationController that adds no members and inherits everything unchanged.
 */
package com.briverex.core.framework;

public class ApplicationControllerDocumentFactory extends ApplicationController {
}
