package com.briverex.core.firebase;

import app.core.AppContext;

import button.ActionButton;

import com.briverex.core.component.lib.card.Card;

import text.MessageFormat;

/**
 * Sign-in needs Google Play services; this card explains that and opens their store page.
 */
public class InstallGooglePlayServicesCard extends Card {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.google.android.gms";

    public InstallGooglePlayServicesCard() {
        super("googleplayservices.title");
    }

    @Override
    protected void attach() {
        super.attach();
        addComponent(new MessageFormat("googleplayservices.text"));
        addChild(new ActionButton("buttons.go.to.app.store", () -> AppContext.runScript("window.open('" + STORE_PAGE + "');")));
    }
}
