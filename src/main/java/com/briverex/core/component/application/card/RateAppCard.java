package com.briverex.core.component.application.card;

import app.core.AppContext;

import button.ConditionalCard;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.setting.SessionSetting;

import settings.SettingsStore;
import text.MessageFormat;

/**
 * Asks the user to rate the app. Yes opens the store page, and yes or no stop the question; later
 * only hides the card, so the question comes back.
 */
public class RateAppCard extends Card {

    public RateAppCard() {
        super("rate.title");
    }

    private void stopAsking() {
        // Stored as the text "false". The later answer does not touch this setting, so the card
        // can come back.
        new SettingsStore().put(SessionSetting.SHOW_RATE_ME, "false");
        hide();
    }

    @Override
    protected void attach() {
        super.attach();
        addComponent(new MessageFormat("rate.question"));
        addChild(new ConditionalCard("rate.yes", () -> {
            // Opens the store page of the app running now.
            AppContext.openStore(AppContext.getApp());
            stopAsking();
        }));
        addChild(new ConditionalCard("rate.later", () -> hide()));
        addChild(new ConditionalCard("rate.no", () -> stopAsking()));
    }
}
