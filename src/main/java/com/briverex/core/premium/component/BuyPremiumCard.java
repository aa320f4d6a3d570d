/*
 * Offers premium products for purchase. computeResult fetches the store products for the current
 * app, and onResult builds a table of the available ones with their prices. Choosing a product
 * records its sku and reveals the purchase button, which starts the store purchase for that sku
 * and shows a failure dialog through its callback.
 */
package com.briverex.core.premium.component;

import app.component.BaseComponent;
import app.component.MainPage;

import app.core.AppContext;
import app.core.AppFacade;

import billing.ProductCatalog;
import billing.StoreProduct;

import com.briverex.core.component.lib.card.CardIcon;
import com.briverex.core.component.lib.job.CardWithNetworkJob;
import com.briverex.core.component.lib.misc.Icon;
import com.briverex.core.component.lib.table.Table;
import com.briverex.core.framework.OS;

import html.HtmlBlock;

import selection.SelectableItem;

import text.MessageFormat;
import text.PlainSource;

import java.util.List;

import dialog.MessageDialog;

import button.ActionButton;
import button.ConditionalCard;

import layout.Spacer;

import selection.PremiumOffer;

public class BuyPremiumCard extends CardWithNetworkJob<List<StoreProduct>> implements PremiumOffer {

	private final ActionButton premiumButton;
	/**
	 * Null until a product is chosen; the purchase button is added only when selectSku sets it.
	 */
	private String selectedSku = null;

	public BuyPremiumCard() {
		super("premium.button");
		this.premiumButton = new ActionButton("premium.button", () -> startPurchase());
	}

	private void selectSku(String sku) {
		selectedSku = sku;
		// The isAttached check stops repeated selections from adding the button twice.
		if (!premiumButton.isAttached()) {
			addChild(premiumButton);
		}
	}

	private void startPurchase() {
		// The failure callback builds the dialog inside AppFacade.runInContext.
		AppContext.purchase(selectedSku, () -> AppFacade.runInContext(() -> new MessageDialog("application.payment.failed")));
	}

	@Override
	protected List<StoreProduct> computeResult() {
		return new ProductCatalog().listFor(AppContext.getApp());
	}

	@Override
	protected void onResult(List<StoreProduct> products) {
		addChild(new CardIcon(Icon.LOCK_CLOSED));
		addComponent(new MessageFormat("premium.benefits"));

		addChild(new Spacer());

		Table productsTable = new Table("auto", "120px");
		addChild(productsTable);

		productsTable.addHeaderCell(new MessageFormat("premium.duration"));
		productsTable.addHeaderCell(new MessageFormat("premium.price"));

		// With exactly one product, its name is plain text and it is selected after the loop; with
		// several, each row gets a selectable item that calls selectSku.
		boolean exactlyOneProduct = products.size() == 1;

		for (StoreProduct product : products) {
			// Unavailable products get no row.
			if (product.isAvailable()) {
				String productSku = product.getSku();

				if (exactlyOneProduct) {
					productsTable.addCell(new MessageFormat(product.getNameKey()));
				} else {
					BaseComponent productSelection = new SelectableItem(product.getNameKey(), false, () -> selectSku(productSku));
					productsTable.addChild(productSelection);
					productSelection.setCss("margin-top", "5px").setCss("margin-bottom", "5px");
				}

				String originalPrice = product.getOriginalPrice();
				String finalOrReducedPrice = product.getPrice();
				// A non-null original price marks a discount: it is shown struck through in red
				// beside the current price in green.
				if (originalPrice == null) {
					productsTable.addCell(new PlainSource(finalOrReducedPrice));
				} else {
					productsTable.addChild(new HtmlBlock("<span><span style='text-decoration: line-through;color:red'>" + originalPrice
							+ "</span>&nbsp;<span style='color:green'>" + finalOrReducedPrice + "</span>", "</span>"));
				}
			}
		}

		if (exactlyOneProduct) {
			// products.get(0) is reached only when the list has exactly one entry.
			selectSku(products.get(0).getSku());
		}

		// Only on iOS is a card added that opens PurchasesCard with fetching on creation, to
		// restore earlier purchases.
		if (AppContext.getOs() == OS.IOS) {
			addChild(new ConditionalCard("premium.button.restore", () -> MainPage.showComponent(new PurchasesCard(true))));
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
