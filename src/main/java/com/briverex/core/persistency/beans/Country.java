/*
 * Enumerates supported countries by two-letter code. It looks a constant up from a code and lists
 * the language codes of JVM locales for that country.
 */
package com.briverex.core.persistency.beans;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public enum Country {

	BRAZIL("BR"), //
	UNITED_STATES("US"), //
	ARGENTINA("AR"), //
	ITALY("IT"), //
	SPAIN("ES"), //
	INDIA("IN"), //
	MEXICO("MX"), //
	FRANCE("FR"), //
	CHILE("CL"), //
	GERMANY("DE"), //
	URUGUAY("UY"), //
	PHILIPPINES("PH"), //
	COLOMBIA("CO"), //
	MALAYSIA("MY"), //
	PERU("PE"), //
	CANADA("CA"), //
	NETHERLANDS("NL"), //
	UNITED_KINGDOM("GB"), //
	DOMINICAN_REPUBLIC("DO"), //
	BELGIUM("BE"), //

	/**
	 * UNKNOWN and OTHER use the codes "UN" and "XX".
	 */
	UNKNOWN("UN"), //
	OTHER("XX");

	private final String code;

	/**
	 * Matching is exact and case-sensitive; an unmatched code returns null, and a null code throws
	 * NullPointerException.
	 */
	public static Country fromCode(String code) {
		for (Country c : Country.values()) {
			if (code.equals(c.getCode())) {
				return c;
			}
		}
		return null;
	}

	private Country(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Country codes are compared ignoring case, so "CA" collects "en" and "fr" from en_CA and
	 * fr_CA. Locales that share a language but differ in variant add that language again, and
	 * order follows Locale.getAvailableLocales.
	 */
	public List<String> getLanguages() {
		List<String> languageCodes = new LinkedList<>();
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.getCountry().equalsIgnoreCase(this.code)) {
				languageCodes.add(locale.getLanguage());
			}
		}
		return languageCodes;
	}
}
