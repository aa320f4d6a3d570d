/*
 * Lists the stored purchase history as a table of purchase time and details, or a none message
 * when the history is empty, and offers a button to refresh it. attach reads the stored purchases
 * through PurchaseHistory. fetchPurchases shows progress, starts a network job and asks AppContext
 * to restore purchases; it runs when the button is pressed, or right after attach when
 * fetchOnCreate is set.
 */
package com.briverex.core.premium.component;

import app.component.BaseComponent;

import app.core.AppContext;

import billing.PurchaseHistory;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.table.Table;
import com.briverex.core.framework.OS;
import com.briverex.core.premium.beans.Purchase;
import com.briverex.core.premium.beans.PurchaseState;

import html.LineBreak;

import text.MessageFormat;
import text.PlainSource;

import java.util.List;

import feedback.NetworkJob;

import callback.IapResultListener;

import button.ConditionalCard;

public class PurchasesCard extends Card {

	/**
	 * When true, attach starts a store fetch right after building the list; BuyPremiumCard's
	 * restore card passes true.
	 */
	private final boolean fetchOnCreate;

	public PurchasesCard() {
		// The default constructor opens the card with no automatic fetch.
		this(false);
	}

	public PurchasesCard(boolean fetchOnCreate) {
		super("premium.purchases");
		this.fetchOnCreate = fetchOnCreate;
	}

	private void fetchPurchases() {
		AppContext.showProgress("Fetching purchases...");
		new NetworkJob("networking").execute();

		// The anonymous listener adds no behavior of its own.
		AppContext.restorePurchases(new IapResultListener() {
		});
	}

	@Override
	protected void attach() {
		super.attach();

		List<Purchase> purchaseHistory = new PurchaseHistory().loadAll();

		// The table is built only for a non-empty history.
		if (purchaseHistory.size() > 0) {
			Table purchaseTable = new Table("160px", "auto");
			addChild(purchaseTable);

			purchaseTable.addHeaderCell(new MessageFormat("editLetter.letterDate"));
			purchaseTable.addHeaderCell(new MessageFormat("editResumeEducation.description"));

			for (Purchase purchase : purchaseHistory) {
				// Purchases whose sku is not in the catalog are skipped, since the product name
				// and period end both need the product.
				if (purchase.isKnownProduct()) {
					purchaseTable.addCell(new PlainSource(purchase.getPurchaseTimeString())).alignTop();

					// An empty plain cell serves as the container for the detail parts added
					// below.
					BaseComponent purchaseDetail = purchaseTable.addCell(new PlainSource(""));

					purchaseDetail.addComponent(new MessageFormat("premium.title")).setBold();
					purchaseDetail.addComponent(new PlainSource(": "));
					purchaseDetail.addComponent(purchase.getProductNameTextKey());
					purchaseDetail.addChild(new LineBreak());

					// The order id line appears only when one was recorded.
					if (purchase.orderId != null) {
						purchaseDetail.addComponent(new PlainSource("Order Id")).setBold();
						purchaseDetail.addComponent(new PlainSource(": "));
						purchaseDetail.addComponent(new PlainSource(purchase.orderId));
						purchaseDetail.addChild(new LineBreak());
					}

					PurchaseState purchaseState = purchase.getNormalizedPurchaseState();

					purchaseDetail.addComponent(new MessageFormat("premium.purchases.state")).setBold();
					purchaseDetail.addComponent(new PlainSource(": "));
					// The enum name forms the key suffix, so PENDING gives
					// premium.purchases.state.PENDING.
					BaseComponent stateTextComponent = purchaseDetail.addComponent(new MessageFormat("premium.purchases.state." + purchaseState.name()));
					// Any state other than PURCHASED is shown in red; a null state counts as
					// PURCHASED and stays uncolored.
					if (purchaseState != PurchaseState.PURCHASED) {
						stateTextComponent.setCss("color", "red");
					}
					purchaseDetail.addChild(new LineBreak());

					// Canceled purchases get no period end line.
					if (purchaseState != PurchaseState.CANCELED) {
						purchaseDetail.addComponent(new MessageFormat("entity.sprint.end")).setBold();
						purchaseDetail.addComponent(new PlainSource(": "));
						purchaseDetail.addComponent(new PlainSource(purchase.getPeriodEndString()));
					}
				}
			}
		} else {
			addComponent(new MessageFormat("premium.purchases.none"));
		}

		// On iOS the button is labeled as a restore, elsewhere as a refresh; both call
		// fetchPurchases.
		String buttonMessageKey = AppContext.getOs() == OS.IOS ? "premium.button.restore" : "networking.refresh";
		addChild(new ConditionalCard(buttonMessageKey, () -> fetchPurchases()));

		// The fetch starts after the list is built, so the stored history is shown first.
		if (fetchOnCreate) {
			fetchPurchases();
		}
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
