/*
 * Renders a button labelled with the message text for labelKey; the base component keeps the click
 * listener and closes the button with the tag from getClosingTag.
 */
package button;

import app.component.BaseComponent;

import event.ClickListener;
import html.HtmlEscaper;
import text.MessageFormat;

/**
 * A button labelled with the text of a message key.
 */
public class ActionButton extends BaseComponent {

    private final String labelKey;

    public ActionButton(String labelKey, ClickListener listener) {
        super(listener);
        this.labelKey = labelKey;
    }

    @Override
    protected String getOpeningTag() {
        // Escaping keeps markup inside a translated text from turning into HTML.
        return "<button type='button' class='btn btn-primary wikit-action-button'>"
                + HtmlEscaper.escapeHtml(new MessageFormat(labelKey).getText());
    }

    @Override
    protected String getClosingTag() {
        return "</button>";
    }
}
