/*
 * Money amount with two fraction digits that are always shown, up to sixteen integer digits and no
 * prefix or postfix, so a raw 1234 shows as "12.34".
 */
package com.briverex.core.persistency.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Price extends NumberNCN {

    public Price() {
        super();
    }

    public Price(String s) {
        super(s);
    }

    public Price(long databaseLongValue) {
        setDatabaseLongValue(databaseLongValue);
    }

    /**
     * new BigDecimal(double) takes the double's exact binary value, which is then scaled by 100
     * and rounded half up, e.g. 2.5 gives 250.
     */
    public static Price fromDouble(double priceDouble) {
        Price price = new Price();
        price.setDatabaseLongValue(new BigDecimal(priceDouble)
                .scaleByPowerOfTen(2).setScale(0, RoundingMode.HALF_UP)
                .toBigInteger().longValue());
        return price;
    }

    @Override
    public boolean alwaysShowDigitsAfterComma() {
        return true;
    }

    @Override
    public int getNumberOfDigitsAfterComma() {
        return 2;
    }

    @Override
    public int getNumberOfDigitsBeforeComma() {
        return 16;
    }

    @Override
    public String postfix() {
        return null;
    }

    @Override
    public String prefix() {
        return null;
    }
}
