package dialog;

import app.component.MainPage;
import app.dialog.DialogComponent;

import button.ActionButton;
import com.briverex.core.component.lib.misc.Icon;
import html.HtmlBlock;
import text.MessageFormat;

import java.io.Serializable;

/**
 * Shows an error message with a close button as soon as it is built.
 */
public class ErrorDialog implements Serializable {

    public ErrorDialog(String messageKey) {
        DialogComponent dialog = MainPage.getInstance().showNewDialog();
        // This markup is not escaped. Only the fixed icon html goes into it; the message is added
        // separately through MessageFormat.
        dialog.addChild(new HtmlBlock("<span class='wikit-dialog-error' style='color:red'>" + Icon.ERROR.getHtml() + " ", "</span>"));
        dialog.addComponent(new MessageFormat(messageKey));
        // Closing only removes the dialog and notifies nothing else.
        dialog.addChild(new ActionButton("buttons.close", () -> dialog.close()));
    }
}
