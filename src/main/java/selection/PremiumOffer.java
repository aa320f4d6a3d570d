package selection;

/**
 * Marks a component that offers premium for sale.
 */
public interface PremiumOffer {
}
