package com.briverex.core.framework;

import app.component.BaseComponent;
import app.core.Translations;

import com.briverex.core.component.lib.misc.Icon;

import html.HtmlBlock;

/**
 * The apps built from this code. The order of the constants is stored (as ordinal), so new apps go
 * at the end.
 */
public enum App {

    INTRO(Icon.APPS, false, "intro"),
    RESUME(Icon.ASSIGNMENT, false, "resume"),
    RESUME_LITE(Icon.ASSIGNMENT, false, "resume.lite"),
    RESUME_USA(Icon.ASSIGNMENT, false, "resume.usa"),
    HEART_RATE(Icon.CHART, false, "heartrate"),
    QUIZ(Icon.HELP, true, "quiz"),
    /**
     * Append new apps here only; reordering or removing constants changes the meaning of stored
     * ordinals.
     */
    CHESS(Icon.IDEA, false, "chess");

    private final Icon icon;

    private final boolean firebaseAuth;

    /**
     * Appended to "com.briverex.", for example RESUME_LITE gives com.briverex.resume.lite.
     */
    private final String packageSuffix;

    App(Icon icon, boolean firebaseAuth, String packageSuffix) {
        this.icon = icon;
        this.firebaseAuth = firebaseAuth;
        this.packageSuffix = packageSuffix;
    }

    /**
     * The constant name; texts are keyed with it, for example "application.RESUME".
     */
    public String getCode() {
        return name();
    }

    public boolean hasFirebaseAuth() {
        return firebaseAuth;
    }

    public boolean supports(String languageCode) {
        // The result is the same for every constant.
        return Translations.supportedLanguages.contains(languageCode);
    }

    /**
     * A new component on each call, since a component can be attached only once.
     */
    public BaseComponent getIcon() {
        // The icon code and the closing </i> are passed as the start and end of the block.
        return new HtmlBlock("<i class=\"material-icons wikit-app-icon\">" + icon.getCode(), "</i>");
    }

    public boolean isLite() {
        return this == RESUME_LITE;
    }

    public App getFullVersionApp() {
        // Only RESUME_LITE has a full version; every other app returns itself.
        return isLite() ? RESUME : this;
    }

    public String getPackageName() {
        return "com.briverex." + packageSuffix;
    }

    public String getGooglePlayLink(String campaign) {
        // %3D is an encoded '=', so the store receives the referrer utm_campaign=campaign.
        return "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_campaign%3D" + campaign;
    }

    public String getAppleAppStoreLink(String language, String campaign) {
        // The path uses the package suffix, not the full package name.
        return "https://apps.apple.com/" + language + "/app/" + packageSuffix + "?ct=" + campaign;
    }

    /**
     * Null: no promotion video.
     */
    public String getYouTubeVideoLinkPromo() {
        return null;
    }

    /**
     * Null: no instructions video.
     */
    public String getYouTubeVideoLinkInstructions() {
        return null;
    }
}
