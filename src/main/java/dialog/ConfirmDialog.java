package dialog;

import app.component.MainPage;
import app.dialog.DialogComponent;

import button.ActionButton;
import text.MessageFormat;

import java.io.Serializable;

/**
 * Asks a yes/no question as soon as it is built; the answer goes to onAnswer, then the dialog
 * closes.
 */
public abstract class ConfirmDialog implements Serializable {

    private final DialogComponent dialog;

    /**
     * The dialog opens inside this constructor, before a subclass's own fields are set. onAnswer
     * runs later, on a click.
     */
    public ConfirmDialog(String messageKey, Object... args) {
        dialog = MainPage.getInstance().showNewDialog();
        dialog.addComponent(new MessageFormat(messageKey, args));
        dialog.addChild(new ActionButton("buttons.yes", () -> answer(true)));
        dialog.addChild(new ActionButton("buttons.no", () -> answer(false)));
    }

    private void answer(boolean yes) {
        // The answer is handled before the close, so an exception in onAnswer leaves the dialog
        // open.
        onAnswer(yes);
        dialog.close();
    }

    public abstract void onAnswer(boolean yes);
}
