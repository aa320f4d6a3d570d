/*
 * Runs once per process before any activity: publishes itself in a static field, builds the
 * helpers, and creates the AndroidAppContext, which becomes the core's context. The rating,
 * billing and storage helpers also get their own fields, because the app context calls them
 * directly; all helpers sit in the list that MainActivity hands activity events to. The getters
 * return null until onCreate has run.
 */
package com.briverex.android;

import android.app.Application;

import app.core.AppContext;

import com.briverex.android.helper.AndroidHelper;
import com.briverex.android.helper.auth.AndroidAuthGoogleHelper;
import com.briverex.android.helper.auth.AndroidAuthHelper;
import com.briverex.android.helper.firestore.AndroidFirestoreHelper;
import com.briverex.android.helper.googlefit.AndroidGoogleFitHelper;
import com.briverex.android.helper.iap.AndroidIAPHelper;
import com.briverex.android.helper.messaging.AndroidFirebaseMessagingHelper;
import com.briverex.android.helper.notification.AndroidNotificationHelper;
import com.briverex.android.helper.pdf.AndroidPDFHelperLollipop;
import com.briverex.android.helper.rate.AndroidRateAppHelper;
import com.briverex.android.helper.speech.AndroidSpeechHelper;
import com.briverex.android.helper.storage.AndroidStorageHelper;
import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.SQLitePersistency;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import store.StoreIAPHelper;

/**
 * The process: sets up the app core and owns the helpers, one of each for the life of the
 * process.
 */
public class MainApplication extends Application {

    private static volatile MainApplication mainApplication;

    private List<AndroidHelper> helpers;

    private AndroidRateAppHelper rateAppHelper;

    private AndroidIAPHelper iapHelper;

    private AndroidStorageHelper storageHelper;

    private AndroidAppContext appContext;

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers and the context are built, so the static getter works from then
        // on.
        mainApplication = this;
        rateAppHelper = new AndroidRateAppHelper();
        // The billing helper is a StoreIAPHelper, used through its AndroidIAPHelper type.
        iapHelper = new StoreIAPHelper();
        storageHelper = new AndroidStorageHelper();
        // Unmodifiable, because callers only iterate it; its order is the order in which helpers
        // receive events.
        helpers = Collections.unmodifiableList(Arrays.asList(new AndroidAuthHelper(), new AndroidAuthGoogleHelper(),
                rateAppHelper, new AndroidNotificationHelper(), new AndroidFirestoreHelper(), new AndroidSpeechHelper(),
                iapHelper, new AndroidFirebaseMessagingHelper(), storageHelper, new AndroidGoogleFitHelper(),
                new AndroidPDFHelperLollipop()));
        // The context serves the RESUME app on Android, stores in SQLite and uses the cache
        // directory for temporary files; locale and time zone are read once here.
        appContext = new AndroidAppContext(this, App.RESUME, OS.ANDROID, new SQLitePersistency(this), getCacheDir(),
                Locale.getDefault(), TimeZone.getDefault());
        // From here the core reaches the platform through AppContext.
        AppContext.setInstance(appContext);
    }

    public List<AndroidHelper> getHelpers() {
        return helpers;
    }

    public AndroidRateAppHelper getRateAppHelper() {
        return rateAppHelper;
    }

    public AndroidIAPHelper getIapHelper() {
        return iapHelper;
    }

    public AndroidStorageHelper getStorageHelper() {
        return storageHelper;
    }

    public AndroidAppContext getAppContext() {
        return appContext;
    }
}
