/*
 * Top-level component whose outer div carries the app code as a class. It also keeps a
 * synchronized first-in, first-out queue of callbacks that are run one per call.
 */
package app.component;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.core.AppContext;
import callback.Callback;

/**
 * Root component of the application; also keeps a queue of pending callbacks.
 */
public class RootComponent extends BaseComponent {

    private final List callbacks;

    public RootComponent() {
        callbacks = Collections.synchronizedList(new LinkedList());
    }

    protected String getOpeningTag() {
        return "<div class=\"wikit-ultimate-parent wikit-app-default wikit-app-" +
                AppContext.getApp().getCode() + "\">";
    }

    public void refreshChildren() {
        super.refreshChildren();
    }

    public void addCallback(Callback callback){
        callbacks.add(callback);
    }

    /**
     * Removes the oldest queued callback and runs it; an empty queue throws.
     */
    public void runNextCallback() {
        if(callbacks.size()==0) {
            throw new RuntimeException("no callback found");
        } else {
            Callback callback = (Callback) callbacks.remove(0);
            callback.call();
        }
    }

    public void attach() {
        super.attach();
    }
}
