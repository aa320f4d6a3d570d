/*
 * Renders its text as an info alert div.
 */
package info;

import app.component.BaseComponent;

import html.HtmlEscaper;
import text.ComponentSource;

/**
 * A highlighted block of information text.
 */
public class InfoBlock extends BaseComponent {

    private final ComponentSource text;

    public InfoBlock(ComponentSource text) {
        this.text = text;
    }

    @Override
    protected String getOpeningTag() {
        // The text is read when the tag renders and is HTML-escaped, so markup in it shows as
        // literal characters.
        return "<div class='wikit-info-block alert alert-info'>" + HtmlEscaper.escapeHtml(text.getText());
    }
}
