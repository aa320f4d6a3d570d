package com.briverex.android.helper.rate;

import a5.Task;

import b5.ReviewInfo;
import b5.ReviewManager;
import b5.ReviewManagerFactory;

import com.briverex.android.MainActivity;
import com.briverex.android.helper.AndroidHelper;

import u0.Logger;

public class AndroidRateAppHelper extends AndroidHelper {

    /**
     * Requests the in-app review flow; its outcome is only logged.
     */

    public void requestRateApp() {
        Logger.log( "requestRateApp called");
        // Without a main activity the request is silently skipped, since the review flow needs an
        // activity to show in.
        MainActivity mainActivity = getMainActivity();
        if ( mainActivity != null ) {
            Logger.log( "mainActivity != null");
            ReviewManager manager = ReviewManagerFactory.a( mainActivity );
            Task<ReviewInfo> request = manager.b();
            // The flow is launched only when fetching ReviewInfo succeeded; a failed request is
            // dropped without logging.
            request.b( task -> {
                if ( task.n() ) {
                    Logger.log( "Got ReviewInfo");
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.k();
                    Task<Void> flow = manager.a( mainActivity, reviewInfo );
                    flow.b( flowTask -> {
                        // Completion is logged whether or not the user actually rated, so this
                        // carries no result.
                        Logger.log( "Flow complete");
                        // The flow has finished.
                    } );
                }
            } );

        }

    }

}
