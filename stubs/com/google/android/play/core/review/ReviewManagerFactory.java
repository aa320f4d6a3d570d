// Stand-in for Play's ReviewManagerFactory (com.google.android.play.core.review). It is a
// stand-in: it creates FakeReviewManager instead of talking to Play.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new FakeReviewManager();
    }
}
