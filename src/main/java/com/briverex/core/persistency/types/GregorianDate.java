package com.briverex.core.persistency.types;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import app.core.AppContext;
import app.core.AppFacade;

/**
 * A gregorian date defined by a year, a number of a month and a day.<br>
 * The date is stored in a number where the first four digits represent the year, the next
 * two the month and the last two the day; additional functions retrieve the single fields
 * again.
 */
public class GregorianDate implements Serializable, DatabaseLongValue, Comparable {

	/**
	 * Value layout is yyyyMMdd, e.g. 20180315: year 2018, month 03, day 15.
	 */
	private static final long MONTH_MULTIPLIER = 100;

	private static final long YEAR_MULTIPLIER = 10000;

	public static int differenceInDays(GregorianDate date1, GregorianDate date2) {
		return differenceInDays(date1.toGregorianCalendar(), date2.toGregorianCalendar());
	}

	public static GregorianDate fromDate(Date date) {
		GregorianDate result = new GregorianDate();
		result.value = fromDateToLong(date);
		return result;
	}

	private static long fromDateToLong(Date date) {
		// The date is formatted in the app time zone, so the same instant can give different days
		// in different zones.
		return Long.parseLong(getSimpleDateFormat().format(date));
	}

	private static SimpleDateFormat getSimpleDateFormat() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// Uses the app time zone so that toDate and fromDate agree on where a day starts.
		simpleDateFormat.setTimeZone(AppContext.getTimeZone());
		return simpleDateFormat;
	}

	public static GregorianDate today() {
		return fromDate(new java.util.Date());
	}

	public static GregorianDate yesterday() {
		return today().addDays(-1);
	}

	private long value;

	public GregorianDate() {
		// Zero has no valid year, month or day; toDate will not produce a real date for it.
		this.value = 0;
	}

	public GregorianDate(long value) {
		this.value = value;
	}

	public GregorianDate addDays(int numberOfDays) {
		Calendar calendar = toGregorianCalendar();
		// Calendar arithmetic handles month and year rollover, e.g. 20181231 plus one day is
		// 20190101.
		calendar.add(GregorianCalendar.DAY_OF_YEAR, numberOfDays);
		return fromDate(calendar.getTime());
	}

	public GregorianDate addMonths(int numberOfMonths) {
		Calendar calendar = toGregorianCalendar();
		// Adding a month to the 31st lands on the last day of a shorter month, e.g. 20180131 plus
		// one month gives 20180228.
		calendar.add(GregorianCalendar.MONTH, numberOfMonths);
		return fromDate(calendar.getTime());
	}

	public GregorianDate addWeeks(int numberOfWeeks) {
		return addDays(numberOfWeeks * 7);
	}

	public GregorianDate addYears(int numberOfYears) {
		Calendar calendar = toGregorianCalendar();
		calendar.add(GregorianCalendar.YEAR, numberOfYears);
		return fromDate(calendar.getTime());
	}

	@Override
	public int compareTo(Object o) {
		long otherValue = ((GregorianDate) o).value;
		// Numeric order of yyyyMMdd matches chronological order.
		return Long.compare(value, otherValue);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		GregorianDate that = (GregorianDate) obj;
		return value == that.value;
	}

	public long getDatabaseLongValue() {
		return value;
	}

	public long getDay() {
		// Last two digits, e.g. 20180315 gives 15.
		return value % MONTH_MULTIPLIER;
	}

	/**
	 * Return the name of the day of the week like Friday.
	 */
	public String getDayName() {
		// Without full locale support the English day name is used; UTC keeps the weekday from
		// shifting with the zone.
		if (!AppContext.isLocaleSupported() || !AppContext.isRegionSupported() || !AppContext.isLanguageSupported()) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("Zulu"));
			return sdf.format(toDateUTC());
		}
		else {
			SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", AppContext.getLocale());
			dayNameFormat.setTimeZone(AppContext.getTimeZone());
			String dayName = dayNameFormat.format(toDate());

			// Capitalises the first letter because some locales return lower-case day names.
			return dayName.substring(0, 1).toUpperCase(AppContext.getLocale()) + dayName.substring(1);
		}
	}

	/**
	 * Returns the day of the week of this date.
	 */
	public DayOfWeek getDayOfWeek() {
		GregorianCalendar calendar = toGregorianCalendar();
		int calendarDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		switch (calendarDayOfWeek) {
		case GregorianCalendar.MONDAY:
			return DayOfWeek.MONDAY;
		case GregorianCalendar.TUESDAY:
			return DayOfWeek.TUESDAY;
		case GregorianCalendar.WEDNESDAY:
			return DayOfWeek.WEDNESDAY;
		case GregorianCalendar.THURSDAY:
			return DayOfWeek.THURSDAY;
		case GregorianCalendar.FRIDAY:
			return DayOfWeek.FRIDAY;
		case GregorianCalendar.SATURDAY:
			return DayOfWeek.SATURDAY;
		case GregorianCalendar.SUNDAY:
			return DayOfWeek.SUNDAY;
		default:
			throw new RuntimeException("not supported");
		}

	}

	/**
	 * Return the difference in days between this Date and the current day.
	 * 
	 * Return 1 if this date is supposed to be tomorrow.
	 */
	public int getDaysFromToday() {
		// Now in the app time zone, so today counts relative to the app's day boundary.
		GregorianCalendar today = new GregorianCalendar();
		today.setTime(new Date());
		today.setTimeZone(AppContext.getTimeZone());
		return differenceInDays(toGregorianCalendar(), today);
	}

	public String getInformalName() {
		int daysFromToday = getDaysFromToday();
		if (daysFromToday == -1) {
			return AppFacade.getAppString("entity.days.yesterday");
		}
		if (daysFromToday == 0) {
			return AppFacade.getAppString("entity.days.today");
		}
		if (daysFromToday == 1) {
			return AppFacade.getAppString("entity.days.tomorrow");
		}
		// Within a week either way the weekday name is given instead of the full date.
		if (Math.abs(daysFromToday) < 7) {
			return getDayName();
		}
		return toString();
	}

	public long getMonth() {
		// Strips the year, e.g. 20180315 - 20180000 = 315, then 315 / 100 = 3.
		long monthAndDay = value - getYear() * YEAR_MULTIPLIER;
		return monthAndDay / MONTH_MULTIPLIER;
	}

	/**
	 * Will return a identifier for the week identified by this date. Contains no day
	 * information. It is constructed by the last two digits of the year followed by the
	 * two digit week number.
	 * 
	 * For example 1801 would symbolize the first week in 2018.<br>
	 * A week in December that already counts as one of the first weeks of the next year
	 * gets the next year's digits.
	 */
	public String getWeekIdentifier() {
		SimpleDateFormat shortWeekNumberFormat = new SimpleDateFormat("w", Locale.US);
		shortWeekNumberFormat.setTimeZone(AppContext.getTimeZone());
		int week =
			Integer.parseInt(shortWeekNumberFormat.format(toDate()));
		int year = (int) getYear();
		// Late December days in week 1 or 2 belong to the next year, e.g. 20181230 in week 1 gives
		// 1901.
		if (week < 3 && toGregorianCalendar().get(Calendar.MONTH) == Calendar.DECEMBER) {
			year++;
		}
		DecimalFormat decimalFormat = new DecimalFormat("00");
		return decimalFormat.format(year % 100) + decimalFormat.format(week);
	}

	public long getYear() {
		return value / YEAR_MULTIPLIER;
	}

	@Override
	public int hashCode() {
		return Objects.hash(value);
	}

	public boolean isToday() {
		return equals(GregorianDate.today());
	}

	public boolean isValid() {
		// The calendar is lenient, so an impossible date like 20180230 rolls to March 2 and the
		// comparison fails.
		Calendar calendar = toGregorianCalendar();
		long day = calendar.get(Calendar.DAY_OF_MONTH);
		long month = calendar.get(Calendar.MONTH) + 1;
		long year = calendar.get(Calendar.YEAR);

		return day == getDay() && month == getMonth() && year == getYear();
	}

	public void setDatabaseLongValue(long databaseLongValue) {
		this.value = databaseLongValue;
	}

	public void setDay(long day) {
		// Replaces only the last two digits; no range check is done, so isValid should be called
		// afterwards.
		value = value - getDay() + day;
	}

	public void setMonth(long month) {
		// Days are not adjusted, e.g. setting month 2 on 20180131 gives 20180231, which is
		// invalid.
		value = value - getMonth() * MONTH_MULTIPLIER + month * MONTH_MULTIPLIER;
	}

	public void setYear(long year) {

		value = value - getYear() * YEAR_MULTIPLIER + year * YEAR_MULTIPLIER;
	}

	private GregorianCalendar toGregorianCalendar() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(toDate());
		calendar.setTimeZone(AppContext.getTimeZone());
		return calendar;
	}

	/**
	 * The start of this date in the time zone of the app.
	 */
	public Date toDate() {
		try {
			// The value is parsed as yyyyMMdd text, so a value that does not fit that pattern does
			// not give the stored date.
			return getSimpleDateFormat().parse(String.valueOf(value));
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * When creating e.g. a java date a time zone is added.<br>
	 * In case a potential time zone like the change from winter to summer time distort this
	 * value this method can be used.
	 */
	public Date toDateUTC() {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			// UTC parsing gives midnight UTC, free of daylight saving shifts in the app zone.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
			return simpleDateFormat.parse(String.valueOf(value));
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public String toShortString() {
		java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, AppContext.getLocale());
		dateFormat.setTimeZone(AppContext.getTimeZone());
		return dateFormat.format(toDate());
	}

	@Override
	public String toString() {
		if (!AppContext.isLocaleSupported() || !AppContext.isRegionSupported() || !AppContext.isLanguageSupported()) {
			return getYear() + "-" + getMonth() + "-" + getDay();
		}
		else {
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, AppContext.getLocale());
			dateFormat.setTimeZone(AppContext.getTimeZone());
			return dateFormat.format(toDate());
		}
	}

	/**
	 * Number of days from endDate to startDate, negative if startDate lies before endDate.
	 */
	private static int differenceInDays(Calendar startDate, Calendar endDate) {
		// Clones so the year stepping below leaves the callers' calendars untouched.
		startDate = (Calendar) startDate.clone();
		endDate = (Calendar) endDate.clone();

		if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) {
			// Same year: a plain day-of-year difference, e.g. Mar 1 minus Feb 1 in 2018 is 60 - 32
			// = 28.
			return startDate.get(Calendar.DAY_OF_YEAR) - endDate.get(Calendar.DAY_OF_YEAR);
		}
		if (endDate.get(Calendar.YEAR) > startDate.get(Calendar.YEAR)) {
			// Swapping makes start the later year so the loop below only walks backwards.
			return -differenceInDays(endDate, startDate);
		}
		int diffDays = startDate.get(Calendar.DAY_OF_YEAR);
		while (startDate.get(Calendar.YEAR) > endDate.get(Calendar.YEAR)) {
			startDate.add(Calendar.YEAR, -1);
			// Adds the full length of each earlier year, counting 366 for leap years.
			diffDays += startDate.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return diffDays - endDate.get(Calendar.DAY_OF_YEAR);
	}

}
