/*
 * A grid container whose child, the site information card, is added when the component attaches,
 * after the base class's attach has run.
 */
package web;

import app.component.BaseComponent;

import com.briverex.core.component.application.WebSiteInfoCard;

/**
 * Start of a web session: the site information.
 */
public class WebStartComponent extends BaseComponent {

    public WebStartComponent() {
    }

    @Override
    protected String getOpeningTag() {
        return "<div class='wikit-grid'>";
    }

    @Override
    protected void attach() {
        super.attach();
        addChild(new WebSiteInfoCard());
    }
}
