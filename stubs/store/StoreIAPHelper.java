// Stand-in for the store (billing): the in-app purchase helper of the app. It is a stand-in: it
// answers as a store where nothing is paid: no purchases, every purchase fails through its
// callback, no product has a price. Only a test's own call (givePurchase, givePrice) gives it a
// purchase or a price.
package store;

import callback.Callback;
import callback.IapResultListener;

import com.briverex.android.helper.iap.AndroidIAPHelper;
import com.briverex.core.premium.beans.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreIAPHelper extends AndroidIAPHelper {

    private static final List<Purchase> purchases = new CopyOnWriteArrayList<Purchase>();

    /**
     * sku to {price, originalPrice}.
     */
    private static final Map<String, String[]> prices = new ConcurrentHashMap<String, String[]>();

    /**
     * For tests: the store reports this purchase from now on.
     */
    public static void givePurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /**
     * For tests: the store offers the product at this price from now on.
     */
    public static void givePrice(String sku, String price, String originalPrice) {
        prices.put(sku, new String[] { price, originalPrice });
    }

    /**
     * For tests: back to a store where nothing is paid and nothing has a price.
     */
    public static void reset() {
        purchases.clear();
        prices.clear();
    }

    /**
     * Buying always fails: the callback is the failure.
     */
    @Override
    public void buy(String id, Callback completionCallback) {
        completionCallback.call();
    }

    @Override
    public void fetchPurchases(IapResultListener purchaseResultListener) {
        purchaseResultListener.onPurchases(new ArrayList<Purchase>(purchases));
    }

    /**
     * A null price: the product is not available.
     */
    @Override
    public void getPrice(String id, IapResultListener priceResultListener) {
        String[] price = prices.get(id);
        if (price == null) {
            priceResultListener.onPrice(id, null, null);
        } else {
            priceResultListener.onPrice(id, price[0], price[1]);
        }
    }
}
