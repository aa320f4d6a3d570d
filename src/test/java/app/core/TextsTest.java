/*
 * Checks text lookup and locale handling without a running app. Translations supports only "en",
 * returns null for unknown keys, rejects other languages and collapses whitespace when parsing
 * string XML. AppLanguage maps locale tags to the nearest supported app language, while
 * AppContext.parseLocale splits a tag into language, country and script. MessageFormat fills
 * placeholders, and a nested MessageFormat argument is formatted first.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import text.MessageFormat;

public class TextsTest {

  /**
   * Clearing the shared instance before each test keeps one test's app state from leaking into the
   * next.
   */
  @Before
  public void noApp() {
    AppContext.setInstance(null);
  }

  @Test
  public void translationsFallBackAndRejectUnsupported() {
    Translations t = new Translations();
    assertEquals(Arrays.asList("en"), Translations.supportedLanguages);
    assertEquals("Today", t.getString("en", "entity.days.today"));
    assertEquals("Resume", t.getString("en", "application.RESUME"));
    assertNull(t.getString("en", "no.such.key"));
    assertThrows(RuntimeException.class, () -> t.getString("de", "entity.days.today"));
    // The newline plus indentation inside the string value collapses to a single space, so "x\n
    // y" reads back as "x y".
    String xml = "<resources><string name='a'>x\n    y</string></resources>";
    assertEquals("x y", Translations.parseStrings(new ByteArrayInputStream(xml.getBytes())).get("a"));
  }

  @Test
  public void languageFromLocaleAndBack() {
    // The Hans script decides the result over the TW region, giving simplified rather than
    // traditional Chinese.
    assertEquals(Locale.SIMPLIFIED_CHINESE, AppLanguage.fromLocale("zh-Hans-TW").toLocale());
    assertEquals("zh-CN", AppLanguage.fromLocale("zh_SG").code);
    assertEquals(Locale.TRADITIONAL_CHINESE, AppLanguage.fromLocale("zh-HK").toLocale());
    // A Canadian English tag maps to British English, while en-US maps to plain "en".
    assertEquals(new Locale("en", "GB"), AppLanguage.fromLocale("en-CA").toLocale());
    assertEquals("en", AppLanguage.fromLocale("en-US").code);
    assertEquals(new Locale("en"), AppLanguage.fromLocale("fr-FR").toLocale());
    // The legacy code "in" falls back to "en" here, yet parseLocale turns it into "id".
    assertEquals("en", AppLanguage.fromLocale("in").code);

    LocaleTag tag = AppContext.parseLocale("zh-Hans-CN");
    assertEquals("zh/CN/Hans", tag.language + "/" + tag.country + "/" + tag.script);
    tag = AppContext.parseLocale("en_GB");
    // An absent script comes back as an empty string, not null, which is why the joined text ends
    // in "/".
    assertEquals("en/GB/", tag.language + "/" + tag.country + "/" + tag.script);
    assertEquals("GB", AppContext.parseLocale("en-GB").country);
    assertEquals("id", AppContext.parseLocale("in").language);
  }

  @Test
  public void messageFormatFillsPlainAndNestedValues() {
    // The nested format resolves to "Resume" and fills the first slot, and 5 fills the second.
    assertEquals("Resume must not be bigger than 5.",
        new MessageFormat("validation.integer.notBigger", new MessageFormat("application.RESUME"), 5).format());
    // An unknown key yields the key itself here, unlike Translations.getString, which returns
    // null.
    assertEquals("no.such.key", new MessageFormat("no.such.key", 1).getText());
  }
}
