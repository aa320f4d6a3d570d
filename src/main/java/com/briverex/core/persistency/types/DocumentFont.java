/*
 * Maps each font constant to a file name read through fileName(); SANS gives LiberationSans.
 */
package com.briverex.core.persistency.types;

public enum DocumentFont {
	AMARANTH("Amaranth"),
	MONO("LiberationMono"),
	SANS("LiberationSans"),
	SERIF("LiberationSerif");

	private final String fileName;

	DocumentFont(final String fileName) {
		this.fileName = fileName;
	}

	public String fileName() {
		return fileName;
	}
}
