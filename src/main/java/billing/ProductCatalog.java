package billing;

import app.core.AppContext;

import callback.IapResultListener;

import com.briverex.core.framework.App;
import com.briverex.core.util.NetworkException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.Durations;

/**
 * The premium products of every app: a month, a year and a lifetime, with SKUs made from the
 * app's package name.
 */
public class ProductCatalog {

    /**
     * How long listFor waits for the store's prices.
     */
    private static final long PRICE_TIMEOUT_SECONDS = 30;

    public ProductCatalog() {
    }

    /**
     * The products of the app, without prices.
     */
    private List<StoreProduct> productsOf(App app) {
        // For a package name "a.b", the SKUs are "a.b.premium.month", ".year" and ".lifetime".
        String prefix = app.getPackageName() + ".premium.";
        // Thirty days for a month and 365 for a year; lifetime has a null duration, so it never
        // ends.
        return Arrays.asList(new StoreProduct(prefix + "month", "premium.product.month", Durations.daysToMillis(30), null, null),
                new StoreProduct(prefix + "year", "premium.product.year", Durations.daysToMillis(365), null, null),
                new StoreProduct(prefix + "lifetime", "premium.product.lifetime", null, null, null));
    }

    /**
     * The product with that SKU, without a price; null for an unknown SKU.
     */
    public StoreProduct findBySku(String sku) {
        // Every app is searched because each SKU carries its app's package name; lists are built
        // afresh per call.
        for (App app : App.values()) {
            for (StoreProduct product : productsOf(app)) {
                if (product.getSku().equals(sku)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * The products of the app with the prices the store gives. Blocks until the store has
     * answered for every product.
     *
     * @throws RuntimeException
     *             wrapping a NetworkException when the store does not answer in time
     */
    public List<StoreProduct> listFor(App app) {
        List<StoreProduct> products = productsOf(app);
        // Synchronized because the store may answer on other threads.
        Map<String, String[]> prices = Collections.synchronizedMap(new HashMap<String, String[]>());
        // One count per product; each answer counts down once, whatever its SKU.
        CountDownLatch answered = new CountDownLatch(products.size());
        IapResultListener listener = new IapResultListener() {

            @Override
            public void onPrice(String sku, String price, String originalPrice) {
                prices.put(sku, new String[] { price, originalPrice });
                answered.countDown();
            }
        };
        for (StoreProduct product : products) {
            AppContext.getPrice(product.getSku(), listener);
        }
        try {
            // This waits at most 30 seconds in all, not per product.
            if (!answered.await(PRICE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new RuntimeException(new NetworkException());
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers further up still see it.
            Thread.currentThread().interrupt();
            throw new RuntimeException(new NetworkException(e));
        }
        List<StoreProduct> result = new ArrayList<StoreProduct>();
        for (StoreProduct product : products) {
            String[] price = prices.get(product.getSku());
            // price[0] is null when the store does not offer the product, which makes it
            // unavailable.
            result.add(new StoreProduct(product.getSku(), product.getNameKey(), product.getDurationMillis(), price[0], price[1]));
        }
        return result;
    }
}
