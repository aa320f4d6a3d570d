package layout;

import app.component.BaseComponent;

/**
 * Holds the icons of a card header; children are added directly.
 */
public class HeaderContent extends BaseComponent {

    public HeaderContent() {
    }

    @Override
    protected String getOpeningTag() {
        return "<span class='wikit-card-header-content' style='float:right'>";
    }

    @Override
    protected String getClosingTag() {
        return "</span>";
    }
}
