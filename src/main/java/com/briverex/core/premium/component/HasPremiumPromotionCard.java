/*
 * Card for an accepted promotion code: on attach it adds an open lock icon and the text for the
 * promotion-code accepted key.
 */
package com.briverex.core.premium.component;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.card.CardIcon;
import com.briverex.core.component.lib.misc.Icon;

import text.MessageFormat;

public class HasPremiumPromotionCard extends Card {

	public HasPremiumPromotionCard() {
		super("premium.title");
	}

	@Override
	public void attach() {
		super.attach();
		addChild(new CardIcon(Icon.LOCK_OPEN));
		addComponent(new MessageFormat("entity.promotioncode.accepted"));
	}

	@Override
	protected boolean isSecondPass() {
		return true;
	}

}
