// Stand-in for Play's review manager, like Play's own FakeReviewManager: requesting the review
// flow succeeds, and launching it only records that it was shown (readable by tests).
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

public final class FakeReviewManager implements ReviewManager {

    private static final AtomicInteger shown = new AtomicInteger();

    /**
     * How often a review flow was launched since the last reset.
     */
    public static int getShownCount() {
        return shown.get();
    }

    public static void reset() {
        shown.set(0);
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<ReviewInfo>(true, new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        shown.incrementAndGet();
        return new Task<Void>(true, null);
    }
}
