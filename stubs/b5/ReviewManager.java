// Stand-in for Play's in-app review ReviewManager (com.google.android.play.core.review,
// obfuscated package b5), with the obfuscated member names AndroidRateAppHelper calls. It is a
// stand-in; ReviewManagerFactory returns FakeReviewManager.
package b5;

import a5.Task;

import android.app.Activity;

public interface ReviewManager {

    /**
     * requestReviewFlow.
     */
    Task<ReviewInfo> b();

    /**
     * launchReviewFlow.
     */
    Task<Void> a(Activity activity, ReviewInfo reviewInfo);
}
