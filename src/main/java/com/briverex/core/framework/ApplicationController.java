package com.briverex.core.framework;

import app.component.ComponentContent;
import app.component.ProgressContent;
import app.core.AppContext;

import com.briverex.core.job.BackgroundJob;

/**
 * Decides what the app shows at home and on back; apps may extend it.
 */
public class ApplicationController {

    /**
     * Every caller gets this one instance, created once when the class loads.
     */
    private static final ApplicationController applicationController = new ApplicationControllerDocumentFactory();

    public static ApplicationController getApplicationController() {
        return applicationController;
    }

    /**
     * Home is any progress screen. getHomeComponents returns one, so the content it builds counts
     * as home.
     */
    public boolean isHome(ComponentContent content) {
        return content instanceof ProgressContent;
    }

    /**
     * False: back was not handled here and goes home.
     */
    public boolean handleBack(ComponentContent content) {
        return false;
    }

    public void handleDocumentChange(long documentId) {
        AppContext.log("document changed: " + documentId);
    }

    /**
     * Null: no background job.
     */
    public BackgroundJob getBackgroundJob() {
        return null;
    }

    public ComponentContent getHomeComponents() {
        return new ProgressContent();
    }

    public void onAppLeave() {
        AppContext.log("app left");
    }
}
