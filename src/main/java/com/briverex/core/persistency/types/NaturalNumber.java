/*
 * Configures NumberNCN for whole numbers: no digits after the comma, 16 before, and no prefix or
 * postfix. The long constructor passes its number to setDatabaseLongValue, while the string
 * constructor defers to NumberNCN.
 */
package com.briverex.core.persistency.types;

/**
 * A whole number without digits after the comma.
 */
public class NaturalNumber extends NumberNCN {

	public NaturalNumber() {
		super();
	}

	@Override
	public boolean alwaysShowDigitsAfterComma() {
		return false;
	}

	@Override
	public int getNumberOfDigitsAfterComma() {
		return 0;
	}

	@Override
	public int getNumberOfDigitsBeforeComma() {
		return 16;
	}

	@Override
	public String postfix() {
		return null;
	}

	@Override
	public String prefix() {
		return null;
	}

	public NaturalNumber(long number) {
		setDatabaseLongValue(number);
	}

	public NaturalNumber(String numberRepresentation) {
		super(numberRepresentation);
	}

}
