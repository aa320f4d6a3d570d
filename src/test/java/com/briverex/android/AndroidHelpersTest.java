/*
 * Tests the Android helpers behind MainActivity through AppDriver and Robolectric shadows. Covers
 * saving a downloaded file via create-document across activity recreation, and the speech helper's
 * permission flow and recognizer lifecycle. Recognition events reach a listener component shown on
 * the page. Also checks speech support detection from installed services, the in-app review
 * needing a live activity, and SDK and ad-services checks on the test SDK.
 */
package com.briverex.android;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.component.BaseComponent;
import app.component.MainPage;
import app.core.AppContext;
import app.core.AppFacade;
import app.core.SpeechRecognitionListener;
import app.sdk.AdServicesChecker;
import app.sdk.SdkVersion;

import com.google.android.play.core.review.FakeReviewManager;

import com.briverex.android.helper.pdf.AndroidPDFHelper;
import com.briverex.android.helper.speech.AndroidSpeechHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

    /**
     * Records each recognition callback as "id:text:complete", so the order and completion flags
     * can be compared as plain strings.
     */
    static class Ear extends BaseComponent implements SpeechRecognitionListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onSpeechRecognition(String listeningId, String text, boolean complete) {
            heard.add(listeningId + ":" + text + ":" + complete);
        }
    }

    /**
     * Creates the file inside the app's temp directory, where downloads are taken from here.
     */
    private static File file(String text) throws Exception {
        File f = File.createTempFile("save", ".txt", AppContext.getTempDir());
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * Picks the first registered AndroidSpeechHelper; get() throws if the application has none.
     */
    private static AndroidSpeechHelper speech() {
        return (AndroidSpeechHelper) MainApplication.getMainApplication().getHelpers().stream()
                .filter(h -> h instanceof AndroidSpeechHelper).findFirst().get();
    }

    /**
     * Start and stop only take effect once queued main-looper tasks run, so tests call this before
     * inspecting recognizers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileSaveWritesPendingFileAfterCancelAndRestart() throws Exception {
        AppDriver app = new AppDriver();
        AppContext.download(file("A"), "text/plain", "a.txt");
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.getAction());
        assertEquals("text/plain", started.intent.getType());
        assertEquals("a.txt", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Bundle saved = new Bundle();
        app.controller.saveInstanceState(saved);
        // This second download comes after the bundle was saved, so the bundle still names a.txt
        // and the result must write "A", not "B".
        AppContext.download(file("B"), "text/plain", "b.txt");
        // a new activity while the core is not running takes the pending file from the bundle
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        ContentResolver resolver = again.getContentResolver();
        Uri uri = Uri.parse("content://docs/a.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(uri, out);
        shadowOf(again).callOnActivityResult(104, Activity.RESULT_CANCELED, null);
        assertEquals(0, out.size());
        shadowOf(again).callOnActivityResult(104, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("A", out.toString());
        assertEquals(uri, resolver.getPersistedUriPermissions().get(0).getUri());
        assertTrue(resolver.getPersistedUriPermissions().get(0).isWritePermission());
    }

    @Test
    public void speechRecognitionReachesTheListenerOnThePage() {
        AppDriver app = new AppDriver();
        app.send("init", "");
        Ear first = new Ear();
        AppFacade.runInContext(() -> MainPage.showComponent(first));
        app.send("inContextCallback", "");
        AndroidSpeechHelper speech = speech();

        // The permission is requested with code 114 for RECORD_AUDIO. A result carrying code 113
        // is ignored. Two results with 114 after the grant run the callback only once.
        assertFalse(speech.hasMicrophonePermission());
        int[] asked = new int[1];
        speech.askPermissionMicrophone(() -> asked[0]++);
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(114, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);
        int[] granted = { PackageManager.PERMISSION_GRANTED };
        app.activity.onRequestPermissionsResult(113, request.requestedPermissions, granted);
        assertEquals(0, asked[0]);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.activity.onRequestPermissionsResult(114, request.requestedPermissions, granted);
        app.activity.onRequestPermissionsResult(114, request.requestedPermissions, granted);
        assertEquals(1, asked[0]);
        assertTrue(speech.hasMicrophonePermission());

        // The recognizer intent carries the given language tag, asks for partial results and
        // limits results to one.
        speech.startSpeechRecognition("L1", "de-DE");
        idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer shadow = Shadow.extract(recognizer);
        Intent intent = shadow.getLastRecognizerIntent();
        assertEquals("de-DE", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertTrue(intent.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        assertEquals(1, intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        Bundle partial = new Bundle(), result = new Bundle();
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hel")));
        result.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello", "yellow")));
        // A partial result arrives as incomplete text. A final result passes only its first
        // candidate ("hello" of "hello", "yellow") as complete, and a no-match error ends with
        // empty text marked complete.
        shadow.triggerOnPartialResults(partial);
        shadow.triggerOnResults(result);
        shadow.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        idle();
        // Each queued event reaches the listener through its own inContextCallback, so three
        // events need three calls.
        for (int i = 0; i < 3; i++) {
            app.send("inContextCallback", "");
        }
        List<String> expected = Arrays.asList("L1:hel:false", "L1:hello:true", "L1::true");
        assertEquals(expected, first.heard);

        // Stopping destroys the recognizer; stopping the same id again afterwards must not throw.
        speech.stopSpeechRecognition("L1");
        idle();
        assertTrue(shadow.isDestroyed());
        speech.stopSpeechRecognition("L1");
        idle();

        // a stop before the start has run, and a second start with the same id, end the recognizer
        speech.startSpeechRecognition("L2", "en");
        speech.stopSpeechRecognition("L2");
        idle();
        assertTrue(((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).isDestroyed());
        speech.startSpeechRecognition("L3", "en");
        idle();
        SpeechRecognizer earlier = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        speech.startSpeechRecognition("L3", "en");
        idle();
        assertTrue(((ShadowSpeechRecognizer) Shadow.extract(earlier)).isDestroyed());
        assertNotSame(earlier, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void speechSupportFollowsTheDevice() {
        new AppDriver();
        assertFalse(speech().supportsSpeechRecognition());
        ComponentName service = new ComponentName("com.example.voice", "com.example.voice.Service");
        PackageManager pm = MainApplication.getMainApplication().getPackageManager();
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        assertTrue(speech().supportsSpeechRecognition());
    }

    @Test
    public void reviewFlowNeedsAnActivity() {
        AppDriver app = new AppDriver();
        FakeReviewManager.reset();
        AppContext.requestAppRating();
        assertEquals(1, FakeReviewManager.getShownCount());
        app.controller.pause().stop().destroy();
        AppContext.requestAppRating();
        assertEquals(1, FakeReviewManager.getShownCount());
    }

    @Test
    public void sdkAnswersOnTheRunningSdk() throws Exception {
        assertEquals(0, SdkVersion.INSTANCE.getSdkExtensionVersion());
        assertEquals(0, SdkVersion.INSTANCE.getAdServicesVersion());
        MainApplication context = MainApplication.getMainApplication();
        assertEquals("m", AdServicesChecker.INSTANCE.createAdServicesManager(context, "ads", c -> "m"));
        assertNull(AdServicesChecker.INSTANCE.createAdServicesManager(context, "ads", c -> {
            throw new NoClassDefFoundError("android/adservices/Manager");
        }));
        assertTrue(ShadowLog.getLogsForTag("ads").get(0).msg.contains("versionS=0"));
        assertThrows(IllegalStateException.class, () -> new AndroidPDFHelper().renderPDF(file("x"), 0, 10, 10));
    }
}
