/*
 * Lists remote databases, each carrying a project id and an API key. It also tells, per database,
 * which token kind persisting and reading need.
 */
package com.briverex.core.remote.type;

public enum RemoteDatabase {

	AD_ACCESS("YOUR_AD_ACCESS_PROJECT_ID", "YOUR_AD_ACCESS_API_KEY"),

	HOUSEHOLD("YOUR_HOUSEHOLD_PROJECT_ID", "YOUR_HOUSEHOLD_API_KEY"), //

	/**
	 * The lone semicolon ends the constant list after the trailing comma.
	 */
	;
	public final String projectId;
	public final String apiKey;

	private RemoteDatabase(String projectId, String apiKey) {
		this.projectId = projectId;
		this.apiKey = apiKey;
	}

	/**
	 * AD_ACCESS returns true and HOUSEHOLD false; any unlisted constant falls to default and
	 * returns false.
	 */
	public boolean persistRequiresServiceAccountToken() {
		switch (this) {
		case AD_ACCESS:
			return true;
		case HOUSEHOLD:
			return false;
		default:
			return false;
		}
	}

	/**
	 * The answers are the reverse of persistRequiresServiceAccountToken: false for AD_ACCESS, true
	 * for HOUSEHOLD and for the default branch.
	 */
	public boolean readRequiresUserToken() {
		switch (this) {
		case AD_ACCESS:
			return false;
		case HOUSEHOLD:
			return true;
		default:
			return true;
		}

	}
}
