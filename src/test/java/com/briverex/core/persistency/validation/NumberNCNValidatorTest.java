/*
 * Checks that NumberNCNValidator takes its bounds from the annotation on the price field. Both
 * bounds are inclusive and appear in messages with two decimals. Empty input passes. Input that
 * does not parse, such as "1.234" with a third decimal, gets the format message that also names
 * the range.
 */
package com.briverex.core.persistency.validation;

import static org.junit.Assert.*;

import com.briverex.core.persistency.types.Price;
import constraints.NumberNCNConstraints;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberNCNValidatorTest {
  @NumberNCNConstraints(minValue = "0.50", maxValue = "1,000")
  Price price;

  @Test
  public void boundsInclusiveAndBadInput() throws Exception {
    // The rule is read from this test's own price field through the shared helper in
    // ValidatorsTest.
    Validator v = new NumberNCNValidator("application.RESUME",
        ValidatorsTest.rule(this, "price", NumberNCNConstraints.class), Price.class);
    for (String ok : new String[] {"0.50", "1,000.00", ""}) assertNull(ValidatorsTest.error(v, ok));
    assertEquals("Resume must not be bigger than 1,000.00.", ValidatorsTest.error(v, "1000.01"));
    assertEquals("Resume must not be smaller than 0.50.", ValidatorsTest.error(v, "0.49"));
    assertEquals("Resume must be a number from 0.50 to 1,000.00. Use \".\" as the decimal separator"
        + " and \",\" to group thousands.", ValidatorsTest.error(v, "1.234"));
  }
}
