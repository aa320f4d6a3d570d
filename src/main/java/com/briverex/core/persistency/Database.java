/*
 * Maps each database choice to its JDBC connection URL; NONE carries null, so its getUrl() returns
 * null.
 */
package com.briverex.core.persistency;

public enum Database {
	NONE(null),APPS23("jdbc:postgresql://localhost:5432/appdb"), APPS23_LOCAL("jdbc:postgresql://localhost:5432/appdb"), MARKET_DATA(
			"jdbc:postgresql://db-server.example:5432/marketdata"), MARKET_DATA_LOCAL("jdbc:postgresql://localhost:5433/marketdata");

	private final String url;

	Database(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
