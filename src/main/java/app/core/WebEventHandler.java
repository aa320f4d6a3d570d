/*
 * Receives named events from the web side and turns them into app actions. handleMessage sets a
 * fresh RequestContext and syncs the Firebase user when the app uses Firebase auth. It then
 * dispatches the event by name, flushes and clears the context, and runs foreground cleanup jobs
 * at most once per job interval. Every dispatched event, known or not, ends with the root web view
 * being prepared and then either rendered or sent a noop. startSession sets up session state and
 * language. The initialized flag set by the init event is what AppFacade.isAppInitialized reports.
 */
package app.core;

import billing.BillingSupport;

import render.ComponentRenderer;

import app.component.BaseComponent;
import app.component.RootComponent;

import auth.FirebaseUserSync;

import com.briverex.core.job.ForegroundJob;
import com.briverex.core.job.foreground.BytesRecordsCleanup;
import com.briverex.core.job.foreground.CacheCleanupJob;
import com.briverex.core.job.foreground.ChatMessagesCleanup;
import com.briverex.core.job.foreground.SessionCleanup;
import com.briverex.core.job.foreground.TemporaryFilesCleanup;
import com.briverex.core.persistency.beans.Session;
import com.briverex.core.util.NetworkException;

import java.util.LinkedList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import button.ConditionalCard;

import web.WebStartComponent;

public class WebEventHandler {
  private long                   lastJobRun;
  /**
   * Cleanup jobs that runForegroundJobs triggers together, in this order.
   */
  private final List<ForegroundJob> jobs = new LinkedList<ForegroundJob>();
  private boolean initialized = false;

  public WebEventHandler() {
    jobs.add(new BytesRecordsCleanup());
    jobs.add(new SessionCleanup());
    jobs.add(new TemporaryFilesCleanup());
    jobs.add(new CacheCleanupJob());
    jobs.add(new ChatMessagesCleanup());
  }

  private void dispatchEvent(String name, String json) {
    // Names that match no branch still fall through to the rendering step below.
    if ("init".equals(name)) {
      initialize();
      // After initialization, a login check is requested only when state exists and the app uses
      // Firebase auth.
      if (AppContext.hasState() && AppContext.getApp()
              .hasFirebaseAuth()) {
        AppContext.runScript("wikit.web.checkLoggedIn();");
      }
    }
     else if ("init-with-session".equals(name)) {
      startWebSession();
    }
    else if ("sync".equals(name)) {
      syncElements(json);
    }
     else if ("reset".equals(name)) {
      AppFacade.reset();
    }
     else if ("inContextCallback".equals(name)) {
      AppFacade.inContextCallback();
    }
     else if ("home".equals(name)) {
      AppFacade.showHome();
    }
     else if ("on-messages".equals(name) || "on-old-messages".equals(name)) {
      AppFacade.onSessionMessages((JSONArray) JSONValue.parse(json));
    }
     else if ("on-speech-recognition".equals(name)) {
       // The payload is an object with listeningId, text and complete entries.
       JSONObject map = (JSONObject) JSONValue.parse(json);
      AppFacade.onSpeechRecognition((String) map.get("listeningId"), (String) map.get("text"), (Boolean) map.get("complete"));
    } else if("document-change".equals(name)) {
      // The payload is the bare document id, for example 42, parsed as a long.
      AppFacade.onDocumentChange(Long.parseLong(json));
    } else if ("firebase_login".equals(name)) {
      AppFacade.firebaseLogin();
    }
    // Requires state to exist; rendering is skipped when no web view has been built yet.
    RootComponent webView = AppContext.getState().webView;
    if (webView != null) {
      new ComponentRenderer().prepare(webView);
      if (AppContext.shouldRender()) {
        new ComponentRenderer().render(webView);
      } else {
        webView.handleEvent("noop");
      }
    }
  }

  private void initialize() {
    // The finally block marks the handler initialized and notifies AppContext even if showing home
    // or fetching purchases fails, so AppFacade.waitForInitialization does not run into its
    // timeout.
    try {
      AppFacade.showHome();
      if (new BillingSupport().isSupported()) {
        AppFacade.fetchPurchases();
      }
    } finally {
      AppContext.onInitialized();
      initialized = true;
    }
  }

