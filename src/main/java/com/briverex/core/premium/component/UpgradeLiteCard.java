/*
 * Explains the lite version and points to the full version in the store. attach writes three
 * messages, each naming an app, then adds a button that opens the store page of the full version
 * app. The first message names the current app, and the other two name the app returned by
 * getFullVersionApp.
 */
package com.briverex.core.premium.component;

import app.core.AppContext;
import app.core.AppFacade;

import layout.Divider;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.card.CardIcon;
import com.briverex.core.component.lib.misc.Icon;
import com.briverex.core.framework.App;

import html.HtmlBlock;
import html.LineBreak;

import text.MessageFormat;

import html.HtmlEscaper;

import button.ActionButton;

public class UpgradeLiteCard extends Card {

	public UpgradeLiteCard() {
		super("card.promote.title.ON_WEB");
	}

	/**
	 * The message text and the app name are escaped the same way, so replace finds every escaped
	 * occurrence of the name and wraps it in bold quotes. The only markup is what this method
	 * adds.
	 */
	private void addExplanation(String key, App app) {
		String fullName = AppFacade.getAppString(AppFacade.getAppKey(app));
		String text = HtmlEscaper.escape(new MessageFormat(key, fullName).getText());
		String escapedFullName = HtmlEscaper.escape(fullName);
		String html = text.replace(escapedFullName, "<b>&quot;" + escapedFullName + "&quot;</b>");
		addChild(new HtmlBlock("<div>" + html, "</div>"));
	}

	@Override
	public void attach() {
		super.attach();
		addChild(new CardIcon(Icon.LOCK_CLOSED));

		App currentApp = AppContext.getApp();
		// getFullVersionApp must return a non-null app, since addExplanation and the store button
		// use it.
		App fullVersionApp = currentApp.getFullVersionApp();

		addExplanation("card.upgrade.lite.explain.1", currentApp);
		addChild(new LineBreak());
		addExplanation("card.upgrade.lite.explain.2", fullVersionApp);
		addChild(new Divider());
		addExplanation("card.upgrade.lite.explain.3", fullVersionApp);
		addChild(new ActionButton("buttons.go.to.app.store", () -> AppContext.openStore(fullVersionApp)));
	}

	@Override
	public int getColumns() {
		return 8;
	}

	@Override
	protected boolean isSecondPass() {
		return true;
	}

}
