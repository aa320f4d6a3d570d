package billing;

import app.core.AppContext;

import com.briverex.core.premium.beans.Purchase;
import com.briverex.core.premium.beans.PurchaseState;

import java.util.List;

import filter.ColumnEqualsFilter;

/**
 * The purchases stored for the current session.
 */
public class PurchaseHistory {

    public PurchaseHistory() {
    }

    /**
     * Never null.
     */
    public List<Purchase> loadAll() {
        // Only rows whose sessionId column equals the current session id.
        return AppContext.getPersistency().list(Purchase.class, new ColumnEqualsFilter("sessionId", AppContext.getSessionId()));
    }

    /**
     * Stores the purchases the store reports for the current session, each one only once.
     */
    public void store(List<Purchase> purchases) {
        // Loaded once; additions below keep the list current for the rest of the loop.
        List<Purchase> stored = loadAll();
        for (Purchase purchase : purchases) {
            // Purchase.equals compares the store-side fields only.
            if (!stored.contains(purchase)) {
                // Tied to the session before saving, so loadAll finds it later.
                purchase.sessionId = AppContext.getSessionId();
                AppContext.getPersistency().save(purchase);
                // A purchase reported twice in one call is stored once.
                stored.add(purchase);
            }
        }
    }

    /**
     * True with a purchased, known product whose period has not ended.
     */
    public boolean hasValidPurchase() {
        for (Purchase purchase : loadAll()) {
            if (purchase.isKnownProduct() && purchase.getNormalizedPurchaseState() == PurchaseState.PURCHASED) {
                Long periodEnd = purchase.getPeriodEndTimestamp();
                // A null period end means no end, as with a lifetime product; an end equal to now
                // has passed.
                if (periodEnd == null || periodEnd > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }
}
