/*
 * Keeps one platform context in a static field and routes the core's static calls through it.
 * Device features, store queries and logging go to the abstract hooks a subclass implements.
 * Session state, the client bridge, the update flag and the requested link live in static fields,
 * and setInstance clears them together under the shared lock. A client script either waits in the
 * current RequestContext until flush renders the request into one script, or, outside a request,
 * goes straight to SerialTaskRunner with the bridge. Locale, time zone and logging work without an
 * instance, but the accessors that read instance fields or hooks need setInstance to have run
 * first.
 */
package app.core;

import callback.Callback;
import callback.IapResultListener;
import callback.ResultCallback;

import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.sitestructure.SiteStructureLink;
import com.briverex.core.util.AppNeedsUpdateException;

import event.ValueListener;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The core's channel to the platform: session state, persistence, the bridge to the client and
 * device features. The static methods delegate to the one platform instance; without an instance
 * (plain unit tests) getInstance() is null and locale, time zone and logging use the JVM's
 * defaults.
 */
public abstract class AppContext {

    /**
     * Volatile so a context set under the lock is seen by getInstance and the static accessors,
     * which read it without locking.
     */
    private static volatile AppContext instance;

    /**
     * One monitor shared by setInstance and execute, so a context swap cannot interleave with a
     * running task and tasks from different threads run one after another.
     */
    private static final Object lock = new Object();

    /**
     * A cached pool creates threads as needed and reuses idle ones, so runInBackground returns
     * without waiting for the work.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    /**
     * Null until setState; setInstance resets it to null.
     */
    private static AppState state;

    /**
     * Handed to SerialTaskRunner with every script; null until setBridge and again after
     * setInstance.
     */
    private static WebBridge bridge;

    /**
     * Volatile because onAppNeedsUpdate may set it on one thread while needsUpdate() is read on
     * another.
     */
    private static volatile boolean needsUpdate;

    private static SiteStructureLink requestedLink;

    /**
     * Code of the current UI language, kept equal to getLanguage().code.
     */
    public String language;

    private final App app;

    private final OS os;

    private final Persistency persistency;

    private final File tempDir;

    private final Locale locale;

    private final TimeZone timeZone;

    protected AppContext(App app, OS os, Persistency persistency, File tempDir, Locale locale, TimeZone timeZone) {
        this.app = app;
        this.os = os;
        this.persistency = persistency;
        this.tempDir = tempDir;
        this.locale = locale;
        this.timeZone = timeZone;
        // The initial code is derived from the device locale's tag, for example "en-GB", so
        // language is set before any session state exists.
        this.language = AppLanguage.fromLocale(locale.toLanguageTag()).code;
    }

