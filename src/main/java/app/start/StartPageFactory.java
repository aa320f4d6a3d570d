package app.start;

import app.component.BaseComponent;
import app.core.AppContext;

import billing.PurchaseHistory;

import com.briverex.core.premium.component.BuyPremiumCard;
import com.briverex.core.premium.component.HasBoughtPremiumCard;
import com.briverex.core.premium.component.HasPremiumPromotionCard;
import com.briverex.core.premium.component.UpgradeLiteCard;
import com.briverex.core.setting.SessionSetting;

import settings.SettingsStore;

/**
 * Builds the premium page for the current state.
 */
public class StartPageFactory {

    public StartPageFactory() {
    }

    /**
     * A lite app is sent to the full version; otherwise an accepted promotion, then a valid
     * purchase, shows what is owned, and with neither premium is offered for sale.
     */
    public BaseComponent create() {
        // The order matters: a lite app always gets the upgrade card, even with a promotion or a
        // purchase.
        if (AppContext.getApp().isLite()) {
            return new UpgradeLiteCard();
        }
        if (hasValidPromotion()) {
            return new HasPremiumPromotionCard();
        }
        if (new PurchaseHistory().hasValidPurchase()) {
            return new HasBoughtPremiumCard();
        }
        return new BuyPremiumCard();
    }

    /**
     * True while a promotion is valid or a stored purchase is valid.
     */
    public static boolean hasPremium() {
        // Unlike create, this does not look at whether the app is lite.
        return hasValidPromotion() || new PurchaseHistory().hasValidPurchase();
    }

    /**
     * The setting holds the end of the promotion as a millisecond timestamp.
     */
    private static boolean hasValidPromotion() {
        String validUntil = new SettingsStore().get(SessionSetting.PREMIUM_PROMOTION_VALID_UNTIL_TIMESTAMP);
        // A value equal to now counts as ended. A stored value that is not a number throws
        // NumberFormatException.
        return validUntil != null && Long.parseLong(validUntil) > System.currentTimeMillis();
    }
}
