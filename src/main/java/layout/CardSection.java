package layout;

import app.component.BaseComponent;

/**
 * Holds the action rows (ConditionalCards) of a card, below its bodies.
 */
public class CardSection extends BaseComponent {

    public CardSection() {
    }

    @Override
    protected String getOpeningTag() {
        // The top border separates the action rows from the card bodies above.
        return "<div class='wikit-card-section' style='border-top:1px solid rgba(0,0,0,.1)'>";
    }
}
