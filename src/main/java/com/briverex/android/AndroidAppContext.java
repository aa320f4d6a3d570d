/*
 * Supplies the Android side of the app core: logging, a stored session id, rating, billing and
 * file saving passed to the application's helpers, toasts, the camera and the file picker. Work
 * that needs an activity goes through MainActivity.getCurrent(), and toasts are posted to the main
 * looper. A pick or capture first stores an Upload in pendingUpload and then starts the platform
 * activity. MainActivity later hands the result to onActivityResult, which empties the slot, reads
 * the bytes from the returned intent and picks a callback by whether the activity that asked is
 * still the one receiving the result.
 */
package com.briverex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.core.AppContext;
import app.core.PictureTool;

import callback.Callback;
import callback.IapResultListener;

import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.Persistency;

import event.ValueListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;

/**
 * The app core's platform on Android.
 */
public class AndroidAppContext extends AppContext {

    /**
     * Same text as Logger.TAG, so the core's lines and the shell's lines share one log tag.
     */
    private static final String TAG = "App";

    /**
     * Private preferences file and key that keep the session id across launches.
     */
    private static final String PREFERENCES = "app";

    private static final String KEY_SESSION_ID = "sessionId";

    /**
     * Request codes of the activities started here; the helpers use 104 and 114.
     */
    static final int REQUEST_PICK_FILE = 120;

    /**
     * Differs from the pick code, so onActivityResult knows whether to read a bitmap extra or a
     * content URI.
     */
    static final int REQUEST_CAPTURE_PICTURE = 121;

    private final MainApplication application;

    /**
     * AndroidPictureTool has no fields, so one instance serves every call.
     */
    private final PictureTool pictureTool = new AndroidPictureTool();

    /**
     * Bound to the main looper, so toasts can be posted from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cached after the first read; the synchronized method guards it.
     */
    private Long sessionId;

    /**
     * The file pick or picture capture waiting for its result; one at a time.
     */
    private volatile Upload pendingUpload;

    public AndroidAppContext(MainApplication application, App app, OS os, Persistency persistency, File tempDir,
            Locale locale, TimeZone timeZone) {
        super(app, os, persistency, tempDir, locale, timeZone);
        this.application = application;
    }

    /**
     * The device's one session id, made from the time of first use and kept in the preferences.
     */
    @Override
    protected synchronized Long sessionId() {
        // The preferences are read once; later calls return the cached value.
        if (sessionId == null) {
            SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (!preferences.contains(KEY_SESSION_ID)) {
                // The first launch stores the current time in milliseconds; commit() writes
                // synchronously before the value is read back.
                preferences.edit().putLong(KEY_SESSION_ID, System.currentTimeMillis()).commit();
            }
            // Read back instead of using the clock, so every launch returns the value stored on
            // the first one.
            sessionId = preferences.getLong(KEY_SESSION_ID, 0);
        }
        return sessionId;
    }

    @Override
    protected void logLine(String message) {
        Log.i(TAG, message);
    }

