/*
 * A 16-pixel-high empty div that separates content vertically.
 */
package layout;

import app.component.BaseComponent;

/**
 * Empty vertical space.
 */
public class Spacer extends BaseComponent {

    public Spacer() {
    }

    @Override
    protected String getOpeningTag() {
        return "<div class='wikit-spacer' style='height:16px'>";
    }
}
