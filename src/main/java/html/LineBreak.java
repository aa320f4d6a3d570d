/*
 * Renders a lone br tag; the empty closing tag leaves nothing after this void element.
 */
package html;

import app.component.BaseComponent;

/**
 * A line break.
 */
public class LineBreak extends BaseComponent {

    public LineBreak() {
    }

    @Override
    protected String getOpeningTag() {
        return "<br>";
    }

    @Override
    protected String getClosingTag() {
        return "";
    }
}
