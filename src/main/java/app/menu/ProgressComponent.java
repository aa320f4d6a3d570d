package app.menu;

import app.component.BaseComponent;
import app.component.MainPage;

import loading.LoadingComponent;

import java.util.List;

import widget.ProgressIndicator;

/**
 * Visible while a loading component on the page runs its job; hidden at first.
 */
public class ProgressComponent extends BaseComponent {

    public ProgressComponent() {
    }

    @Override
    protected String getOpeningTag() {
        // Hidden from the start by an inline style; refresh toggles it.
        return "<div class='wikit-progress' style='display:none'>";
    }

    @Override
    protected void attach() {
        super.attach();
        addChild(new ProgressIndicator());
    }

    /**
     * Shows or hides this component depending on whether any loading component is running.
     */
    public void refresh() {
        // Needs the main page instance. With no loading components, the loop is skipped and this
        // hides.
        List<LoadingComponent> loading = MainPage.getInstance().findDescendants(LoadingComponent.class);
        // One running component is enough to show it.
        for (LoadingComponent component : loading) {
            if (component.isRunning()) {
                show();
                return;
            }
        }
        hide();
    }
}
