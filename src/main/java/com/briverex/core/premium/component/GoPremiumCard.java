/*
 * Card prompting a premium upgrade: on attach it adds a closed lock icon, the benefits text and a
 * button whose action calls MainPage.showStartPage.
 */
package com.briverex.core.premium.component;

import app.component.MainPage;

import layout.Spacer;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.card.CardIcon;
import com.briverex.core.component.lib.misc.Icon;

import text.MessageFormat;

import button.ActionButton;

public class GoPremiumCard extends Card {

	public GoPremiumCard() {
		super("premium.button");
	}

	@Override
	public void attach() {
		// super.attach runs first, before the content children are added.
		super.attach();
		addChild(new CardIcon(Icon.LOCK_CLOSED));
		addComponent(new MessageFormat("premium.benefits"));
		addChild(new Spacer());

		addChild(new ActionButton("premium.button", () -> MainPage.showStartPage()));
	}

	@Override
	protected boolean isSecondPass() {
		return true;
	}

}
