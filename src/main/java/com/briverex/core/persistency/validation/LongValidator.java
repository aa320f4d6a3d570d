/*
 * Checks that a field's string value converts to a long and lies within the inclusive min and max
 * from its constraints, throwing InvalidValueException with a message naming the field when it
 * does not.
 */
package com.briverex.core.persistency.validation;

import text.MessageFormat;

import util.ValueConverter;

import constraints.LongConstraints;

public class LongValidator implements Validator {

	private final long max;
	private final long min;
	private final String fieldName;

	public LongValidator(String fieldName, LongConstraints rules) {
		this.fieldName = fieldName;
		this.max = rules.max();
		this.min = rules.min();
	}

	@Override
	public void validate(Object fieldValue) {
		Long value;
		try {
			value = (Long) new ValueConverter().convert((String) fieldValue, Long.class);
		} catch (IllegalArgumentException e) {
			throw new InvalidValueException(new MessageFormat("validation.integer", new MessageFormat(fieldName)));
		}

		// A null conversion result skips both bound checks; with max 10, the value 10 passes and
		// 11 fails.
		if (value != null) {
			if (value > max) {
				throw new InvalidValueException(new MessageFormat("validation.integer.notBigger", new MessageFormat(fieldName), max));
			}
			if (value < min) {
				throw new InvalidValueException(new MessageFormat("validation.integer.notSmaller", new MessageFormat(fieldName), min));
			}
		}
	}

}
