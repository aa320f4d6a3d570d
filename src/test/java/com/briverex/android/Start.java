package com.briverex.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app here (README): launches MainActivity, lets the page's "init" arrive and
 * prints the script the WebView received. Named so that it runs only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        AppDriver app = new AppDriver();
        System.out.println("WebView loaded: " + org.robolectric.Shadows.shadowOf(app.webView).getLastLoadedUrl());
        System.out.println(app.send("init", ""));
    }
}
