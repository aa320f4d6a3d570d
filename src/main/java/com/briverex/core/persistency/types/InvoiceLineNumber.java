/*
 * Configures the NumberNCN base for invoice line values: null prefix and postfix, five digits
 * before the comma and two after, and alwaysShowDigitsAfterComma returns false.
 */
package com.briverex.core.persistency.types;

public class InvoiceLineNumber extends NumberNCN {

    public InvoiceLineNumber() {
        super();
    }

    public InvoiceLineNumber(String value) {
        super(value);
    }

    @Override
    public String postfix() {
        return null;
    }

    @Override
    public String prefix() {
        return null;
    }

    @Override
    public int getNumberOfDigitsBeforeComma() {
        return 5;
    }

    @Override
    public int getNumberOfDigitsAfterComma() {
        return 2;
    }

    @Override
    public boolean alwaysShowDigitsAfterComma() {
        return false;
    }

}