    /**
     * Makes the given platform context the current one and starts with no session state.
     */
    public static void setInstance(AppContext context) {
        // Resetting inside the lock means a task running through execute never sees a new instance
        // paired with the previous session's fields.
        synchronized (lock) {
            instance = context;
            state = null;
            bridge = null;
            needsUpdate = false;
            requestedLink = null;
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    // *** platform ***

    protected abstract Long sessionId();

    protected abstract void logLine(String message);

    protected abstract void logThrowable(Throwable t);

    protected abstract void exit();

    protected abstract void requestRating();

    protected abstract boolean googlePlayServicesAvailable();

    protected abstract void fetchPurchases(IapResultListener listener);

    protected abstract void fetchPrice(String sku, IapResultListener listener);

    protected abstract void buy(String sku, Callback onFailure);

    protected abstract void showStore(App app);

    protected abstract void progress(String message);

    protected abstract PictureTool pictureTool();

    protected abstract boolean camera();

    protected abstract void capturePicture(Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture);

    protected abstract void pickFile(String accept, Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture);

    protected abstract void saveFile(File file, String mimeType, String fileName);

    // *** session state ***

    public static AppState getState() {
        return state;
    }

    public static boolean hasState() {
        return state != null;
    }

    public static void setState(AppState appState) {
        state = appState;
    }

    public static App getApp() {
        return instance.app;
    }

    public static OS getOs() {
        return instance.os;
    }

    public static boolean isWebClient() {
        return getOs() == OS.WEB;
    }

    public static boolean isMaster() {
        return true;
    }

    public static Long getSessionId() {
        // The hook is called afresh on each call, so a session id that appears later is picked up
        // without caching.
        return instance.sessionId();
    }

    public static boolean hasSessionId() {
        return instance.sessionId() != null;
    }

    // *** language ***

    /**
     * The language of the session; before a session has chosen one, the device's.
     */
    public static AppLanguage getLanguage() {
        // Copying the static into a local makes the null check and the return use the same state
        // object even if setState runs in between.
        AppState appState = state;
        if (appState != null && appState.language != null) {
            return appState.language;
        }
        // Without an instance, getLocale returns the JVM default, so this fallback still works in
        // plain tests.
        return AppLanguage.fromLocale(getLocale().toLanguageTag());
    }

    public static void setLanguage(String code) {
        AppLanguage appLanguage = AppLanguage.fromCode(code);
        // Needs a session state. The code is stored on both state and instance so that language
        // stays equal to getLanguage().code.
        state.language = appLanguage;
        instance.language = appLanguage.code;
    }

    public static Locale getLocale() {
        return instance == null ? Locale.getDefault() : instance.locale;
    }

    public static TimeZone getTimeZone() {
        return instance == null ? TimeZone.getDefault() : instance.timeZone;
    }

    /**
     * Reads tags such as "en-GB", "zh-Hans-CN" or "en_GB".
     */
    public static LocaleTag parseLocale(String localeString) {
        // Underscores are turned into hyphens first, so "en_GB" reads as "en-GB" and gives
        // language "en", country "GB" and script ""; "zh-Hans-CN" gives "zh", "CN" and "Hans".
        Locale locale = Locale.forLanguageTag(localeString.replace('_', '-'));
        return new LocaleTag(locale.getLanguage(), locale.getCountry(), locale.getScript());
    }

    /**
     * True when the JVM can format dates for the locale.
     */
    public static boolean isLocaleSupported() {
        // contains uses Locale.equals, so the language, country and variant must all match one
        // available locale exactly.
        return Arrays.asList(DateFormat.getAvailableLocales()).contains(getLocale());
    }

    public static boolean isRegionSupported() {
        // Only checks that a country is present: "de-DE" gives true and "de" gives false.
        return !getLocale().getCountry().isEmpty();
    }

    public static boolean isLanguageSupported() {
        // Only the language part is compared, so "pt-BR" is checked as "pt".
        return Translations.supportedLanguages.contains(getLocale().getLanguage());
    }

    // *** persistence ***

    public static Persistency getPersistency() {
        return instance.persistency;
    }

    public static long storeBytes(byte[] bytes) {
        // Returns the id the persistence layer assigns; loadBytes reads the bytes back by that id.
        return getPersistency().storeBytes(bytes);
    }

    public static byte[] loadBytes(long id) {
        return getPersistency().getBytes(id);
    }

    public static File getTempDir() {
        return instance.tempDir;
    }

    // *** logging ***

    public static void log(String message) {
        if (instance == null) {
            // With no platform instance, messages go to standard output and stack traces to
            // standard error.
            System.out.println(message);
        } else {
            instance.logLine(message);
        }
    }

    public static void println(String message) {
        log(message);
    }

    public static void logError(Throwable t) {
        if (instance == null) {
            t.printStackTrace();
        } else {
            instance.logThrowable(t);
        }
    }

    public static void trackEvent(String event) {
        log("event: " + event);
    }

    public static void setCurrentPage(String description) {
        log("page: " + description);
    }

    public static void handleError(Throwable t) {
        logError(t);
    }

    public static void onInitialized() {
        log("initialized");
    }

    public static void onFirstUse() {
        log("first use");
    }

    public static void onSessionStarted() {
        log("session started, language " + getLanguage().code);
    }

    // *** running ***

    /**
     * Runs the task on the calling thread, one task at a time; a task may run further tasks.
     */
    public static Object execute(String name, ResultCallback run) {
        // The monitor is reentrant, so a task that calls execute again on the same thread runs at
        // once instead of blocking. The task's result is returned as is.
        synchronized (lock) {
            return run.call();
        }
    }

    public static void runInBackground(Callback callback) {
        background.execute(() -> {
            try {
                callback.call();
            } catch (RuntimeException e) {
                logError(e);
            }
        });
    }

    public static void setBridge(WebBridge webBridge) {
        bridge = webBridge;
    }

    /**
     * Inside a request the script runs after the request's changes; outside one it is sent now.
     */
    public static void runScript(String script) {
        // The context is thread-local, so only the thread handling the request queues into it.
        RequestContext requestContext = RequestContext.getCurrent();
        if (requestContext != null) {
            requestContext.addScript(script);
        } else {
            // Outside a request, the bridge set at the time of this call is what SerialTaskRunner
            // receives.
            SerialTaskRunner.submit(script, bridge);
        }
    }

    public static boolean shouldRender() {
        RequestContext requestContext = RequestContext.getCurrent();
        // True only when this thread has an open request with changes not yet rendered.
        return requestContext != null && !requestContext.pendingChanges.isEmpty();
    }

    /**
     * Sends all the request has collected to the client as one script.
     */
    public static void flush(RequestContext requestContext) {
        // The renderer writes into requestContext.output before the length check, so what it
        // writes is sent in this same script.
        new render.ComponentRenderer().write(requestContext);
        // Empty output sends nothing, so the bridge never gets an empty script.
        if (requestContext.output.length() > 0) {
            String script = requestContext.output.toString();
            // Output is emptied before it is submitted, so a second flush of the same context does
            // not send the script again.
            requestContext.output.setLength(0);
            SerialTaskRunner.submit(script, bridge);
        }
    }

    // *** app status ***

    public static void onAppNeedsUpdate(AppNeedsUpdateException e) {
        log("app needs update: " + e.getMessage());
        // The flag stays set until setInstance installs a new context.
        needsUpdate = true;
    }

    public static boolean needsUpdate() {
        return needsUpdate;
    }

    public static SiteStructureLink getRequestedLink() {
        return requestedLink;
    }

    /**
     * The page asked for when the app was opened, shown instead of the home page.
     */
    public static void setRequestedLink(SiteStructureLink link) {
        requestedLink = link;
    }

    // *** device features ***

    public static void exitApplication() {
        instance.exit();
    }

    public static void requestAppRating() {
        instance.requestRating();
    }

    public static boolean isGooglePlayServicesAvailable() {
        return instance.googlePlayServicesAvailable();
    }

    public static void queryPurchases(IapResultListener listener) {
        instance.fetchPurchases(listener);
    }

    /**
     * Calls the same hook as queryPurchases; how the two differ, if at all, is up to the
     * platform's fetchPurchases.
     */
    public static void restorePurchases(IapResultListener listener) {
        instance.fetchPurchases(listener);
    }

    /**
     * Asks the store for the price of a product; the answer reaches listener.onPrice.
     */
    public static void getPrice(String sku, IapResultListener listener) {
        // ProductCatalog.listFor calls this once per product and waits on a latch that onPrice
        // counts down.
        instance.fetchPrice(sku, listener);
    }

    public static void purchase(String sku, Callback onFailure) {
        instance.buy(sku, onFailure);
    }

    public static void openStore(App app) {
        instance.showStore(app);
    }

    public static void showProgress(String message) {
        instance.progress(message);
    }

    public static PictureTool getPictureTool() {
        return instance.pictureTool();
    }

    public static boolean hasCamera() {
        return instance.camera();
    }

    public static void takePicture(Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture) {
        instance.capturePicture(onCancel, onError, onUploaded, onPicture);
    }

    public static void uploadFile(String accept, Callback onCancel, Callback onError, ValueListener onUploaded, ValueListener onPicture) {
        instance.pickFile(accept, onCancel, onError, onUploaded, onPicture);
    }

    public static void download(File file, String mimeType, String fileName) {
        instance.saveFile(file, mimeType, fileName);
    }
}
