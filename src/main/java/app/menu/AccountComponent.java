package app.menu;

import app.component.BaseComponent;

/**
 * Place of the account (sign-in) display on the main page.
 */
public class AccountComponent extends BaseComponent {

    public AccountComponent() {
    }

    @Override
    protected String getOpeningTag() {
        return "<div class='wikit-account'>";
    }
}
