/*
 * Declares a Google login entry point whose implementation here always throws
 * IllegalStateException, whatever scopes are passed.
 */
package com.briverex.android.helper.auth;

import com.briverex.android.helper.AndroidHelper;

import java.util.List;

public class AndroidAuthGoogleHelper extends AndroidHelper {
    public void loginGoogle(List<String> scopes) {
        throw new IllegalStateException();
    }
}
