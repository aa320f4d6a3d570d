// Stand-in for Play's ReviewManagerFactory (com.google.android.play.core.review, obfuscated
// package b5). It is a stand-in: it creates FakeReviewManager instead of talking to Play.
package b5;

import android.content.Context;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    /**
     * create.
     */
    public static ReviewManager a(Context context) {
        return new FakeReviewManager();
    }
}
