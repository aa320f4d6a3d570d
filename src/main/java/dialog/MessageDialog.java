package dialog;

import app.component.MainPage;
import app.dialog.DialogComponent;

import button.ActionButton;
import text.MessageFormat;

import java.io.Serializable;

/**
 * Shows a message with a close button as soon as it is built. Closing removes the dialog and then
 * calls onClose.
 */
public class MessageDialog implements Serializable {

    private final DialogComponent dialog;

    /**
     * The dialog shows from the constructor, before a subclass's fields are set. onClose runs only
     * later, on a click.
     */
    public MessageDialog(String messageKey) {
        dialog = MainPage.getInstance().showNewDialog();
        dialog.addComponent(new MessageFormat(messageKey));
        dialog.addChild(new ActionButton("buttons.close", () -> close()));
    }

    private void close() {
        // The dialog is closed first, so it is gone even if onClose throws.
        dialog.close();
        onClose();
    }

    /**
     * Runs after the dialog is closed; nothing more happens by default.
     */
    public void onClose() {
    }
}
