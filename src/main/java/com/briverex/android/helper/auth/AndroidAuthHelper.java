/*
 * Android authentication helper whose token refresh and login both throw IllegalStateException on
 * every call, whatever the session passed.
 */
package com.briverex.android.helper.auth;

import com.briverex.android.helper.AndroidHelper;
import com.briverex.core.persistency.beans.GoogleSession;

public class AndroidAuthHelper extends AndroidHelper {

	public String refreshGoogleToken(GoogleSession session) {
		throw new IllegalStateException();
	}

	public void login() {
		throw new IllegalStateException();
	}
}
