package widget;

import app.component.BaseComponent;

/**
 * A running progress bar for work whose length is unknown.
 */
public class ProgressIndicator extends BaseComponent {

    public ProgressIndicator() {
    }

    @Override
    protected String getOpeningTag() {
        // The bar is always full width; the striped, active classes animate it because the amount
        // done is unknown.
        return "<div class='progress wikit-progress-indicator'>"
                + "<div class='progress-bar progress-bar-striped active' style='width:100%'></div>";
    }
}