    @Override
    protected void logThrowable(Throwable t) {
        // String.valueOf turns a missing message into the text "null", so the line still has a
        // message.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    @Override
    protected void exit() {
        // Without a live activity there is nothing to finish, and the call does nothing.
        MainActivity activity = MainActivity.getCurrent();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void requestRating() {
        application.getRateAppHelper().requestRateApp();
    }

    @Override
    protected boolean googlePlayServicesAvailable() {
        try {
            // Play services count as available exactly when their package is installed; the lookup
            // throws otherwise.
            application.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void fetchPurchases(IapResultListener listener) {
        application.getIapHelper().fetchPurchases(listener);
    }

    @Override
    protected void fetchPrice(String sku, IapResultListener listener) {
        application.getIapHelper().getPrice(sku, listener);
    }

    @Override
    protected void buy(String sku, Callback onFailure) {
        application.getIapHelper().buy(sku, onFailure);
    }

    @Override
    protected void showStore(App app) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        MainActivity activity = MainActivity.getCurrent();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Started from the application context, which is not an activity, the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    @Override
    protected void progress(String message) {
        // Toasts are shown from a looper thread, so the call is posted to the main handler.
        mainHandler.post(() -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected PictureTool pictureTool() {
        return pictureTool;
    }

    @Override
    protected boolean camera() {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera.
        return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The camera app returns its small preview picture (the "data" extra). A full-size picture
     * would need a content:// output URI from a FileProvider (a file:// URI is refused since
     * Android 7), which this app does not have.
     */
    @Override
    protected void capturePicture(Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture) {
        // The Upload records the activity current now, for comparison with the one that receives
        // the result.
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE_PICTURE,
                new Upload(MainActivity.getCurrent(), onCancel, onError, onUploaded, onPicture));
    }

    @Override
    protected void pickFile(String accept, Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // accept is a MIME type pattern; CATEGORY_OPENABLE limits the choice to items that can be
        // opened as a stream, which readFile needs.
        intent.setType(accept);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startForResult(intent, REQUEST_PICK_FILE, new Upload(MainActivity.getCurrent(), onCancel, onError, onUploaded, onPicture));
    }

    @Override
    protected void saveFile(File file, String mimeType, String fileName) {
        application.getStorageHelper().fileSave(file, mimeType, fileName);
    }

    private void startForResult(Intent intent, int requestCode, Upload upload) {
        // Stored before the activity starts, so it is in place when a result arrives; a second
        // request replaces the first.
        pendingUpload = upload;
        // startActivityForResult runs on the UI thread of the activity that asked.
        upload.activity.runOnUiThread(() -> upload.activity.startActivityForResult(intent, requestCode));
    }

    /**
     * The result of a file pick or picture capture, handed on by the activity that received it.
     * When the activity was recreated meanwhile, the page that asked was rebuilt: the bytes go to
     * onPicture, and a cancel or failure has nobody waiting for it. When the process was restarted
     * meanwhile, the callbacks are gone with it and the result is dropped.
     */
    public void onActivityResult(MainActivity activity, int requestCode, int resultCode, Intent data) {
        // MainActivity also passes the helpers' request codes here; they are ignored.
        if (requestCode != REQUEST_PICK_FILE && requestCode != REQUEST_CAPTURE_PICTURE) {
            return;
        }
        Upload upload = pendingUpload;
        // Taking and clearing the slot gives each request one result; a repeated delivery finds
        // null.
        pendingUpload = null;
        // pendingUpload lives only in memory, so after a process restart it is null.
        if (upload == null) {
            logLine("Result of request " + requestCode + " arrived after a restart; dropped");
            return;
        }
        // Compared by identity: a recreated activity is a new object even for the same screen.
        boolean samePage = upload.activity == activity;
        // Any code other than RESULT_OK, for example RESULT_CANCELED, is treated as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            if (samePage) {
                upload.onCancel.call();
            }
            return;
        }
        byte[] bytes;
        try {
            bytes = requestCode == REQUEST_CAPTURE_PICTURE ? capturedPicture(data) : readFile(data);
        } catch (IOException e) {
            logThrowable(e);
            if (samePage) {
                upload.onError.call();
            }
            return;
        }
        // The same activity continues the waiting page through onUploaded; a rebuilt page receives
        // the bytes through onPicture.
        if (samePage) {
            upload.onUploaded.valueChanged(bytes);
        } else {
            upload.onPicture.valueChanged(bytes);
        }
    }

    private static byte[] capturedPicture(Intent data) throws IOException {
        // The camera may return no intent at all, so data is checked before reading the extra.
        Bitmap bitmap = data == null ? null : data.getParcelableExtra("data");
        if (bitmap == null) {
            throw new IOException("no picture in the camera result");
        }
        // Re-encoded as PNG, the format every picture from the tool has.
        return AndroidPictureTool.png(bitmap);
    }

    private byte[] readFile(Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            throw new IOException("no file in the picker result");
        }
        // try-with-resources closes the stream even when reading fails; IOUtils reads it to the
        // end.
        try (InputStream in = application.getContentResolver().openInputStream(uri)) {
            return IOUtils.toByteArray(in);
        }
    }

    /**
     * The callbacks and requesting activity of one pick or capture, kept together until its result
     * arrives.
     */
    private static final class Upload {

        final MainActivity activity;

        final Callback onCancel;

        final Callback onError;

        final ValueListener onUploaded;

        final ValueListener onPicture;

        Upload(MainActivity activity, Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture) {
            this.activity = activity;
            this.onCancel = onCancel;
            this.onError = onError;
            this.onUploaded = onUploaded;
            this.onPicture = onPicture;
        }
    }
}
