/*
 * Drives the app end to end through AppDriver to test the premium screens and the rating prompt.
 * Purchases and prices are queued in the fake store helper, and the fake review manager counts
 * review flows. Each test starts with init, then clicks elements found by their visible text. All
 * output is collected in seen, so id() can locate elements rendered by any earlier response.
 * Static fakes are reset before each test so queued purchases and shown counts do not carry over.
 */
package com.briverex.core.premium;

import app.component.MainPage;
import app.core.AppContext;
import app.core.AppFacade;
import com.google.android.play.core.review.FakeReviewManager;
import billing.PurchaseHistory;
import billing.StoreProduct;
import button.ActionButton;
import callback.Callback;
import com.briverex.android.AndroidAppContext;
import com.briverex.android.AppDriver;
import com.briverex.android.MainApplication;
import com.briverex.core.component.application.card.RateAppCard;
import com.briverex.core.component.application.card.UpdateAppCard;
import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.types.GregorianDateTime;
import com.briverex.core.premium.beans.Purchase;
import com.briverex.core.premium.beans.PurchaseState;
import com.briverex.core.premium.component.*;
import com.briverex.core.setting.SessionSetting;
import com.briverex.core.util.AppNeedsUpdateException;
import com.briverex.core.util.NetworkException;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import settings.SettingsStore;
import store.StoreIAPHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Prefix of this app's product ids. Purchases under another prefix, such as "x.premium.", are
     * expected to be ignored.
     */
    static final String P = "com.briverex.resume.premium.";
    static final long DAY = 86400000L, NOW = System.currentTimeMillis();
    AppDriver app;
    final StringBuilder seen = new StringBuilder();

    @Before
    public void clean() {
        StoreIAPHelper.reset();
        FakeReviewManager.reset();
    }

    /**
     * Replaces the app context with the given app and OS, keeping the existing persistency and
     * English text. It must run before init so the new app sees it.
     */
    static void context(App a, OS os) {
        MainApplication m = MainApplication.getMainApplication();
        AppContext.setInstance(new AndroidAppContext(m, a, os, AppContext.getPersistency(), m.getCacheDir(), Locale.ENGLISH, TimeZone.getDefault()));
    }

    static void put(SessionSetting s, Object v) {
        // Passes null through as null, leaving the setting without a value.
        new SettingsStore().put(s, v == null ? null : v.toString());
    }

    /**
     * Queues a purchase in the fake store, to be returned when the app fetches purchases.
     */
    static void give(String sku, String order, PurchaseState state, long time) {
        Purchase p = new Purchase();
        p.sku = sku;
        p.orderId = order;
        p.purchaseState = state;
        p.timestamp = time;
        StoreIAPHelper.givePurchase(p);
    }

    String send(String name, String json) {
        String out = app.send(name, json);
        seen.append(out);
        return out;
    }

    String init() {
        app = new AppDriver();
        return send("init", "");
    }

    String id(String text) {
        // Matches id='c…' on an element whose text, optionally after an icon tag and a space, is
        // exactly text. Slashes appear as <\/ because the output is JSON-escaped. The last match
        // wins, so the most recent rendering is used.
        Matcher m = Pattern.compile("id='(c[0-9a-f]+)'[^>]*>(<i[^>]*>[^<]*<\\\\/i> )?" + Pattern.quote(text) + "<").matcher(seen);
        String id = null;
        while (m.find()) {
            id = m.group(1);
        }
        assertNotNull(text, id);
        return id;
    }

    String click(String text) {
        // Sends a sync message carrying one click event for the element's id.
        return send("sync", "{\"elements\":[[\"" + id(text) + "\",\"click\"]]}");
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Class<T> type) {
        return (T) MainPage.getInstance().findDescendant(type);
    }

    /** Opens the start page through GoPremiumCard and hands the loaded products back. */
    String openBuyCard() {
        // Polls scripts in 50 ms steps, up to 100 times, until the store loading asks for
        // inContextCallback. It then sends that callback so the loaded products are rendered.
        String out = click("Get premium");
        for (int i = 0; i < 100 && !out.contains("remoteInterface('inContextCallback')"); i++) {
            out += app.scripts(50);
        }
        assertNotNull(find(BuyPremiumCard.class));
        return send("inContextCallback", "");
    }

    String inContext(Callback call) {
        // Runs the callback inside the app context. The following inContextCallback message
        // returns whatever output it produced.
        AppFacade.runInContext(call);
        return send("inContextCallback", "");
    }

    String storeOpened() {
        // Reads the data URI of the next activity the app started, such as a store link.
        return shadowOf(app.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void liteAppIsSentToTheFullVersion() {
        context(App.RESUME_LITE, OS.ANDROID);
        init();
        String out = click("Premium");
        assertNotNull(find(UpgradeLiteCard.class));
        // The output is HTML inside JSON, so quotes appear as &quot; and the closing tag's slash
        // is escaped.
        assertTrue(out.contains("<b>&quot;Resume&quot;<\\/b> is the full version"));
        click("Go to the store");
        assertEquals("market://details?id=com.briverex.resume", storeOpened());
    }

    @Test
    public void promotionThenValidPurchaseShowOwnedPremium() {
        give(P + "month", "A", PurchaseState.PURCHASED, NOW - DAY);
        // While the promotion is valid it outranks the month purchase. Once it has expired, the
        // one-day-old month purchase shows as owned.
        put(SessionSetting.PREMIUM_PROMOTION_VALID_UNTIL_TIMESTAMP, NOW + DAY);
        init();
        assertNull(find(GoPremiumCard.class));
        click("Premium");
        assertNotNull(find(HasPremiumPromotionCard.class));
        put(SessionSetting.PREMIUM_PROMOTION_VALID_UNTIL_TIMESTAMP, NOW - 1);
        click("Premium");
        assertNotNull(find(HasBoughtPremiumCard.class));
        send("home", "");
        assertNull(find(GoPremiumCard.class));
    }

    @Test
    public void homeOffersPremiumWithoutAValidPurchase() {
        // The year purchase is 400 days old and the two lifetime purchases are canceled or
        // pending. None of them counts as premium, yet all four are stored in the history.
        give(P + "year", "A", PurchaseState.PURCHASED, NOW - 400 * DAY);
        give(P + "lifetime", "B", PurchaseState.CANCELED, NOW);
        give(P + "lifetime", "C", PurchaseState.PENDING, NOW);
        give("x.premium.lifetime", "D", PurchaseState.PURCHASED, NOW);
        init();
        assertEquals(4, new PurchaseHistory().loadAll().size());
        send("home", "");
        assertNotNull(find(GoPremiumCard.class));
        openBuyCard();
    }

    @Test
    public void buyPremiumCardSellsPricedProducts() {
        StoreIAPHelper.givePrice(P + "month", "1.99 USD", null);
        StoreIAPHelper.givePrice(P + "year", "9.99 USD", "19.99 USD");
        init();
        String out = openBuyCard();
        // The lifetime product is not offered because it was given no price.
        assertTrue(out.contains("> 1 month<") && out.contains("> 1 year<") && !out.contains("Lifetime"));
        assertTrue(out.contains(">1.99 USD<"));
        // The year has an original price, so it is shown struck through in red before the current
        // price in green.
        assertTrue(out.contains("line-through;color:red'>19.99 USD<\\/span>&nbsp;<span style='color:green'>9.99 USD<"));
        BuyPremiumCard card = find(BuyPremiumCard.class);
        // No buy button is shown until a product is chosen.
        assertNull(card.findDescendant(ActionButton.class));
        click("1 year");
        assertNotNull(card.findDescendant(ActionButton.class));
        out = click("Get premium");
        // The fake store fails the payment, so the buy button ends in the failure message.
        assertTrue(out.contains("The payment did not go through."));
    }

    @Test
    public void buyPremiumCardHandlesOneProductAndFailures() {
        init();
        openBuyCard();
        BuyPremiumCard card = find(BuyPremiumCard.class);
        // With a single product the buy button appears without any choice being made.
        String out = inContext(() -> card.handleResult(Collections.singletonList(
                new StoreProduct(P + "lifetime", "premium.product.lifetime", null, "50 USD", null))));
        assertTrue(out.contains(">Lifetime<") && out.contains(">50 USD<"));
        assertNotNull(card.findDescendant(ActionButton.class));
        // An unexpected error leads to the generic error script, and a NetworkException leads to
        // the connection message. The card closes after OK.
        assertTrue(inContext(() -> card.onError(new IllegalStateException())).contains("wikit.error();"));
        assertTrue(inContext(() -> card.onError(new NetworkException())).contains("The connection failed."));
        click("OK");
        assertNull(find(BuyPremiumCard.class));
        openBuyCard();
        BuyPremiumCard second = find(BuyPremiumCard.class);
        // AppNeedsUpdateException replaces the buy flow with the update card.
        inContext(() -> second.onError(new AppNeedsUpdateException()));
        assertNotNull(find(UpdateAppCard.class));
    }

    @Test
    public void purchasesCardListsStoredPurchasesAndRefreshes() {
        long t = NOW - 10 * DAY;
        give(P + "lifetime", "GPA.1", PurchaseState.PURCHASED, t);
        give(P + "month", "GPA.2", PurchaseState.CANCELED, t);
        give(P + "year", "GPA.3", PurchaseState.PENDING, t);
        give("x.premium.year", "GPA.4", PurchaseState.PURCHASED, t);
        init();
        click("Premium");
        String out = click("Purchases");
        assertNotNull(find(PurchasesCard.class));
        // Only purchases under this app's prefix are listed, so GPA.4 is missing.
        assertTrue(out.contains("GPA.1") && out.contains("GPA.2") && out.contains("GPA.3") && !out.contains("GPA.4"));
        // Slashes in the expected date are escaped the same way as in the JSON output.
        assertTrue(out.contains(GregorianDateTime.fromDate(new Date(t)).getDateTimeShortDisplayString().replace("/", "\\/")));
        assertTrue(out.contains(">Never<"));
        // The year purchase is expected to end 365 days after it was bought, and the lifetime one
        // shows Never.
        assertTrue(out.contains(GregorianDateTime.fromDate(new Date(t + 365 * DAY)).getDateTimeShortDisplayString().replace("/", "\\/")));
        assertEquals(2, out.split(">Ends<", -1).length - 1);
        assertEquals(2, out.split("\\.css\\(\"color\",\"red\"\\)", -1).length - 1);
        give(P + "month", "GPA.5", PurchaseState.PURCHASED, NOW);
        // Refresh fetches again, announced by a toast, and stores the newly given purchase as the
        // fifth entry.
        click("Refresh");
        assertTrue(ShadowToast.showedToast("Fetching purchases..."));
        assertEquals(5, new PurchaseHistory().loadAll().size());
    }

    @Test
    public void iosRestoreEntryOpensPurchasesFetchingAtOnce() {
        context(App.RESUME, OS.IOS);
        init();
        openBuyCard();
        give(P + "lifetime", "GPA.1", PurchaseState.PURCHASED, NOW);
        // The card shows the empty-list text at once, while the fetch announced by the toast then
        // stores the one purchase.
        assertTrue(click("Restore purchases").contains("You have not bought anything yet."));
        assertTrue(ShadowToast.showedToast("Fetching purchases..."));
        assertEquals(1, new PurchaseHistory().loadAll().size());
    }

    @Test
    public void androidAsksForARatingThroughTheReviewFlow() {
        put(SessionSetting.IS_ELIGIBLE_FOR_RATE_QUESTION, true);
        init();
        // On Android an eligible user gets the review flow right at init. After SHOW_RATE_ME is
        // false, going home does not show it again.
        assertEquals(1, FakeReviewManager.getShownCount());
        put(SessionSetting.SHOW_RATE_ME, false);
        send("home", "");
        assertEquals(1, FakeReviewManager.getShownCount());
    }

    @Test
    public void otherOsShowsRateCardWhoseAnswersAreKept() {
        context(App.RESUME, OS.IOS);
        put(SessionSetting.IS_ELIGIBLE_FOR_RATE_QUESTION, true);
        init();
        assertNotNull(find(RateAppCard.class));
        // Later leaves SHOW_RATE_ME unset. Both "No, thanks" and "Rate now" store false, and Rate
        // now also opens the store page.
        click("Later");
        assertNull(new SettingsStore().get(SessionSetting.SHOW_RATE_ME));
        send("home", "");
        click("No, thanks");
        assertEquals("false", new SettingsStore().get(SessionSetting.SHOW_RATE_ME));
        put(SessionSetting.SHOW_RATE_ME, null);
        send("home", "");
        click("Rate now");
        assertEquals("market://details?id=com.briverex.resume", storeOpened());
        assertEquals("false", new SettingsStore().get(SessionSetting.SHOW_RATE_ME));
        send("home", "");
        assertNull(find(RateAppCard.class));
    }
}
