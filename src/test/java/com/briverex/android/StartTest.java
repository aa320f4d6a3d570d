/*
 * Tests app launch through AppDriver. The first launch loads index.html and records the session's
 * first use, and "init" renders the home page as one wikit.insert script with its parts in a set
 * order. Also covers leaving with back and relaunching, back and low memory before init, scripts
 * held until the WebView answers the previous one, and a failing task not blocking later work.
 */
package com.briverex.android;

import android.os.Looper;
import android.webkit.ValueCallback;
import app.component.BaseComponent;
import app.component.MainPage;
import app.component.NavigationContainer;
import app.core.AppContext;
import app.core.SerialTaskRunner;
import app.home.HomeComponent;
import app.menu.AccountComponent;
import app.menu.MenuComponent;
import app.menu.ProgressComponent;
import com.briverex.core.persistency.beans.Session;
import com.briverex.core.premium.component.GoPremiumCard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initShowsHomePage() {
        AppDriver app = new AppDriver();
        assertEquals("file:///android_asset/index.html", shadowOf(app.webView).getLastLoadedUrl());
        // The session's first-use time is set at launch, before the page sends "init".
        assertNotNull(AppContext.getPersistency().findById(Session.class, AppContext.getSessionId()).firstUseTimestamp);
        String s = app.send("init", "");
        assertTrue(s, s.startsWith("wikit.insert(null, null, "));
        BaseComponent root = AppContext.getState().webView;
        // Each part is found either by its text or by the id of the descendant of that class under
        // the page root. Its position must exceed the previous one, so a missing part (-1) or one
        // out of order fails.
        int at = 0;
        for (Object part : new Object[] {MainPage.class, HomeComponent.class, MenuComponent.class, ProgressComponent.class,
                ">Terms of use<", ">Privacy statement<", ">Premium<", AccountComponent.class, NavigationContainer.class,
                GoPremiumCard.class, ">Get premium<"}) {
            int next = s.indexOf(part instanceof String ? (String) part
                    : "id='" + ((BaseComponent) root.findDescendant((Class<?>) part)).getId() + "'");
            assertTrue(part + " in order", next > at);
            at = next;
        }
    }

    @Test
    public void reopenedAppGetsWholeHomePage() {
        AppDriver first = new AppDriver();
        first.send("init", "");
        first.activity.onBackPressed();
        assertEquals("wikit.remoteInterface('inContextCallback');", first.scripts(2000));
        first.send("inContextCallback", "");
        assertTrue(first.activity.isFinishing());
        first.controller.pause().stop().destroy();
        AppDriver second = new AppDriver();
        String s = second.send("init", "");
        assertTrue(s, s.startsWith("wikit.insert(null, null, ") && s.contains(">Terms of use<") && s.contains(">Get premium<"));
        assertEquals(1, AppContext.getPersistency().list(Session.class, null).size());
    }

    @Test
    public void backAndLowMemoryBeforeInit() {
        AppDriver app = new AppDriver();
        app.activity.onLowMemory();
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
        String s = app.send("init", "");
        assertTrue(s, s.startsWith("wikit.insert(null, null, ") && s.contains(">Get premium<"));
    }

    @Test
    public void nextScriptWaitsForCallback() throws Exception {
        AppDriver app = new AppDriver();
        app.send("init", "");
        ShadowWebView web = shadowOf(app.webView);
        MainActivity.PageInterface page = (MainActivity.PageInterface) web.getJavascriptInterface("wikitNative");
        page.postMessage("home", "");
        ValueCallback<String> first = next(web, web.getLastEvaluatedJavascriptCallback());
        String script = web.getLastEvaluatedJavascript();
        page.postMessage("home", "");
        assertNull(next(web, first));
        assertEquals(script, web.getLastEvaluatedJavascript());
        first.onReceiveValue(null);
        next(web, first).onReceiveValue(null);
        assertNotEquals(script, web.getLastEvaluatedJavascript());
    }

    @Test
    public void failingScriptReleasesTheNext() {
        AppDriver app = new AppDriver();
        app.send("init", "");
        SerialTaskRunner.submit("broken", (script, onDone) -> { throw new IllegalStateException(script); });
        assertTrue(app.send("home", "").length() > 0);
    }

    @SuppressWarnings("unchecked")
    private static ValueCallback<String> next(ShadowWebView web, Object previous) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object c = web.getLastEvaluatedJavascriptCallback();
            if (c != previous) {
                return (ValueCallback<String>) c;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
