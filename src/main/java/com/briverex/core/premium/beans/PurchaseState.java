/*
 * States of a purchase; Purchase treats a missing state as PURCHASED.
 */
package com.briverex.core.premium.beans;

public enum PurchaseState {

	PURCHASED, CANCELED, PENDING
}
