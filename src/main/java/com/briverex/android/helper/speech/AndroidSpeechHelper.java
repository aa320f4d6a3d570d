/*
 * Handles microphone permission and speech recognizers keyed by a caller-chosen listening id. A
 * permission request uses code 114, and the stored callback fires once when a result with that
 * code arrives. Start and stop both post work through MainThreadExecutor, which creates or tears
 * down a SpeechRecognizer and keeps the id map in step. Results go to a SpeechResultListener bound
 * to the id.
 */
package com.briverex.android.helper.speech;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briverex.android.MainApplication;
import com.briverex.android.helper.AndroidHelper;

import java.util.HashMap;
import java.util.Map;

import callback.Callback;

public class AndroidSpeechHelper extends AndroidHelper {

    /**
     * Used only on the main thread, where the start and stop runnables run in the order they were
     * posted, so a stop finds the recognizer of every start before it.
     */
    private final Map<String,SpeechRecognizer> listeningId2SpeechRecognizer = new HashMap<>();

    /**
     * Reads the current grant state against the main activity; it does not prompt the user.
     */
    public boolean hasMicrophonePermission() {
        return ContextCompat.checkSelfPermission( getMainActivity(), Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the latest callback is kept, so a second request before the result arrives replaces the
     * first callback, which then never fires.
     */
    public void askPermissionMicrophone( Callback microphonePermissionCallBack ) {
        this.microphonePermissionCallBack = microphonePermissionCallBack;
        ActivityCompat.requestPermissions( getMainActivity(),
                new String[] { Manifest.permission.RECORD_AUDIO }, 114 );
    }

    private Callback microphonePermissionCallBack;

    @Override public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        // The callback runs whatever the grant outcome, so it has to re-check
        // hasMicrophonePermission itself. It is cleared after one call, so a later result with the
        // same code does nothing.
        if ( requestCode == 114 ) {
            if ( microphonePermissionCallBack != null ) {
                microphonePermissionCallBack.call();
                microphonePermissionCallBack = null;
            }
        }
    }

    public void startSpeechRecognition( String listeningId, String language ) {
        // An earlier recognizer with the same listeningId is cancelled before it is replaced.
        stopSpeechRecognition( listeningId );
        MainThreadExecutor.execute( new Runnable() {

            @Override public void run() {
                // Each start creates a new recognizer and registers it under the id before
                // listening, so a later stop can find, cancel and destroy it.
                SpeechRecognizer speechRecognizer = SpeechRecognizer.createSpeechRecognizer( getMainActivity() );
                listeningId2SpeechRecognizer.put( listeningId, speechRecognizer );
                Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
                intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, language );
                intent.putExtra( RecognizerIntent.EXTRA_PARTIAL_RESULTS, true );
                // Partial results are on and at most one hypothesis is asked for; the listener
                // reports only the first match in any case.
                intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );
                speechRecognizer.setRecognitionListener( new SpeechResultListener( AndroidSpeechHelper.this,
                        listeningId ) );
                speechRecognizer.startListening( intent );
            }
        } );
    }

    public void stopSpeechRecognition( String listeningId ) {
        MainThreadExecutor.execute( new Runnable() {

            @Override public void run() {
                // Removing before cancelling makes a repeated stop, or a stop for an unknown id,
                // do nothing.
                final SpeechRecognizer speechRecognizer = listeningId2SpeechRecognizer.remove( listeningId );
                if ( speechRecognizer != null ) {
                    speechRecognizer.cancel();
                    speechRecognizer.destroy();
                }
            }
        } );
    }

    public boolean supportsSpeechRecognition() {
        // Uses the application rather than the main activity as context, unlike the permission
        // methods.
        return SpeechRecognizer.isRecognitionAvailable( MainApplication.getMainApplication() );
    }

}
