/*
 * Maps locale tags and language codes to the language codes the app has translations for, with en
 * as the fallback, and maps those codes back to Java locales.
 */
package app.core;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class AppLanguage implements Serializable {
  public String code;

  private AppLanguage(String code) {
    this.code = code;
  }

  public static AppLanguage fromLocale(String localeString) {
    LocaleTag locale = AppContext.parseLocale(localeString);
    String lang = locale.language;
    // Chinese is split by script or region: zh-Hans-HK, zh-SG or zh-CN give zh-CN, while
    // zh-Hant-HK or zh-TW give zh-TW. The script match ignores case because LocaleTag keeps the
    // script as given.
    if (lang.equals("zh"))
      if ("hans".equalsIgnoreCase(locale.script) || "SG".equals(locale.country) || "CN".equals(locale.country)) {
        return new AppLanguage("zh-CN");
      } else {
        return new AppLanguage("zh-TW");
      }
    // English from GB, AU or CA maps to en-GB; like the zh codes, this result skips the
    // supportedLanguages check.
    if (lang.equals("en") && ("GB".equals(locale.country) || "AU".equals(locale.country) || "CA".equals(locale.country)))
      return new AppLanguage("en-GB");
    // The legacy code in is treated as id, so in-ID becomes id when id is supported.
    if (lang.equals("in"))
      lang = "id";
    if (Translations.supportedLanguages.contains(lang))
      return new AppLanguage(lang);
    return defaultLanguage();
  }

  public static AppLanguage fromCode(String code) {
    if (Translations.supportedLanguages.contains(code)) {
      return new AppLanguage(code);
    }
    return defaultLanguage();
  }

  private static AppLanguage defaultLanguage() {
    return new AppLanguage("en");
  }

  public Locale toLocale() {
    if (code.equals("zh-CN"))
      return Locale.SIMPLIFIED_CHINESE;
    if (code.equals("zh-TW"))
      return Locale.TRADITIONAL_CHINESE;
    if (code.equals("en-GB"))
      return new Locale("en", "GB");
    // Other codes become a language-only Locale; for example, de gives the Locale for de.
    return new Locale(code);
  }
}
