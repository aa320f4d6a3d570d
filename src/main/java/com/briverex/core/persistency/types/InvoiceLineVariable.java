/*
 * Seven constants naming invoice line values, from description through price with tax.
 */
package com.briverex.core.persistency.types;

public enum InvoiceLineVariable {
    DESCRIPTION,
    QUANTITY,
    PRICE_PER_ITEM,
    TAX_PERCENTAGE,
    PRICE,
    TAX,
    PRICE_WITH_TAX;
}
