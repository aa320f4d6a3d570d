package com.briverex.core.persistency.order;

/**
 * The order in which fetched entities are returned.
 */
public enum Order {
	/**
	 * Order the fetched entities in ascending order.
	 */
	ASCENDING,
	/**
	 * Order the fetched entities in descending order.
	 */
	DESCENDING
}
