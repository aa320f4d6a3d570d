/*
 * Horizontal rule component; hr is a void element, so its closing tag is empty.
 */
package layout;

import app.component.BaseComponent;

/**
 * A horizontal rule.
 */
public class Divider extends BaseComponent {

    public Divider() {
    }

    @Override
    protected String getOpeningTag() {
        return "<hr class='wikit-divider'>";
    }

    @Override
    protected String getClosingTag() {
        return "";
    }
}
