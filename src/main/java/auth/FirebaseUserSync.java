package auth;

import app.core.AppContext;

import com.briverex.core.util.NetworkException;

import signin.SignIn;

/**
 * Asks the sign-in service who is signed in; the answer is only logged.
 */
public class FirebaseUserSync {

    public FirebaseUserSync() {
    }

    public void sync() throws NetworkException {
        // Null when nobody is signed in.
        String uid = SignIn.getCurrentUserId();
        AppContext.log(uid == null ? "nobody signed in" : "signed in: " + uid);
    }
}
