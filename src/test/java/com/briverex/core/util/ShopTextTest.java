/*
 * Checks that ShopText builds website, store and video texts per app, type and format, and that
 * one instance builds only once. Each case builds a text through a fresh instance and asserts on
 * its start and end, which fixes headings and line breaks per format.
 */
package com.briverex.core.util;

import static org.junit.Assert.*;

import com.briverex.core.framework.App;
import com.briverex.core.util.ShopText.Format;
import com.briverex.core.util.ShopText.Type;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTextTest {

  /**
   * A new ShopText per call keeps these checks clear of the single-use rule tested last.
   */
  private static String build(App app, Type type, Format format) {
    return new ShopText(app, type, format).build();
  }

  @Test
  public void buildsPerAppTypeAndFormatOnce() {
    String web = build(App.RESUME, Type.WEBSITE, Format.HTML);
    // The message argument is the whole built text, so a failure shows what came out.
    assertTrue(web, web.startsWith("Write a good resume on your phone.<br/><br/><b>Resume</b><br/>Resume helps"));
    assertTrue(web, web.contains("* With premium you can use all features of Resume without limits<br/>"));
    assertTrue(web, web.endsWith("We hope you enjoy the app!<br/>"));

    String android = build(App.HEART_RATE, Type.APP_STORE_ANDROID, Format.TEXT);
    assertTrue(android, android.startsWith("Heart Rate helps you record"));
    assertTrue(android, android.endsWith("app!\n\nMore information: https://23apps.com/en/heart_rate"));

    String ios = build(App.QUIZ, Type.APP_STORE_IOS, Format.TEXT);
    assertTrue(ios, ios.startsWith("Quiz\nQuiz helps you learn"));
    assertTrue(ios, ios.endsWith("More information: https://23apps.com/en/quiz"));

    String youtube = build(App.CHESS, Type.YOUTUBE, Format.HTML);
    assertTrue(youtube, youtube.startsWith("<b>Chess</b><br/>Chess lets you play"));
    // In HTML the ampersand in the store query is escaped as &amp;.
    assertTrue(youtube, youtube.endsWith("app!<br/><br/>https://23apps.com/en/chess<br/>https://play.google.com/store/apps/"
        + "details?id=com.briverex.chess&amp;referrer=utm_campaign%3Dyoutube<br/>https://apps.apple.com/en/app/chess?ct=youtube<br/>"));
    // Website text has no site link; YouTube text lists links without the label.
    assertFalse(web.contains("23apps") || youtube.contains("More information"));

    ShopText once = new ShopText(App.RESUME, Type.WEBSITE, Format.TEXT);
    assertTrue(once.build().startsWith("Write a good resume on your phone.\n\nResume\n"));
    // Same instance built twice: the second build throws.
    assertEquals("can only be used once", assertThrows(RuntimeException.class, once::build).getMessage());
  }
}
