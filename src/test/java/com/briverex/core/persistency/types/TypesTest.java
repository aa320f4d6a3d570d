/*
 * Tests the date, date-time, time-of-day, color and number types with no app context. The default
 * locale is pinned to US and the default zone to New York so that names, week numbers and UTC
 * conversion give fixed results.
 */
package com.briverex.core.persistency.types;

import static org.junit.Assert.*;

import app.core.AppContext;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TypesTest {
  /**
   * The original defaults are captured at construction so restore can put them back.
   * Locale.setDefault and TimeZone.setDefault change state for the whole JVM and would leak into
   * later tests.
   */
  private final Locale locale = Locale.getDefault();
  private final TimeZone zone = TimeZone.getDefault();

  @Before
  public void noApp() {
    // Without an app context, text parsing behaves differently from the in-app test:
    // Price("12.34") gives 0 here.
    AppContext.setInstance(null);
    Locale.setDefault(Locale.US);
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
  }

  @After
  public void restore() {
    Locale.setDefault(locale);
    TimeZone.setDefault(zone);
  }

  /**
   * Dates are stored as yyyymmdd longs, for example 20180131.
   */
  private static long d(GregorianDate date) {
    return date.getDatabaseLongValue();
  }

  @Test
  public void gregorianDateRules() {
    GregorianDate date = new GregorianDate(20180131);
    assertEquals(2018, date.getYear());
    assertEquals(1, date.getMonth());
    assertEquals(31, date.getDay());
    // Adding a month clamps the day to the target month's length. 31 January becomes 28 February
    // 2018, but 29 February in the leap year 2020.
    assertEquals(20180228, d(date.addMonths(1)));
    assertEquals(20200229, d(new GregorianDate(20200131).addMonths(1)));
    assertEquals(20210228, d(new GregorianDate(20200229).addYears(1)));
    assertEquals(20190101, d(new GregorianDate(20181231).addDays(1)));
    assertEquals(20181227, d(new GregorianDate(20190103).addWeeks(-1)));
    // differenceInDays(first, second) is first minus second. From 1 March 2019 to 1 March 2021 is
    // 365 + 366 (2020 is a leap year) = 731.
    assertEquals(731, GregorianDate.differenceInDays(new GregorianDate(20210301), new GregorianDate(20190301)));
    assertEquals(-1, GregorianDate.differenceInDays(new GregorianDate(20181231), new GregorianDate(20190101)));
    assertEquals(DayOfWeek.SUNDAY, new GregorianDate(20181230).getDayOfWeek());
    assertEquals("Sunday", new GregorianDate(20181230).getDayName());
    // The identifier is a two-digit year plus a two-digit week. Sunday 30 December 2018 falls in
    // week 01 of 2019, while Saturday 29 December is week 52 of 2018.
    assertEquals("1901", new GregorianDate(20181230).getWeekIdentifier());
    assertEquals("1852", new GregorianDate(20181229).getWeekIdentifier());
    assertTrue(new GregorianDate(20200229).isValid());
    assertFalse(new GregorianDate(20190229).isValid());
    assertFalse(new GregorianDate(20181301).isValid());
    // setMonth does not check the result. The day stays 31, so the date becomes 31 February and
    // isValid reports it.
    date.setMonth(2);
    assertFalse(date.isValid());
    assertEquals("December 31, 2018", new GregorianDate(20181231).toString());
  }

  @Test
  public void informalNamesCountFromToday() {
    GregorianDate today = GregorianDate.today();
    assertEquals("Today", today.getInformalName());
    assertEquals("Yesterday", GregorianDate.yesterday().getInformalName());
    assertEquals("Tomorrow", today.addDays(1).getInformalName());
    // Three days back gives the weekday name, and a week ahead falls back to the full date text.
    assertEquals(today.addDays(-3).getDayName(), today.addDays(-3).getInformalName());
    assertEquals(today.addDays(7).toString(), today.addDays(7).getInformalName());
  }

  @Test
  public void dateTimeStoredInUtcWithZoneAwareParts() {
    // Date-times are stored in UTC as yyyymmddhhmm, so timestamp 0 is 197001010000.
    assertEquals(197001010000L, GregorianDateTime.fromTimestamp(0L).getDatabaseLongValue());
    GregorianDateTime t = new GregorianDateTime();
    // 23:30 local time in New York on 31 December 2018 is UTC−5, so it is stored as 04:30 on 1
    // January 2019. The zone-aware getters still report the local 2018 values.
    t.setTimeZoneAwareDateTime(2018, 12, 31, 23, 30);
    assertEquals(201901010430L, t.getDatabaseLongValue());
    assertEquals("2019-01-01 04:30", t.toString());
    assertEquals(201812312330L, t.getTimeZoneAwareLongValue());
    assertEquals(23, t.getTimeZoneAwareHour());
    assertEquals(new GregorianDate(20181231), t.getGregorianDate());
    assertEquals(201901010500L, t.addMinutes(30).getDatabaseLongValue());
    // From 1 January, 31 + 28 = 59 days reach 1 March 2019.
    assertEquals(201903010430L, t.addDays(59).getDatabaseLongValue());
  }

  @Test
  public void timeOfDayAndColor() {
    TimeOfDay time = new TimeOfDay();
    time.setHour(14);
    time.setMinute(5);
    time.setHour(9);
    // Stored as hour × 100 + minute = 9 × 100 + 5 = 905. Setting the hour again keeps the minute.
    assertEquals(905, time.getDatabaseLongValue());
    Calendar c = Calendar.getInstance();
    c.setTime(time.getTimeTodayDate());
    assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
    assertEquals(5, c.get(Calendar.MINUTE));
    assertEquals(0, c.get(Calendar.SECOND));

    assertEquals("ff8000", new Color(255, 128, 0).getHexString());
    Color blue = new Color("0000ff");
    assertEquals("0000ff", blue.getHexString());
    assertEquals(255, blue.getBlue());
    Color c2 = new Color(50.0, 0.0, 100.0);
    // 50 % of 255 is 127.5, stored as 127 (0x7f). Converting back gives 127 / 255 ≈ 49.8 % red.
    assertEquals(new Color(0x7f00ff), c2);
    assertEquals(100.0, c2.getPercentageBlue(), 1e-9);
    assertEquals(49.8, c2.getPercentageRed(), 0.01);
  }

  @Test
  public void numbersWithoutAppFormatAndRound() {
    assertEquals(0, new Price("12.34").getValue());
    assertEquals("1,234,567.89", new Price(123456789L).toString());
    // Prices are held in hundredths: 5 prints as 0.05 and 123456789 as 1,234,567.89.
    assertEquals("0.05", new Price(5).toString());
    assertEquals("-1.50", new Price(100).subtract(new Price(250)).toString());
    assertEquals("0.30", new Price(10).add(new Price(20)).toString());
    assertEquals("3.33", new Price(1000).divideBy(new Price(300)).toString());
    assertEquals(1, new Price(1).divideBy(new Price(200)).getValue());
    // 15 % of 19.99 is 2.9985, which rounds to 3.00.
    assertEquals("3.00", Percentage.of(15).calculatePercentageOf(new Price(1999)).toString());
    assertEquals(new BigDecimal("19.99"), new Price(1999).toBigDecimal());
    assertEquals(2000, Price.fromDouble(19.999).getValue());
    assertEquals("12.5%", Percentage.ofFraction(0.125).toString());
    assertEquals("12%", Percentage.of(12).toString());
    // Percentages are held in hundredths of a percent: of(0.29) and ofFraction(0.0029) both mean
    // 0.29 % and store 29.
    assertEquals(29, Percentage.of(0.29).getValue());
    assertEquals(29, Percentage.ofFraction(0.0029).getValue());
    InvoiceLineNumber line = new InvoiceLineNumber();
    line.setValue(150);
    // A value of 150 prints as 1.5, dropping the trailing zero that a Price would print.
    assertEquals("1.5", line.toString());
    assertEquals("1,000", new NaturalNumber(1000).toString());
    assertEquals("€", CurrencySymbol.EURO.getSymbol());
  }
}
