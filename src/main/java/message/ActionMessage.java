package message;

import app.component.MainPage;
import app.dialog.DialogComponent;

import button.ActionButton;
import text.MessageFormat;

import java.io.Serializable;

/**
 * Shows a message as soon as it is built, with a button that runs onAction and one that only
 * closes; both close the message.
 */
public abstract class ActionMessage implements Serializable {

    private final DialogComponent dialog;

    public ActionMessage(String messageKey) {
        // The dialog opens inside the constructor, before any subclass field is set; onAction runs
        // only later, when OK is clicked.
        dialog = MainPage.getInstance().showNewDialog();
        dialog.addComponent(new MessageFormat(messageKey));
        dialog.addChild(new ActionButton("buttons.ok", () -> action()));
        dialog.addChild(new ActionButton("buttons.close", () -> dialog.close()));
    }

    /**
     * onAction runs before close, so if it throws, the dialog stays open.
     */
    private void action() {
        onAction();
        dialog.close();
    }

    public abstract void onAction();
}
