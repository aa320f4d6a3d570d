package app.core;

import callback.Callback;

/**
 * Runs scripts in the client. evaluate must call onDone exactly once, when the script has run;
 * SerialTaskRunner sends the next script only then.
 */
public interface WebBridge {

    /**
     * onDone must follow failures too, or no later script is ever sent.
     */
    void evaluate(String script, Callback onDone);
}
