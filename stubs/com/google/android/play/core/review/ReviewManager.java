// Stand-in for Play's in-app review ReviewManager (com.google.android.play.core.review), with
// the members AndroidRateAppHelper calls. It is a stand-in; ReviewManagerFactory returns FakeReviewManager.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

import android.app.Activity;

public interface ReviewManager {

    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
