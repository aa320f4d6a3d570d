// Stand-in for Firebase Authentication (the signed-in Firebase user). It is a stand-in: nobody is
// signed in unless a test signs someone in.
package signin;

public final class SignIn {

    private static volatile String currentUserId;

    private SignIn() {
    }

    /**
     * The uid of the signed-in user; null when nobody is signed in.
     */
    public static String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * For tests: signs in the user with this uid (null signs out).
     */
    public static void signIn(String uid) {
        currentUserId = uid;
    }
}
