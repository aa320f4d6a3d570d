/*
 * Converts a provider id string to a constant by exact, case-sensitive match on three ids; any
 * other id, including null, throws a RuntimeException naming it.
 */
package com.briverex.core.persistency.types;

public enum FirebaseAuthProvider {
	GOOGLE, FACEBOOK, APPLE;
	
	public static FirebaseAuthProvider fromProviderId(String providerId) {
		if ("google.com".equals(providerId)) {
			return FirebaseAuthProvider.GOOGLE;
		}
		if ("facebook.com".equals(providerId)) {
			return FirebaseAuthProvider.FACEBOOK;
		}
		if ("apple.com".equals(providerId)) {
			return FirebaseAuthProvider.APPLE;
		}
		throw new RuntimeException("could not find provider id:"+providerId);
	}
}
