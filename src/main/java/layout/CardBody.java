package layout;

import app.component.BaseComponent;

/**
 * Content area of a card; padded adds inner space, separated draws a line above it.
 */
public class CardBody extends BaseComponent {

    private final boolean padded;

    private final boolean separated;

    public CardBody(boolean padded, boolean separated) {
        this.padded = padded;
        this.separated = separated;
    }

    @Override
    protected String getOpeningTag() {
        StringBuilder style = new StringBuilder();
        if (padded) {
            style.append("padding:16px;");
        }
        if (separated) {
            style.append("border-top:1px solid rgba(0,0,0,.1);");
        }
        // With neither flag set, the style attribute is empty.
        return "<div class='wikit-card-body' style='" + style + "'>";
    }
}
