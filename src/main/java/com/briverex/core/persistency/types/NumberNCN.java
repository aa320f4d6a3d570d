/*
 * Holds a fixed-point decimal as a long scaled by ten to the power of getNumberOfDigitsAfterComma.
 * Subclasses supply that scale, the allowed integer digits, a prefix, a postfix and whether
 * trailing fraction zeros are shown. Separators are read from application strings when an
 * AppContext exists, else "." and "," are used. Arithmetic converts both operands to BigDecimal
 * through their formatted text, rounds half up to this object's scale and returns a new object of
 * this object's runtime class.
 */
package com.briverex.core.persistency.types;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import app.core.AppContext;
import app.core.AppFacade;

public abstract class NumberNCN
		implements Serializable, Comparable<NumberNCN>, DatabaseLongValue {
	/**
	 * The full separator strings are removed or replaced, but splitting, grouping and the
	 * trailing-separator checks use only their first character.
	 */
	private final String decimalSeperator;
	private final String groupingSeperator;
	/**
	 * Scaled raw value, e.g. 12.34 at two digits after the comma is 1234; it is also the persisted
	 * value.
	 */
	private long        value;

	public NumberNCN() {
		if (AppContext.getInstance() != null) {
			this.decimalSeperator = AppFacade
					.getAppString("application.decimalSeperator");
			this.groupingSeperator = AppFacade
					.getAppString("application.groupingSeperator")
					;
		} else {
			decimalSeperator = ".";
			groupingSeperator = ",";
		}
	}

	private boolean containsOnly(String testString, String availableChars) {

		for (int x = 0; x < testString.length(); x++) {
			if (availableChars.indexOf(testString.charAt(x)) == -1) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Needs every subclass to have an accessible no-argument constructor; the BigDecimal already
	 * has this object's scale, so scaling by ten to that power leaves a whole number, e.g. 3.33
	 * becomes 333.
	 */
	private NumberNCN newInstance(BigDecimal number) {
		try {
			NumberNCN result = getClass().getDeclaredConstructor().newInstance();
			result.setDatabaseLongValue(number.scaleByPowerOfTen(getNumberOfDigitsAfterComma()).longValue());
			return result;
		} catch (InvocationTargetException e) {
			throw (IllegalArgumentException) e.getCause();
		} catch (InstantiationException | IllegalAccessException
				| NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract boolean alwaysShowDigitsAfterComma();

	public NumberNCN add(NumberNCN second) {
		BigDecimal result = toBigDecimal().add(second.toBigDecimal())
				.setScale(getNumberOfDigitsAfterComma(), RoundingMode.HALF_UP);
		return newInstance(result);
	}

	/**
	 * The quotient keeps the dividend's scale and rounds half up, e.g. 10.00 divided by 3.00 at
	 * two digits gives 3.33; a zero divisor throws ArithmeticException.
	 */
	public NumberNCN divideBy(NumberNCN second) {
		BigDecimal divisor = second.toBigDecimal();
		BigDecimal result =
				toBigDecimal().divide(divisor, RoundingMode.HALF_UP)
						.setScale(getNumberOfDigitsAfterComma(), RoundingMode.HALF_UP);
		return newInstance(result);
	}

	/**
	 * Equality needs the same runtime class and raw value, while compareTo compares raw values
	 * only, so objects of different scales can compare as 0 yet be unequal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null || !other.getClass().equals(getClass()))
			return false;
		return ((NumberNCN) other).value == value;
	}

	@Override
	public long getDatabaseLongValue() {
		return value;
	}

	public abstract int getNumberOfDigitsAfterComma();

	public abstract int getNumberOfDigitsBeforeComma();

	public long getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return Long.valueOf(value).hashCode();
	}

	public NumberNCN multiplyBy(NumberNCN second) {
		BigDecimal result = toBigDecimal().multiply(second.toBigDecimal())
				.setScale(getNumberOfDigitsAfterComma(), RoundingMode.HALF_UP);
		return newInstance(result);
	}

	public abstract String postfix();

	public abstract String prefix();

	@Override
	public void setDatabaseLongValue(long databaseLongValue) {
		value = databaseLongValue;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public NumberNCN subtract(NumberNCN second) {
		BigDecimal result = toBigDecimal().subtract(second.toBigDecimal())
				.setScale(getNumberOfDigitsAfterComma(), RoundingMode.HALF_UP);
		return newInstance(result);
	}

	/**
	 * Goes through the formatted text rather than the raw value, removing grouping and mapping the
	 * decimal separator to "." so BigDecimal can parse it.
	 */
	public BigDecimal toBigDecimal() {
		String numberString = toStringWithoutPrefixAndPostfix();
		numberString = numberString.replace(groupingSeperator, "");
		numberString = numberString.replace(decimalSeperator, ".");
		return new BigDecimal(numberString).setScale(getNumberOfDigitsAfterComma(),
				RoundingMode.HALF_UP);
	}

	@Override
	public String toString() {
		String baseString = toStringWithoutPrefixAndPostfix();
		if (prefix() != null)
			baseString = prefix() + baseString;
		if (postfix() != null)
			baseString = baseString + postfix();
		return baseString;
	}

	public String toStringWithoutPrefixAndPostfix() {
		String valueString = String.valueOf(getValue());
		boolean hasMinusSign = false;
		// The sign is removed so padding and grouping see digits only, and is put back at the end,
		// e.g. -5 at two digits gives "-0.05".
		if (valueString.charAt(0) == '-') {
			hasMinusSign = true;
			valueString = valueString.substring(1); // chop of minus sign
		}
		// Left-pads with zeros up to the fraction length, e.g. 5 at two digits becomes "05", which
		// leaves the integer part empty.
		while (valueString.length() - getNumberOfDigitsAfterComma() < 0) {
			valueString = "0" + valueString;
		}
		String beforeComma = valueString.substring(0,
				valueString.length() - getNumberOfDigitsAfterComma());
		String result;
		if (beforeComma.length() == 0) {
			beforeComma = "0";
		} else {
			// Groups the integer part in threes with the first grouping character, e.g. 1234567
			// becomes "1,234,567" with ",".
			DecimalFormat groupingFormat = new DecimalFormat("###,##0");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator(groupingSeperator.charAt(0));
			groupingFormat.setDecimalFormatSymbols(symbols);
			beforeComma = groupingFormat.format(Long.parseLong(beforeComma));
		}
		String afterComma = valueString
				.substring(valueString.length() - getNumberOfDigitsAfterComma());
		result = beforeComma + decimalSeperator + afterComma;
		if (result.charAt(0) == decimalSeperator.charAt(0)) {
			result = "0" + result;
		}
		// When fraction digits are optional, trailing zeros go, e.g. "12.50" becomes "12.5" and
		// "12.00" becomes "12.", whose bare separator the next step drops.
		if (!alwaysShowDigitsAfterComma()) {
			while (result.charAt(result.length() - 1) == '0') {
				result = result.substring(0, result.length() - 1);
			}
		}
		if (result.charAt(result.length() - 1) == decimalSeperator.charAt(0)) {
			result = result.substring(0, result.length() - 1);
		}
		if (hasMinusSign)
			result = "-" + result;
		return result;
	}

	@Override
	public int compareTo(NumberNCN o) {
		return Long.compare(value, o.value);
	}

	/**
	 * Leaves the value at 0 when there is no AppContext, the text is null, or nothing remains
	 * after stripping; non-digits or too many digits throw IllegalArgumentException. With "." and
	 * ",", "1,234.5" at two fraction digits gives 123450.
	 */
	public NumberNCN(String s) {
		this();

		if (AppContext.getInstance() == null)
			return;
		if (s == null)
			return;
		// For example "12,50" with "," as grouping becomes "12.50", while "1,234" is untouched
		// because its third-last character is a digit.
		if (s.length() > 2 && s.charAt(s.length() - 3) == groupingSeperator.charAt(0) &&
				containsOnly(s.substring(s.length() - 2), "0123456789")){
			// a grouping separator before the last two digits is taken as the
			// decimal separator
			s = s.substring(0, s.length() - 3) + decimalSeperator +
					s.substring(s.length() - 2);
		}
		s = s.replace(groupingSeperator, "");
		if (prefix() != null) {
			s = s.replace(prefix(), "");
		}
		if (postfix() != null) {
			s = s.replace(postfix(), "");
		}
		s = s.trim();
		if (s.length() == 0)
			return;
		boolean hasMinusSign = false;
		if (s.charAt(0) == '-') {
			hasMinusSign = true;
			s = s.substring(1); // chop of minus sign
		}
		String beforeComma;
		String afterComma;
		int indexOfDecimalSeperator = s.indexOf(decimalSeperator.charAt(0));
		if (indexOfDecimalSeperator == -1) {
			beforeComma = s;
			afterComma = "";
		} else {
			beforeComma = s.substring(0, indexOfDecimalSeperator);
			afterComma = s.substring(indexOfDecimalSeperator + 1);
		}
		if (!containsOnly(beforeComma, "0123456789")) {
			throw new IllegalArgumentException();
		}
		if (!containsOnly(afterComma, "0123456789")) {
			throw new IllegalArgumentException();
		}
		// remove leading and trailing zeroes
		while (beforeComma.length() > 0 && beforeComma.charAt(0) == '0')
			beforeComma = beforeComma.substring(1);
		if (beforeComma.equals(""))
			beforeComma = "0";
		while (afterComma.length() > 0
				&& afterComma.charAt(afterComma.length() - 1) == '0')
			afterComma = afterComma.substring(0, afterComma.length() - 1);
		// Limits are checked after zero stripping, so "007" counts as one integer digit and
		// "1.500" as one fraction digit.
		if (beforeComma.length() > getNumberOfDigitsBeforeComma())
			throw new IllegalArgumentException();
		if (afterComma.length() > getNumberOfDigitsAfterComma())
			throw new IllegalArgumentException();
		while (afterComma.length() < getNumberOfDigitsAfterComma()) {
			afterComma = afterComma + "0";
		}
		s = beforeComma + afterComma;
		value = Long.parseLong((hasMinusSign) ? ("-" + s) : s);
	}
}
