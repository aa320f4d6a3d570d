package callback;

import billing.PurchaseHistory;

import com.briverex.core.premium.beans.Purchase;

import java.util.List;

/**
 * Receives the answers of the store. By default the purchases the store reports are stored for
 * the current session.
 */
public interface IapResultListener {

    /**
     * An override replaces this storing. It must call the default as well if the reported
     * purchases should still be kept.
     */
    default void onPurchases(List<Purchase> purchases) {
        new PurchaseHistory().store(purchases);
    }

    /**
     * A null price means the store does not offer the product.
     */
    default void onPrice(String sku, String price, String originalPrice) {
    }
}
