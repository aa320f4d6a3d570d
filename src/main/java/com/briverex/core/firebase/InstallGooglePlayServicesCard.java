package com.briverex.core.firebase;

import com.briverex.core.component.lib.card.Card;

import text.MessageFormat;

/**
 * Sign-in needs Google Play services; this card asks the user to install them from the store.
 */
public class InstallGooglePlayServicesCard extends Card {

    public InstallGooglePlayServicesCard() {
        super("googleplayservices.title");
    }

    @Override
    protected void attach() {
        super.attach();
        // Only text is added here; this card adds no button to the store.
        addComponent(new MessageFormat("googleplayservices.text"));
    }
}
