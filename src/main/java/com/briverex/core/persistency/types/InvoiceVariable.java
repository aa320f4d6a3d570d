/*
 * Ten constants naming invoice-level values, with NONE first and two page-numbering forms last.
 */
package com.briverex.core.persistency.types;

public enum InvoiceVariable {
    NONE,
    NUMBER,
    DATE,
    CUSTOMER_NAME,
    CUSTOMER_ADDRESS,
    TOTAL_EXCLUDING_TAX,
    TAX,
    TOTAL_INCLUDING_TAX,
    PAGE_NUMBER,
    PAGE_PAGE_NUMBER_OF_PAGECOUNT;
}
