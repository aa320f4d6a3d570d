/*
 * Checks that a field value converts to the configured NumberNCN class and that its numeric value
 * lies within bounds. The constructor parses both bounds once, with the same converter that
 * validate later uses on the input, so bounds and input are read in one format. Comparisons use
 * getValue on both sides.
 */
package com.briverex.core.persistency.validation;

import com.briverex.core.persistency.types.NumberNCN;

import text.MessageFormat;

import util.ValueConverter;

import constraints.NumberNCNConstraints;

public class NumberNCNValidator implements Validator {

	private final NumberNCN maxValue;
	private final NumberNCN minValue;
	private final Class numberClass;
	private final String fieldName;

	public NumberNCNValidator(String fieldName, NumberNCNConstraints constraints, Class numberClass) {
		this.fieldName = fieldName;
		this.numberClass = numberClass;
		// numberClass must be set before these calls, since parseNumber converts to that class.
		this.maxValue = parseNumber(constraints.maxValue());
		this.minValue = parseNumber(constraints.minValue());
	}

	/**
	 * Casts to String before converting, so constraint bounds and field values must be strings or
	 * null; the converter result is cast to NumberNCN.
	 */
	private NumberNCN parseNumber(Object value) {
		return (NumberNCN) new ValueConverter().convert((String) value, numberClass);
	}

	@Override
	public void validate(Object fieldValue) {
		NumberNCN value;
		try {
			value = parseNumber(fieldValue);
		} catch (IllegalArgumentException e) {
			// The message passes the bounds so the user sees the accepted range along with the
			// separators.
			throw new InvalidValueException(new MessageFormat("validation.numberncn", new MessageFormat(fieldName), new MessageFormat("application.decimalSeperator"),
					new MessageFormat("application.groupingSeperator"), maxValue, minValue));
		}

		// A null value skips the bound checks. Bounds are inclusive, so a value equal to maxValue
		// or minValue passes. Both bounds must have converted to non-null numbers for these
		// comparisons to run.
		if (value != null) {
			if (value.getValue() > maxValue.getValue()) {
				throw new InvalidValueException(new MessageFormat("validation.numberncn.notBigger", new MessageFormat(fieldName), maxValue));
			}
			if (value.getValue() < minValue.getValue()) {
				throw new InvalidValueException(new MessageFormat("validation.numberncn.notSmaller", new MessageFormat(fieldName), minValue));
			}
		}
	}

}
