/*
 * Parses formatted text into number types that hold scaled long values, inside a running app.
 * Price "1,234.5" becomes 123450 because it has two decimals. The comma is read as a decimal mark
 * when two digits follow it ("1,25" → 125) and as a thousands separator when three follow it
 * ("1,250" → 125000).
 */
package com.briverex.core.persistency.types;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberNCNInAppTest {

  @Test
  public void parsesWithSeparatorsAndDigitLimits() {
    assertEquals(123450, new Price("1,234.5").getValue());
    assertEquals(125, new Price("1,25").getValue());
    assertEquals(125000, new Price("1,250").getValue());
    assertEquals("1,234.50", new Price("1234.5").toString());
    assertEquals(-350, new Percentage("-3.5 %").getValue());
    assertEquals(1234550, new InvoiceLineNumber("012345.50").getValue());
    assertEquals(2, new NaturalNumber("2.0").getValue());
    // Blank input parses to zero instead of failing.
    assertEquals(0, new Price(" ").getValue());
    // A third decimal digit or a stray character is rejected rather than rounded or skipped.
    assertThrows(IllegalArgumentException.class, () -> new Price("12.345"));
    assertThrows(IllegalArgumentException.class, () -> new Price("1x"));
    assertThrows(IllegalArgumentException.class, () -> new InvoiceLineNumber("123456"));
    assertThrows(IllegalArgumentException.class, () -> new Percentage("1000"));
  }
}
