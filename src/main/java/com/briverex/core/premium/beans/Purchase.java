/*
 * Persisted purchase record tied to a parent Session through sessionId. It looks up its store
 * product by sku in a fresh ProductCatalog and derives the display strings for purchase time,
 * product name, state and period end from that product.
 */
package com.briverex.core.premium.beans;

import billing.StoreProduct;
import billing.ProductCatalog;

import com.briverex.core.persistency.beans.EntityBase;
import com.briverex.core.persistency.beans.Session;
import com.briverex.core.persistency.types.GregorianDateTime;

import text.MessageFormat;

import java.util.Date;
import java.util.Objects;

import annotation.ParentReference;

@ParentReference(parentClass = Session.class, parentReference = "sessionId")
public class Purchase extends EntityBase {

	public String orderId;
	public String sku;

	/**
	 * Purchase time in epoch milliseconds, handed to java.util.Date.
	 */
	public Long timestamp;

	public Long sessionId;

	public PurchaseState purchaseState;

	public GregorianDateTime getPurchaseTime() {
		return GregorianDateTime.fromDate(new Date(timestamp));
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		Purchase purchase = (Purchase) object;
		// sessionId takes no part in equality.
		if (Objects.equals(sku, purchase.sku) &&
				Objects.equals(timestamp, purchase.timestamp) &&
				Objects.equals(orderId, purchase.orderId) &&
				Objects.equals(purchaseState, purchase.purchaseState)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isKnownProduct() {
		return getProduct() != null;
	}

	/**
	 * A null state is treated as PURCHASED.
	 */
	public PurchaseState getNormalizedPurchaseState() {
		return purchaseState == null ? PurchaseState.PURCHASED : purchaseState;
	}

	public String getPeriodEndString() {
		Long ts = getPeriodEndTimestamp();
		// A product without a duration yields the text of the never key instead of a date.
		if (ts == null) {
			return new MessageFormat("enum.FamilyTaskRepeat.NEVER").getText();
		}
		return GregorianDateTime.fromDate(new Date(ts)).getDateTimeShortDisplayString();
	}

	/**
	 * End is the purchase timestamp plus the product duration: timestamp 1000 and duration 500
	 * give 1500. The sku must be found in the catalog.
	 */
	public Long getPeriodEndTimestamp() {
		Long durationMillis = getProduct().getDurationMillis();
		if (durationMillis == null) {
			return null;
		}
		return timestamp + durationMillis;
	}

	public String getPurchaseTimeString() {
		return getPurchaseTime().getDateTimeShortDisplayString();
	}

	public MessageFormat getProductNameTextKey() {
		return new MessageFormat(getProduct().getNameKey());
	}

	/**
	 * Each call builds a new ProductCatalog and searches it, so every helper repeats the lookup.
	 */
	private StoreProduct getProduct() {
		return new ProductCatalog().findBySku(sku);
	}
}
