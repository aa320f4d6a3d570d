package app.menu;

import app.component.BaseComponent;
import app.component.MainPage;

import button.ConditionalCard;

/**
 * The public navigation: terms, privacy statement and premium; also holds the progress display.
 */
public class MenuComponent extends BaseComponent {

    public MenuComponent() {
    }

    @Override
    protected String getOpeningTag() {
        return "<div class='wikit-menu'>";
    }

    @Override
    protected void attach() {
        super.attach();
        // Children are made anew on each attach; the progress display comes before the entries.
        addChild(new ProgressComponent());
        addChild(new ConditionalCard("terms.title", () -> MainPage.openTerms()));
        addChild(new ConditionalCard("privacy.title", () -> MainPage.openPrivacyStatement()));
        addChild(new ConditionalCard("premium.title", () -> MainPage.showStartPage()));
    }

    /**
     * Shows the entries and scrolls them into view.
     */
    public void open() {
        // The menu is shown first so there is a visible element to scroll to.
        show();
        scrollIntoView();
    }
}
