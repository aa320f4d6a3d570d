package com.briverex.core.component.application.card;

import app.core.AppContext;

import button.ActionButton;

import com.briverex.core.component.lib.card.Card;

import text.MessageFormat;

/**
 * Tells the user that this version of the app is too old, with a button to its store page.
 */
public class UpdateAppCard extends Card {

    public UpdateAppCard() {
        super("update.title");
    }

    @Override
    protected void attach() {
        super.attach();
        addComponent(new MessageFormat("update.text"));
        // The button leads to the store page of the running app, taken from AppContext when it is
        // clicked.
        addChild(new ActionButton("buttons.go.to.app.store", () -> AppContext.openStore(AppContext.getApp())));
    }
}
