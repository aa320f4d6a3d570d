/*
 * Weekday constants ordered MONDAY through SUNDAY, so MONDAY has ordinal 0.
 */
package com.briverex.core.persistency.types;

public enum DayOfWeek {
	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
}
