/*
 * Checks a field's string value against length limits and against forbidden and allowed character
 * sets taken from its constraints. validate runs the checks in a fixed order (maximum length,
 * minimum length, forbidden characters, allowed characters) and throws on the first one that
 * fails, so only one message is reported at a time.
 */
package com.briverex.core.persistency.validation;

import text.MessageFormat;

import util.TextUtil;
import util.ValueConverter;

import constraints.StringConstraints;

public class StringValidator implements Validator {

	private final StringConstraints rules;
	private final String fieldName;

	public StringValidator(String fieldName, StringConstraints rules) {
		this.fieldName = fieldName;
		this.rules = rules;
	}

	/**
	 * Returns true at the first character of the value that is absent from the allowed set; an
	 * empty set means no restriction. Example: allowed "abc" and value "abd" give true at 'd'.
	 */
	private static boolean hasCharacterOutside(String fieldValue, String allowedCharacters) {
		if ((fieldValue == null) || (allowedCharacters.length() == 0)) {
			return false;
		}

		for (int i = 0; i < fieldValue.length(); i++) {
			char ch = fieldValue.charAt(i);

			if (allowedCharacters.indexOf(ch) == -1) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns true if any character of the given set appears in the value; a null value or an
	 * empty set gives false.
	 */
	private static boolean hasCharacterFrom(String fieldValue, String characters) {
		if ((fieldValue == null) || (characters.length() == 0)) {
			return false;
		}

		for (int i = 0; i < characters.length(); i++) {
			char ch = characters.charAt(i);

			if (fieldValue.indexOf(ch) != -1) {
				return true;
			}

		}

		return false;
	}

	@Override
	public void validate(Object fieldValue) {
		String value = (String) new ValueConverter().convert((String) fieldValue, String.class);

		// A limit of zero or less disables the check, and a null value skips it.
		int maxLength = rules.maxLength();
		if ((maxLength > 0) && (value != null)) {
			// Length is the element count of the array from TextUtil.toCodePoints, not
			// String.length().
			int length = TextUtil.toCodePoints(value).length;

			if (length > maxLength) {
				throw new InvalidValueException(new MessageFormat("validation.string", new MessageFormat(fieldName), maxLength));
			}
		}

		int minLength = rules.minLength();
		if ((minLength > 0) && (value != null)) {
			int length = TextUtil.toCodePoints(value).length;

			if (length < minLength) {
				throw new InvalidValueException(new MessageFormat("validation.string.min", new MessageFormat(fieldName), minLength));
			}
		}

		// Both character checks compare single chars and report the same message key.
		if (hasCharacterFrom(value, rules.invalidCharacters())) {
			throw new InvalidValueException(new MessageFormat("validation.string.invalidCharacters", new MessageFormat(fieldName)));
		}

		if (hasCharacterOutside(value, rules.allowedCharacters())) {
			throw new InvalidValueException(new MessageFormat("validation.string.invalidCharacters", new MessageFormat(fieldName)));
		}
	}

}
