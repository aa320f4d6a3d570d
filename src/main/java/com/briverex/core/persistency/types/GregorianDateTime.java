/*
 * Holds an instant at minute precision as one long whose decimal digits read yyyyMMddHHmm in UTC,
 * so the stored value does not depend on the app's time zone. fromDate and the add methods format
 * a Date into those digits, while toDate parses them back, and every other method goes through
 * toDate. The display strings and the TimeZoneAware getters reformat that Date in AppContext's
 * time zone; setTimeZoneAwareDateTime does the reverse, reading local fields and storing UTC
 * digits. Because the digits have fixed widths for four-digit years, equals and compareTo work on
 * the raw long.
 */
package com.briverex.core.persistency.types;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

import app.core.AppContext;

/**
 * A date supposed to connect a date and a time. This implementation stores
 * years, months, days, hours and minutes in one long value.
 *
 */
public class GregorianDateTime implements Serializable, DatabaseLongValue, Comparable {

	/**
	 * Creates a timestamp stored in UTC.
	 *
	 * @param date
	 * 	For example: new Date();
	 */
	public static GregorianDateTime fromDate(Date date) {
		GregorianDateTime result = new GregorianDateTime();
		// The yyyyMMddHHmm pattern drops seconds and milliseconds, so a Date at 14:07:59 UTC
		// stores digits ending in 1407, the same as one at 14:07:00.
		result.value = fromDateToLong(date);
		return result;
	}
	
	private static long fromDateToLong(Date date) {
		return Long.parseLong(getSimpleDateFormat().format(date));
	}

	/**
	 * The timestamp is taken as milliseconds since the epoch; a null argument fails when it is
	 * unboxed.
	 */
	public static GregorianDateTime fromTimestamp(Long timestamp) {
		return fromDate(new Date(timestamp));
	}

	private static SimpleDateFormat getSimpleDateFormat() {
		return getSimpleDateFormat(TimeZone.getTimeZone("Zulu"));
	}

	/**
	 * A new formatter is made per call, since SimpleDateFormat keeps mutable state and is not safe
	 * to share between threads.
	 */
	private static SimpleDateFormat getSimpleDateFormat(TimeZone timeZone) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		simpleDateFormat.setTimeZone(timeZone);
		return simpleDateFormat;
	}

	public static GregorianDateTime now() {
		return fromDate(new Date());
	}

	private long value = 0L;

	public GregorianDateTime() {
		super();
	}

	private GregorianCalendar getGregorianCalendar() {
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.setTime(toDate());
		// The zone is set after the time, which keeps the instant; calendar arithmetic then runs
		// on UTC fields, so addDays moves in 24-hour steps and the app-zone clock time can shift
		// across a daylight-saving change.
		gregorianCalendar.setTimeZone(TimeZone.getTimeZone("Zulu"));
		return gregorianCalendar;
	}

	public GregorianDateTime addDays(int numberOfDays) {
		GregorianCalendar calendar = getGregorianCalendar();
		calendar.add(GregorianCalendar.DATE, numberOfDays);
		return fromDate(calendar.getTime());
	}

	public GregorianDateTime addMinutes(int numberOfMinutes) {
		GregorianCalendar calendar = getGregorianCalendar();
		calendar.add(GregorianCalendar.MINUTE, numberOfMinutes);
		return fromDate(calendar.getTime());
	}

	/**
	 * The stored value has zero seconds, so a value for the current minute already counts as
	 * before now once any part of that minute has passed.
	 */
	public boolean beforeNow() {
		return this.toDate().before(new Date());
	}

	@Override
	public int compareTo(Object o) {
		long otherValue = ((GregorianDateTime) o).value;
		return Long.compare(this.value, otherValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		GregorianDateTime that = (GregorianDateTime) obj;
		return value == that.value;
	}

	public long getDatabaseLongValue() {
		return value;
	}

	/**
	 * This is long display string which contains only a day, a month and a year information,
	 * in the time zone of the app.
	 */
	public String getDateLongDisplayString() {
		java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, AppContext.getLocale());
		dateFormat.setTimeZone(AppContext.getTimeZone());
		return dateFormat.format(toDate());
	}

	/**
	 * A short display string for a date and a time, including the minutes.
	 */
	public String getDateTimeShortDisplayString() {
		java.text.DateFormat dateFormat =
			DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, AppContext.getLocale());
		dateFormat.setTimeZone(AppContext.getTimeZone());
		return dateFormat.format(toDate());
	}

	/**
	 * Uses app-zone fields, so the date can differ from the UTC digits: 23:30 UTC read in a zone
	 * at UTC+2 gives the next day.
	 */
	public GregorianDate getGregorianDate() {
		GregorianDate gregorianDate = new GregorianDate();
		gregorianDate.setYear(getTimeZoneAwareYear());
		gregorianDate.setMonth(getTimeZoneAwareMonth());
		gregorianDate.setDay(getTimeZoneAwareDay());
		return gregorianDate;
	}

	public String getTimeShortDisplayString() {
		java.text.DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, AppContext.getLocale());
		dateFormat.setTimeZone(AppContext.getTimeZone());
		return dateFormat.format(toDate());
	}

	public long getTimeZoneAwareDay() {
		// The offsets assume the 12-digit yyyyMMddHHmm string, which holds for four-digit years.
		return Long.parseLong(getTimeZoneAwareStringValue().substring(6, 8));
	}
	
	public long getTimeZoneAwareHour() {
		return Long.parseLong(getTimeZoneAwareStringValue().substring(8, 10));
	}

	public long getTimeZoneAwareLongValue() {
		return Long.parseLong(getTimeZoneAwareStringValue());
	}

	public long getTimeZoneAwareMinute() {
		return Long.parseLong(getTimeZoneAwareStringValue().substring(10, 12));
	}

	public long getTimeZoneAwareMonth() {
		return Long.parseLong(getTimeZoneAwareStringValue().substring(4, 6));
	}

	public long getTimeZoneAwareYear() {
		return Long.parseLong(getTimeZoneAwareStringValue().substring(0, 4));
	}

	@Override
	public int hashCode() {
		return Objects.hash(value);
	}

	public boolean isValid() {
		return true;
	}

	public void setDatabaseLongValue(long databaseLongValue) {
		value = databaseLongValue;
	}

	public void setTimeZoneAwareDateTime(long year, long month, long day, long hour, long minute) {
		try {
			DecimalFormat yearFormat = new DecimalFormat("0000");
			DecimalFormat twoDigitFormat = new DecimalFormat("00");
			String yearString = yearFormat.format(year);
			String monthString = twoDigitFormat.format(month);
			String dayString = twoDigitFormat.format(day);
			String hourString = twoDigitFormat.format(hour);
			String minuteString = twoDigitFormat.format(minute);
			// Fields are zero-padded to fixed widths, e.g. hour 9 and minute 5 become 0905, then
			// parsed as app-zone local time and stored as UTC digits.
			value = fromDateToLong(getSimpleDateFormat(AppContext.getTimeZone()).parse(
					yearString + monthString + dayString +
					hourString + minuteString));
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public Date toDate() {
		try {
			// Padding to 12 digits restores leading zeros the long lost, so the fixed-width
			// pattern lines up.
			DecimalFormat decimalFormat = new DecimalFormat("000000000000");
			return getSimpleDateFormat().parse(decimalFormat.format(value));
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		// Formats in UTC, unlike the display strings, which use the app's time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("Zulu"));
		return format.format(toDate());
	}

	private String getTimeZoneAwareStringValue() {
		return String.valueOf(Long.parseLong(getSimpleDateFormat(AppContext.getTimeZone()).format(toDate())));
	}

}
