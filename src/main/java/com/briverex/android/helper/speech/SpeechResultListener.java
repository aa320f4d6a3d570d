/*
 * Turns recognizer callbacks for one listening id into AppFacade.onSpeechRecognition calls:
 * partial results are marked not final, while final results and errors are marked final.
 */
package com.briverex.android.helper.speech;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import app.core.AppFacade;

import com.briverex.android.Logger;

class SpeechResultListener extends RecognitionListenerAdapter {

    final AndroidSpeechHelper helper;

    final String listeningId;

    SpeechResultListener( AndroidSpeechHelper androidSpeechHelper, String listeningId ) {
        this.helper = androidSpeechHelper;
        this.listeningId = listeningId;
    }

    @Override public void onError( int error ) {
        Logger.log( "Error in RecognitionListener:" + error );
        // An error ends the session for this id with empty text, so the app still sees a final
        // result when recognition fails.
        AppFacade.onSpeechRecognition( listeningId, "", true );
    }

    @Override public void onResults( Bundle results ) {
        AppFacade.onSpeechRecognition( listeningId, firstResult( results ), true );
    }

    @Override public void onPartialResults( Bundle bundle ) {
        AppFacade.onSpeechRecognition( listeningId, firstResult( bundle ), false );
    }


    private String firstResult( Bundle bundle ) {
        ArrayList<String> matches = bundle.getStringArrayList( SpeechRecognizer.RESULTS_RECOGNITION );
        // Returns null when the bundle has no match list or the list is empty, so a final result
        // can carry null text, unlike the error path's empty string.
        return matches != null && matches.size() > 0 ? matches.get( 0 ) : null;
    }

}
