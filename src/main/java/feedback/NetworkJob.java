package feedback;

import app.core.AppContext;

import text.MessageFormat;

/**
 * Network activity that the user is told about.
 */
public class NetworkJob {

    private final String messageKey;

    public NetworkJob(String messageKey) {
        this.messageKey = messageKey;
    }

    /**
     * Shows the progress text of the message key.
     */
    public void execute() {
        // This only shows progress text; it starts no network call itself.
        AppContext.showProgress(new MessageFormat(messageKey).getText());
    }
}
