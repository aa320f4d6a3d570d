/*
 * Loads translated UI strings from XML resources on the classpath. A static block builds the
 * default table from the notranslation file overlaid with English. It also derives the sorted list
 * of supported language codes from that table's language keys. getString loads each language's
 * table on first use, caches it, and falls back to the default table for missing keys.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import org.apache.commons.io.IOUtils;

public class Translations {
  private static final Map                       cache = new HashMap<String, Map>();
  public static List<String> supportedLanguages = new LinkedList<String>();
  private static final   Map defaultStrings;
  static {
    defaultStrings = loadStrings("notranslation");
    // English entries overwrite notranslation entries that have the same key.
    defaultStrings.putAll(loadStrings("en"));
    for (String key : (Set<String>) defaultStrings.keySet()) {
      if(key.startsWith("language.")) {
        // The code is the text after the last dot, so language.de yields de and language.zh-CN
        // yields zh-CN.
        String langCode = key.substring(key.lastIndexOf('.') + 1);
        supportedLanguages.add(langCode);
      }
    }
    Collections.sort(supportedLanguages);
    // Sorted and then made unmodifiable, so callers such as AppLanguage cannot change it.
    supportedLanguages = Collections.unmodifiableList(supportedLanguages);
  }

  public static Map parseStrings(InputStream input) {
    try {
      Map map = new HashMap();
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(input);
      doc.getDocumentElement().normalize();
      NodeList nodes = doc.getElementsByTagName("string");
      for(int i=0; i<nodes.getLength(); i++) {
        Element node = (Element) nodes.item(i);
        String name = node.getAttribute("name");
        // Newlines become spaces and runs of spaces shrink to one, so a line break followed by two
        // indent spaces ends up as a single space.
        String content = node.getTextContent().replace("\n", " ");
        while(content.contains("  "))
          content = content.replace("  ", " ");
        map.put(name, content);
      }
      return map;
    } catch(ParserConfigurationException | SAXException | IOException e) {
      throw new RuntimeException(e);
    } finally {
      // The stream is closed in every case, parse failures included.
      IOUtils.closeQuietly(input);
    }
  }

  private static Map loadStrings(String languageCode) {
    try {
      // A null code selects the base strings.xml; otherwise, for example, en selects
      // strings-en.xml.
      String path = languageCode == null ? "/core/translations/strings.xml" : "/core/translations/strings-" + languageCode + ".xml";
      URLConnection connection = Translations.class.getResource(path).openConnection();
      // Caching is turned off so each load reads the resource afresh.
      connection.setUseCaches(false);
      return parseStrings(connection.getInputStream());
    } catch(IOException e) {
      throw new RuntimeException(e);
    }
  }

  public String getString(String languageCode, String key) {
    // Unsupported codes throw rather than fall back, so callers must pass codes from
    // supportedLanguages.
    if(!supportedLanguages.contains(languageCode))
      throw new RuntimeException("not supported:" + languageCode);
    Map map = (Map) cache.get(languageCode);
    if (map == null) {
      cache.put(languageCode, loadStrings(languageCode));
      map = (Map) cache.get(languageCode);
    }
    String result = (String) map.get(key);
    // Keys missing from the language file come from the default table, and null is returned when
    // that table lacks them too.
    if (result == null)
      return (String) defaultStrings.get(key);
    return result;
  }
}
