/*
 * Hosts the page in a WebView and links it to the app core: calls from JavaScript go through
 * PageInterface to AppFacade.handleMessage, and the core runs scripts on the page through the
 * evaluator given to AppFacade.init. The static current field is how other classes reach the live
 * activity; it is set on create and cleared on destroy only if no newer instance replaced it.
 * Activity results, permission answers and saved state go to every helper, and results go to the
 * app context as well.
 */
package com.briverex.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.core.AppContext;
import app.core.AppFacade;

import com.briverex.android.helper.AndroidHelper;

/**
 * The one screen: a WebView with the client page, which the app core drives through AppFacade.
 */
public class MainActivity extends Activity {

    /**
     * volatile, because the helpers and the app context read it from other threads.
     */
    private static volatile MainActivity current;

    private WebView webView;

    /**
     * The main activity alive now, or null when there is none.
     */
    public static MainActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // A saved state while the core is not running means the process was restarted; the helpers
        // get back what they saved.
        if (savedInstanceState != null && !AppFacade.isAppInitialized()) {
            for (AndroidHelper helper : MainApplication.getMainApplication().getHelpers()) {
                helper.onCreateMainActivityAppNotRunning(this, savedInstanceState);
            }
        }
        webView = new WebView(this);
        // Without JavaScript the page could neither run nor call the interface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), "wikitNative");
        setContentView(webView);
        // A new page starts empty, so the component tree of an earlier page is dropped.
        AppContext.setState(null);
        // evaluateJavascript has to run on the UI thread; onDone is called once the script's value
        // comes back.
        AppFacade.init((script, onDone) -> runOnUiThread(() -> webView.evaluateJavascript(script, value -> onDone.call())));
        // reset runs after init, so the core has a way to reach the new page before it starts
        // over.
        AppFacade.reset();
        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainApplication application = MainApplication.getMainApplication();
        for (AndroidHelper helper : application.getHelpers()) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
        // The app context comes after the helpers and receives this activity, so it can tell a
        // recreated activity from the one that asked.
        application.getAppContext().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (AndroidHelper helper : MainApplication.getMainApplication().getHelpers()) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (AndroidHelper helper : MainApplication.getMainApplication().getHelpers()) {
            helper.onSaveInstanceState(outState);
        }
    }

    /**
     * Back is handled by the page's components once the page has started.
     */
    @Override
    public void onBackPressed() {
        if (AppFacade.isAppInitialized()) {
            // Back is passed to the core instead of closing the activity.
            AppFacade.refreshWeb();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppFacade.onAppLeave();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (AppFacade.isAppInitialized()) {
            AppFacade.onOutOfMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL counts as out of memory; lower levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && AppFacade.isAppInitialized()) {
            AppFacade.onOutOfMemory();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have taken over.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * What the page calls as window.wikitNative.
     */
    public static class PageInterface {

        /**
         * Only methods with this annotation are visible to the page; the WebView calls them on a
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void postMessage(String name, String json) {
            AppFacade.handleMessage(name, json);
        }
    }
}
