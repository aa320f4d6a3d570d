/*
 * Tests LongValidator and StringValidator against the annotation rules declared on this class's
 * fields, with no app context. The package-level helpers rule and error are shared with the other
 * validator test.
 */
package com.briverex.core.persistency.validation;

import static org.junit.Assert.*;

import app.core.AppContext;
import constraints.LongConstraints;
import constraints.StringConstraints;
import java.lang.annotation.Annotation;
import org.junit.Before;
import org.junit.Test;

public class ValidatorsTest {
  @LongConstraints(min = 1, max = 10)
  long count;
  @StringConstraints(minLength = 2, maxLength = 3, invalidCharacters = "<", allowedCharacters = "ab<😀")
  String name;

  @Before
  public void noApp() {
    AppContext.setInstance(null);
  }

  /**
   * Looks the field up with getDeclaredField, so it must be declared on the test object's own
   * class and not inherited.
   */
  static <A extends Annotation> A rule(Object test, String field, Class<A> type) throws Exception {
    return test.getClass().getDeclaredField(field).getAnnotation(type);
  }

  /**
   * Returns null when the input passes, otherwise the text of the message key carried by the
   * exception.
   */
  static String error(Validator v, String input) {
    try {
      v.validate(input);
      return null;
    } catch (Validator.InvalidValueException e) {
      return e.getTextKey().getText();
    }
  }

  @Test
  public void longBoundsInclusive() throws Exception {
    Validator v = new LongValidator("application.RESUME", rule(this, "count", LongConstraints.class));
    for (String ok : new String[] {"1", "10", "", null}) assertNull(error(v, ok));
    assertEquals("Resume must not be bigger than 10.", error(v, "11"));
    assertEquals("Resume must not be smaller than 1.", error(v, "0"));
    assertEquals("Resume must be a whole number.", error(v, "1.5"));
  }

  @Test
  public void stringRules() throws Exception {
    Validator v = new StringValidator("entity.name", rule(this, "name", StringConstraints.class));
    // "😀😀😀" is six UTF-16 chars yet passes a maximum of three, so characters are counted as code
    // points.
    for (String ok : new String[] {"ab", "😀😀😀", null}) assertNull(error(v, ok));
    assertEquals("entity.name can have at most 3 characters.", error(v, "abab"));
    assertEquals("entity.name needs at least 2 characters.", error(v, "a"));
    String bad = "entity.name contains characters that are not allowed.";
    // "<" is rejected because it is listed as invalid, even though it is also allowed. "ac" fails
    // because c is not among the allowed characters.
    assertEquals(bad, error(v, "a<"));
    assertEquals(bad, error(v, "ac"));
  }
}
