package app.core;

/**
 * A component on the page that takes the results of speech recognition.
 */
public interface SpeechRecognitionListener {

    void onSpeechRecognition(String listeningId, String text, boolean complete);
}
