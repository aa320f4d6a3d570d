package com.briverex.android;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its user does: launches MainActivity, delivers what the page would send through
 * the JavaScript interface, and collects the scripts the WebView receives, answering each one so
 * the next may follow.
 */
public class AppDriver {

    public final ActivityController<MainActivity> controller;

    public final MainActivity activity;

    public final WebView webView;

    private ValueCallback<String> lastCallback;

    public AppDriver() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The WebView is the first child of the content view.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Drains the startup scripts so later calls return only new ones.
        scripts(300);
    }

    private ShadowWebView shadow() {
        return shadowOf(webView);
    }

    /**
     * Sends a message as the page does, and returns the scripts that came back.
     */
    public String send(String name, String json) {
        ((MainActivity.PageInterface) shadow().getJavascriptInterface("wikitNative")).postMessage(name, json);
        return scripts(2000);
    }

    public String click(String componentId) {
        // A click is one element/event pair in a "sync" message, e.g.
        // {"elements":[["c1a","click"]]}.
        return send("sync", "{\"elements\":[[\"" + componentId + "\",\"click\"]]}");
    }

    /**
     * Collects scripts until none has come for a while; waits up to firstWaitMillis for the first.
     */
    @SuppressWarnings("unchecked")
    public String scripts(long firstWaitMillis) {
        List<String> received = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + firstWaitMillis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the latest callback is visible, so a different callback object means a new
            // script.
            ValueCallback<String> callback = (ValueCallback<String>) shadow().getLastEvaluatedJavascriptCallback();
            if (callback != null && callback != lastCallback) {
                lastCallback = callback;
                received.add(shadow().getLastEvaluatedJavascript());
                // Answering releases the app's next script; without it collection would stop after
                // one.
                callback.onReceiveValue(null);
                // After each script, only 300 ms more are waited for another.
                deadline = System.currentTimeMillis() + 300;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return String.join("\n", received);
    }
}
