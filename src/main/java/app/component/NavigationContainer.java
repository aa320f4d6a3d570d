/*
 * Shows one ComponentContent at a time. setContent clears the previous content (onDetach, then
 * detach of the children). It then gathers the new content's components, possibly headed by a rate
 * card, attaches each one in order and calls onAttach. Back handling comes through the
 * refreshChildren override: home content exits the application, and anything else goes to goBack,
 * which asks the ApplicationController and falls back to showing home.
 */
package app.component;

import com.briverex.core.component.application.card.RateAppCard;
import com.briverex.core.framework.ApplicationController;
import com.briverex.core.framework.OS;
import com.briverex.core.setting.SessionSetting;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.core.AppContext;
import app.core.AppFacade;
import settings.SettingsStore;

public class NavigationContainer extends BaseComponent {

    private ComponentContent content;

    public NavigationContainer() {
    }

    /**
     * onDetach runs before the children are detached; with no content only the children are
     * cleared.
     */
    private void clearContent() {
        if (content != null) {
            content.onDetach();
            content = null;
        }
        detachChildren();
    }

    protected String getOpeningTag() {
        return "<div class='wikit-grid wikit-opacity-effect'>";
    }

    /**
     * Overrides tree refresh to act as a back step: children are not refreshed here.
     */
    protected void refreshChildren() {
        if (content != null) {
            if (ApplicationController.getApplicationController().isHome(content)) {
                AppContext.exitApplication();
                return;
            }
        }
        goBack();
    }

    /**
     * Clears content first, so its onDetach runs and its children are detached before this
     * container unregisters itself.
     */
    public void detach() {
        clearContent();
        super.detach();
    }


    public ComponentContent getContent() {
        return content;
    }

    /**
     * Any dialog is closed first. With no content, or when the controller does not handle the back
     * step, home is shown.
     */
    public void goBack() {
        MainPage.getInstance().hideDialog();

        boolean handled;
        if (content != null) {
            handled = ApplicationController.getApplicationController().handleBack(content);
        } else {
            handled = false;
        }
        if (!handled) {
            AppFacade.showHome();
        }
    }

    /**
     * The container must be attached, since addChild requires it. A rate card, when added, is
     * first in the list, so it is attached before the content's own components.
     */
    public void setContent(ComponentContent content) {
        clearContent();
        this.content = content;
        List components = new LinkedList();

        // the rate question is only offered outside the web for this content type
        if (content instanceof ProgressContent && AppContext.getOs() != OS.WEB) {
            // Missing settings default to not eligible and rate prompt enabled, so the prompt
            // needs eligibility to be stored as true.
            boolean isEligibleForRate = new SettingsStore().getBoolean(SessionSetting.IS_ELIGIBLE_FOR_RATE_QUESTION, false);
            boolean isEnabled = new SettingsStore().getBoolean(SessionSetting.SHOW_RATE_ME, true);
            if (isEligibleForRate && isEnabled) {

                if (AppContext.getOs() == OS.ANDROID) {
                    AppContext.requestAppRating();
                } else {
                    components.add(new RateAppCard());
                }

            }
        }

        content.collectComponents(components);
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            BaseComponent component = (BaseComponent) iterator.next();
            addChild(component);
        }

        content.onAttach();
    }
}
