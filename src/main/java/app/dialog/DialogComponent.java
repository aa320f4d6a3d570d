package app.dialog;

import app.component.BaseComponent;

/**
 * The box a dialog is shown in; MainPage.showNewDialog places it in the HomeComponent.
 */
public class DialogComponent extends BaseComponent {

    public DialogComponent() {
    }

    @Override
    protected String getOpeningTag() {
        // The Bootstrap panel classes give the dialog its frame.
        return "<div class='wikit-dialog panel panel-default panel-body'>";
    }

    /**
     * Removes the dialog from the page.
     */
    public void close() {
        // Detaching takes the dialog off the page.
        detach();
    }
}
