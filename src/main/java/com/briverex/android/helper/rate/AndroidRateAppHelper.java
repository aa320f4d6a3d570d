/*
 * Drives the Play in-app review. It builds a ReviewManager from the current main activity and asks
 * for review info asynchronously. Once that task succeeds, it launches the review flow on the same
 * activity, chaining the two steps through completion listeners.
 */
package com.briverex.android.helper.rate;

import com.google.android.play.core.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.briverex.android.Logger;
import com.briverex.android.MainActivity;
import com.briverex.android.helper.AndroidHelper;

public class AndroidRateAppHelper extends AndroidHelper {

    /**
     * Requests the in-app review flow; its outcome is only logged.
     */

    public void requestRateApp() {
        Logger.log( "requestRateApp called");
        MainActivity mainActivity = getMainActivity();
        // Without a main activity there is nothing to host the review UI, so the call returns
        // having only logged its entry.
        if ( mainActivity != null ) {
            Logger.log( "mainActivity != null");
            ReviewManager manager = ReviewManagerFactory.create( mainActivity );
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener( task -> {
                // A failed request is ignored without a log entry, and the flow is not launched.
                if ( task.isSuccessful() ) {
                    Logger.log( "Got ReviewInfo");
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The flow is launched on the activity captured before the request, not on
                    // whatever activity is current when the task completes.
                    Task<Void> flow = manager.launchReviewFlow( mainActivity, reviewInfo );
                    flow.addOnCompleteListener( flowTask -> {
                        Logger.log( "Flow complete");
                        // The flow has finished.
                    } );
                }
            } );

        }

    }

}
