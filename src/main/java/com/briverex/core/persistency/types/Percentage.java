package com.briverex.core.persistency.types;

public class Percentage extends NumberNCN {

  /**
   * @param value is the "%"
   */
  public static Percentage of(double value) {
    // Stores the percentage with two decimals, rounded; e.g. of(12.5) stores 1250.
    Percentage result = new Percentage();
    result.setDatabaseLongValue(Math.round(value * 100.0));
    return result;
  }

  /**
   * @param value is a fraction
   */
  public static Percentage ofFraction(double value) {
    // fraction * 100 : %
    // % * 10^2 : DigitsAfterComma
    Percentage result = new Percentage();
    // Fraction to scaled value; e.g. 0.125 gives 1250, meaning 12.5%.
    result.setDatabaseLongValue(Math.round(value * 10000.0));
    return result;
  }

  public Percentage() {
  }

  public Percentage(String s) {
    super(s);
  }

  @Override
  public boolean alwaysShowDigitsAfterComma() {
    return false;
  }

  public NumberNCN calculatePercentageOf(NumberNCN amount) {
    // Divides by 100 at this percentage's scale of 2, then multiplies at the scale of amount.
    return amount.multiplyBy(divideBy(new NaturalNumber(100L)));
  }

  public double doubleValue() {
    return getDatabaseLongValue() / 100.0;
  }

  public double getFraction() {
    return doubleValue() / 100;
  }

  @Override
  public int getNumberOfDigitsAfterComma() {
    return 2;
  }

  @Override
  public int getNumberOfDigitsBeforeComma() {
    return 3;
  }

  @Override
  public String postfix() {
    return "%";
  }

  @Override
  public String prefix() {
    return null;
  }

}
