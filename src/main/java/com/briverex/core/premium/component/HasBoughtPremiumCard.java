/*
 * Card confirming that premium was bought. On attach it shows an open lock, an info block with the
 * bought message, and a card that opens PurchasesCard without fetching on creation.
 */
package com.briverex.core.premium.component;

import app.component.MainPage;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.card.CardIcon;
import com.briverex.core.component.lib.misc.Icon;

import text.MessageFormat;

import info.InfoBlock;

import button.ConditionalCard;

public class HasBoughtPremiumCard extends Card {

	public HasBoughtPremiumCard() {
		super("premium.title");
	}

	@Override
	public void attach() {
		super.attach();
		addChild(new CardIcon(Icon.LOCK_OPEN));
		addChild(new InfoBlock(new MessageFormat("premium.bought")));

		addChild(new ConditionalCard("premium.purchases", () -> MainPage.showComponent(new PurchasesCard())));
	}

	@Override
	protected boolean isSecondPass() {
		return true;
	}

}
