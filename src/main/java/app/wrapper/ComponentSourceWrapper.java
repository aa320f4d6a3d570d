/*
 * Renders a ComponentSource's text, HTML-escaped, inside a span.
 */
package app.wrapper;

import app.component.BaseComponent;

import html.HtmlEscaper;
import text.ComponentSource;

/**
 * Shows the text of a source, escaped.
 */
public class ComponentSourceWrapper extends BaseComponent {

    private final ComponentSource source;

    public ComponentSourceWrapper(ComponentSource source) {
        this.source = source;
    }

    @Override
    protected String getOpeningTag() {
        // The text is read and escaped each time the tag is built, so markup characters show as
        // literal text.
        return "<span>" + HtmlEscaper.escapeHtml(source.getText());
    }

    @Override
    protected String getClosingTag() {
        return "</span>";
    }
}
