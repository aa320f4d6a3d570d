/*
 * Holds a locale's language, country and script, storing language lower-cased, country upper-cased
 * and null parts as empty strings.
 */
package app.core;

import java.util.Locale;

public class LocaleTag {
  public String language;
  public String country;
  public String script;

  public LocaleTag(String language, String country, String script) {
    this.language = language == null ? "" : language.toLowerCase(Locale.US);
    this.country = country == null ? "" : country.toUpperCase(Locale.US);
    this.script = script == null ? "" : script;
  }
}
