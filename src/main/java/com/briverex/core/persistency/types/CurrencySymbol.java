/*
 * Looks up each constant's symbol as the app string keyed "enum.CurrencySymbol." plus its name,
 * e.g. enum.CurrencySymbol.EURO.
 */
package com.briverex.core.persistency.types;

import app.core.AppFacade;

/**
 * Symbol-property is mapped from app-properties
 */
public enum CurrencySymbol {
	DOLLAR,EURO,YEN,POUND,SWISS_FRANC,KRONA,RAND,REAL;
	
	public String getSymbol() {
		return AppFacade.getAppString("enum.CurrencySymbol."+this.name());
	}
}