  private void syncElements(String json) {
    // Expects an object with optional columnWidth and bodyWidth and an elements array of id and
    // value pairs. json-simple parses integers as Long, and an absent width leaves the stored one
    // unchanged.
    JSONObject update = (JSONObject) JSONValue.parse(json);
    Long columnWidth = (Long) update.get("columnWidth");
    if (columnWidth != null) {
      AppContext.getState().columnWidth = columnWidth;
    }
    Long bodyWidth = (Long) update.get("bodyWidth");
    if (bodyWidth != null) {
      AppContext.getState().bodyWidth = bodyWidth;
    }
     JSONArray elements = (JSONArray) update.get("elements");
    for (Object elementObj : elements) {
      JSONArray elem = (JSONArray) elementObj;
      String id = (String) elem.get(0);
      Object value = elem.get(1);
      // Values are passed as strings, so the pair c1a and true delivers the string true to
      // component c1a, and a JSON null delivers null.
      String valueStr = value == null ? null : value.toString();
      BaseComponent component = AppContext.getState().getComponent(id);
      if (component != null) {
        if (!(component instanceof ConditionalCard))
          AppContext.log("component: " + component.getClass().getSimpleName() + "(" + component.getId() + ") receives data:" + valueStr);
        component.onEvent(valueStr);
      } else {
        // Unknown ids are logged and skipped; the remaining elements are still processed.
        AppContext.log("Component with id " + id + " not found. Data:" + valueStr);
      }
    }
  }

  private void runForegroundJobs() {
    synchronized (this) {
      // lastJobRun starts at 0, so the first message triggers the jobs; afterwards they run at
      // most once per ten-minute interval. The lock stops concurrent messages from triggering them
      // twice.
      if (lastJobRun + AppFacade.getJobIntervalMs() < System.currentTimeMillis()) {
        for (ForegroundJob job : jobs) {
          job.trigger();
        }
        lastJobRun = System.currentTimeMillis();
      }
    }
  }

  private void startWebSession() {
    // Always builds a new root holding the web start component, unlike showHome, which reuses an
    // existing root.
    AppState state = AppContext.getState();
    state.webView = new RootComponent();
    state.webView.attach();
    state.webView.addChild(new WebStartComponent());
    AppContext.runScript("wikit.web.webStart();");
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void handleMessage(String name, String message) {
    // Each message gets a new current context, cleared in finally even on failure, so runInContext
    // calls made during dispatch run immediately.
    RequestContext.setCurrent(new RequestContext());
    try {
      TaskExecutor.runNamed(name, () -> { if (AppContext.hasState() && AppContext.getApp().hasFirebaseAuth()) {
          try {
            new FirebaseUserSync().sync();
          } catch (NetworkException e) {
            throw new RuntimeException(e);
          }
        }
        // Dispatch failures are reported without skipping the flush; a failed user sync, however,
        // escapes before dispatch.
        try {
          dispatchEvent(name, message);
        } catch (Throwable t) {
          AppFacade.reportError(t);
        }
        AppContext.flush(RequestContext.getCurrent()); });
    } finally {
      RequestContext.setCurrent(null);
    }
    // Runs after the context has been cleared.
    runForegroundJobs();
  }

  public void startSession() {
    // State is created only if missing. With a session id, the stored session is loaded or
    // created; on first use it is timestamped and tracked, and the first-use hook fires. A
    // language the app does not support is replaced by en and persisted. Without a session id, the
    // language comes from the device locale.
    TaskExecutor.runNamed("start session", () -> {
        if (!AppContext.hasState())
          AppContext.setState(new AppState());
        if (AppContext.hasSessionId()) {
          Session session = AppContext.getPersistency().findById(Session.class, AppContext.getSessionId());
          if (session == null)
            session = AppFacade.createSession(AppContext.getSessionId());
          if (session.firstUseTimestamp == null) {
            session.firstUseTimestamp = System.currentTimeMillis();
            AppContext.getPersistency().insert(session);
            AppContext.trackEvent("first_use");
            AppContext.onFirstUse();
          }
          if (!AppContext.getApp().supports(session.languageCode)) {
            session.languageCode = "en";
            AppContext.getPersistency().insert(session);
          }
          AppContext.setLanguage(session.languageCode);
        } else {
          AppContext.setLanguage(AppLanguage.fromLocale(AppContext.getLocale().toLanguageTag()).code);
        }
        AppContext.trackEvent("start_session");
        AppContext.onSessionStarted();
    });
  }
}
