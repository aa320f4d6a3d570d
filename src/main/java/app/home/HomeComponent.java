package app.home;

import app.component.BaseComponent;
import app.dialog.DialogComponent;
import app.menu.MenuComponent;

/**
 * Top of the main page: the menu, followed by the dialog that is open, if any.
 */
public class HomeComponent extends BaseComponent {

    /**
     * The same menu instance is kept for the life of this component.
     */
    private final MenuComponent menu = new MenuComponent();

    public HomeComponent() {
    }

    @Override
    protected String getOpeningTag() {
        return "<div class='wikit-home'>";
    }

    @Override
    protected void attach() {
        super.attach();
        // Added after super.attach, so the menu is the first child and dialogs follow it.
        addChild(menu);
    }

    public MenuComponent getMenu() {
        return menu;
    }

    /**
     * Places the dialog after the menu and brings it into view.
     */
    public void showDialog(DialogComponent dialog) {
        addChild(dialog);
        dialog.scrollIntoView();
    }
}
