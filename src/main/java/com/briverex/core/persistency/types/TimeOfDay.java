/*
 * Time of day kept in one long as hours times 100 plus minutes, which is also the persisted value,
 * so 14:30 is 1430 and a new object means 00:00. The hour and minute setters replace one part and
 * keep the other.
 */
package com.briverex.core.persistency.types;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

public class TimeOfDay implements Serializable, DatabaseLongValue {
  private static final long HOUR_MULTIPLIER = 100;
  private              long value           = 0;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    TimeOfDay timeOfDay = (TimeOfDay) o;
    return value == timeOfDay.value;
  }

  @Override
  public long getDatabaseLongValue() {
    return value;
  }

  // value is stored as hours * 100 + minutes

  public long getHour() {
    return value / HOUR_MULTIPLIER;
  }

  public long getMinute() {
    return value % HOUR_MULTIPLIER;
  }

  /**
   * Uses today's date in the default time zone, with seconds and milliseconds set to zero.
   */
  public Date getTimeTodayDate() {
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTime(new Date());
    gc.set(Calendar.HOUR_OF_DAY, (int) getHour());
    gc.set(Calendar.MINUTE, (int) getMinute());
    gc.set(Calendar.SECOND, 0);
    gc.set(Calendar.MILLISECOND, 0);
    return gc.getTime();
  }

  @Override
  public int hashCode() {
    return Objects.hash(value);
  }

  @Override
  public void setDatabaseLongValue(long databaseLongValue) {
    this.value = databaseLongValue;
  }

  /**
   * Swaps the hour and keeps the minutes, e.g. 1430 with setHour(9) gives 930, and setMinute(5)
   * then gives 905.
   */
  public void setHour(long hh) {
    value = value - getHour() * HOUR_MULTIPLIER + hh * HOUR_MULTIPLIER;
  }

  public void setMinute(long mm) {
    value = value - getMinute() + mm;
  }
}
