package billing;

/**
 * A product sold in the store. The prices are display texts from the store; a product without a
 * price is not offered.
 */
public class StoreProduct {

    private final String sku;

    private final String nameKey;

    /**
     * For a month, 30 × 86,400,000 = 2,592,000,000 ms.
     */
    private final Long durationMillis;

    private final String price;

    private final String originalPrice;

    /**
     * @param durationMillis
     *            how long a purchase lasts; null for no end
     * @param price
     *            the price to pay, reduced or not; null when the store does not offer the product
     * @param originalPrice
     *            the price before a reduction; null when there is none
     */
    public StoreProduct(String sku, String nameKey, Long durationMillis, String price, String originalPrice) {
        this.sku = sku;
        this.nameKey = nameKey;
        this.durationMillis = durationMillis;
        this.price = price;
        this.originalPrice = originalPrice;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The text key of the product's name.
     */
    public String getNameKey() {
        return nameKey;
    }

    public Long getDurationMillis() {
        return durationMillis;
    }

    /**
     * Availability depends on the price alone; originalPrice plays no part.
     */
    public boolean isAvailable() {
        return price != null;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
