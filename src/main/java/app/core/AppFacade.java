/*
 * Static entry points through which the host bridge drives the app. init stores the bridge and
 * creates the WebEventHandler dispatcher, which handleMessage, reset and isAppInitialized rely on,
 * so init must come first. Work that touches the component tree goes through runInContext. It runs
 * at once when a RequestContext is current. Otherwise it is queued on the root component while the
 * web side is asked to call back, so it later runs inside a message's context. Per-session UI
 * state is read from AppContext.getState().
 */
package app.core;

import auth.FirebaseUserSync;

import app.component.MainPage;
import app.component.RootComponent;

import com.briverex.core.component.application.card.UpdateAppCard;
import com.briverex.core.framework.App;
import com.briverex.core.framework.ApplicationController;
import com.briverex.core.job.BackgroundJob;
import com.briverex.core.persistency.beans.Session;
import com.briverex.core.persistency.beans.SessionMessage;
import com.briverex.core.setting.SessionSetting;
import com.briverex.core.sitestructure.SiteStructureLink;
import com.briverex.core.util.AppNeedsUpdateException;
import com.briverex.core.util.NetworkException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import callback.Callback;
import callback.IapResultListener;

import filter.AndFilter;
import filter.ColumnEqualsFilter;
import filter.NullFilter;
import filter.OrFilter;

import settings.SettingsStore;

public abstract class AppFacade {
  /**
   * Null until init runs; handleMessage and reset dereference it, and isAppInitialized treats null
   * as not initialized.
   */
  private static WebEventHandler dispatcher;
  private static final Translations translations = new Translations();

  public static void onSpeechRecognition(String listeningId, String text, boolean complete) {
    // The result is delivered only while the main page is showing and a SpeechRecognitionListener
    // descendant is found; otherwise it is dropped.
    runInContext(() -> { if (MainPage.isActive())
        {
        SpeechRecognitionListener listener = (SpeechRecognitionListener) MainPage.getInstance().findDescendant(SpeechRecognitionListener.class);
        if (listener != null) listener.onSpeechRecognition(listeningId, text, complete);
      }
    });
  }

  public static void handleMessage(String name, String message) {
    // RuntimeExceptions from dispatch are logged and swallowed; Errors still propagate to the
    // caller.
    try {
      dispatcher.handleMessage(name, message);
    } catch(RuntimeException e) {
      AppContext.logError(e);
    }
  }

  public static void onDocumentChange(long documentId) {
    runInContext(() -> ApplicationController.getApplicationController().handleDocumentChange(documentId));
  }

  public static void runBackgroundJob() {
    final BackgroundJob job = ApplicationController.getApplicationController().getBackgroundJob();
    if (job != null) {
      // Any Throwable from the job is logged with the job's class name and never reaches the
      // caller; with no job configured nothing runs.
      try {
        TaskExecutor.runNamed("background job", () -> job.run());
      } catch (Throwable e) {
        AppContext.log("Error in " + job.getClass().getSimpleName());
        AppContext.logError(e);
      }
    }
  }

  public static void reportError(Throwable e) {
    runInContext(() -> AppFacade.reportFatal(e));
  }

  public static void showHome() {
    // The root component is created once per state. A new MainPage replaces all root children only
    // when none is active, so an active page keeps its content between calls.
    runInContext(() -> {
      AppState state = AppContext.getState();
      if (state.webView == null) {
        state.webView = new RootComponent();
        state.webView.attach();
      }
      if (!MainPage.isActive()) {
        state.webView.detachChildren();
        state.webView.addChild(new MainPage());
      }
      MainPage.getInstance().hideDialog();
      // Content priority is a requested privacy link, then terms, then the update card when an
      // update is needed, and the regular home components otherwise.
      if (AppContext.getRequestedLink() == SiteStructureLink.PRIVACY_STATEMENT) {
        MainPage.showPrivacyStatement();
      } else if (AppContext.getRequestedLink() == SiteStructureLink.TERMS) {
        MainPage.showTerms();
      } else if (AppContext.needsUpdate()) {
        MainPage.showComponent(new UpdateAppCard());
      } else {
        MainPage.showContent(ApplicationController.getApplicationController().getHomeComponents());
      }
    });
  }

  public static void onOutOfMemory() {
    // Tracks the event, then shows an out-of-memory message whose closing returns to home through
    // HomeJob.
    runInContext(() -> { AppContext.trackEvent("out_of_memory");
      new HomeJob("application.out.of.memory"); });
  }

  public static void onStartup() {
  }

  public static void init(WebBridge bridge) {
    AppContext.setBridge(bridge);
    dispatcher = new WebEventHandler();
    AppContext.runInBackground(() -> {});
  }

  public static void reset() {
    dispatcher.startSession();
  }

  public static String getAppString(String key) {
    return getStringFor(AppContext.getLanguage().code, key);
  }

  public static String getStringFor(String languageCode, String key) {
    return translations.getString(languageCode, key);
  }

  public static void waitForInitialization() {
    long start = System.currentTimeMillis();
    int attempts = 0;
    // 150 attempts of 100 ms give the 15 seconds named in the error; the loop ends early as soon
    // as the app reports initialized.
    for (attempts = 0; attempts < 150 && !isAppInitialized(); attempts++) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // The interrupt is kept for the caller and ends the wait.
        Thread.currentThread().interrupt();
        break;
      }
    }
    if (!isAppInitialized()) {
      throw new RuntimeException("app not initialized after 15 seconds");
    } else if (attempts != 0) {
      AppContext.log("Waited " + (System.currentTimeMillis() - start) + " ms for initialized app");
    }
  }

  public static void refreshWeb() {
    runInContext(() -> { RootComponent root = AppContext.getState().webView;
      if (root != null) {
        root.refreshChildren();
      } });
  }

  public static void runInContext(Callback call) {
    // Without a current context, the callback is queued on the root web view, which must already
    // exist, and the script asks the web side to call back. That call arrives through
    // WebEventHandler as inContextCallback under a fresh RequestContext, and it runs the queued
    // callback.
    if (RequestContext.getCurrent() == null) {
      AppContext.getState().webView.addCallback(call);
      AppContext.runScript("wikit.remoteInterface('inContextCallback');");
    } else {
      call.call();
    }
  }

  /**
   * Runs one queued callback per call, matching the one script request that runInContext issues
   * for each queued callback.
   */
  public static void inContextCallback() {
    AppContext.getState().webView.runNextCallback();
  }

  public static void firebaseLogin() {
    runInContext(() -> {
      try {
        new FirebaseUserSync().sync();
      } catch (NetworkException e) {
        throw new RuntimeException(e);
      }
      MainPage.getInstance().hideDialog();
      showHome();
    });
  }

  public static String getApplicationKey() {
    return getAppKey(AppContext.getApp());
  }

  public static String getAppKey(App app) {
    // For example, an app whose code is notes gives application.notes.
    return "application." + app.getCode();
  }

  public static long getPollIntervalSeconds() {
    return 15;
  }

  public static long getJobIntervalMs() {
    // 600000 ms, ten minutes; WebEventHandler uses it as the minimum gap between foreground job
    // runs.
    return 10 * 60 * 1000;
  }

  private static void reportFatal(Throwable t) {
    // A null throwable skips only the logging; the web side is still told about the error and the
    // stored current document id is cleared.
    if (t != null) {
      AppContext.logError(t);
    }
    AppContext.runScript("wikit.error();");
    new SettingsStore().put(SessionSetting.CURRENT_DOCUMENT_ID, null);
  }

  public static boolean hasBackgroundJob() {
    return ApplicationController.getApplicationController().getBackgroundJob() != null;
  }

  public static boolean isAppInitialized() {
    return dispatcher != null && dispatcher.isInitialized();
  }

  public static Session createSession(Long id) {
    Session result = new Session();
    result.id = id;
    // The language code comes from the device locale via AppLanguage.fromLocale, so unsupported
    // locales fall back to en. The secret is a random UUID string, and the session is saved before
    // it is returned.
    result.languageCode = AppLanguage.fromLocale(AppContext.getLocale().toLanguageTag()).code;
    result.secret = UUID.randomUUID()
            .toString();
    AppContext.getPersistency().save(result);
    return result;
  }

  public static void fetchPurchases() {
    AppContext.log("Fetching purchases...");
    AppContext.queryPurchases(new IapResultListener() {
    });
  }

  public static void onAppLeave() {
    ApplicationController.getApplicationController().onAppLeave();
  }

  public static void onSessionMessages(Collection messages) {
    try {
      // A null or empty collection does nothing; the raw collection is expected to hold maps as
      // produced by the JSON parser.
      if (messages != null && messages.size() > 0) {
        List<SessionMessage> webMessages = new LinkedList<SessionMessage>();
        TaskExecutor.run(() -> {
          for(Map map:(Collection<Map>)messages)	{
            AppContext.log("Received message: " + map);
            try {
              SessionMessage message = SessionMessage.fromMap(map);
              // For an addressed message, this session's stored messages with the same messageId
              // and either the same recipient or no recipient are deleted first, so the saved
              // message replaces them.
              if (message.uidTo != null) {
                for(SessionMessage dup : AppContext.getPersistency().list(SessionMessage.class, new AndFilter(new ColumnEqualsFilter("sessionId", AppContext.getSessionId()), new ColumnEqualsFilter("messageId", message.messageId), new OrFilter(new ColumnEqualsFilter("uidTo", message.uidTo), new NullFilter("uidTo"))))) {
                  AppContext.getPersistency().delete(dup);
                }
              }
              AppContext.getPersistency().save(message);
              webMessages.add(message);
            } catch(AppNeedsUpdateException e) {
              AppContext.onAppNeedsUpdate(e);
              continue;
            }
          } });
        // Listeners get the batch only when a web view exists; each SessionMessageListener
        // descendant receives the same list of saved messages.
        if (AppContext.getState() != null && AppContext.getState().webView != null) {
          runInContext(() -> {
            Iterator i = AppContext.getState().webView.findDescendants(SessionMessageListener.class)
                    .iterator();
            while (i.hasNext()) {
              ((SessionMessageListener) i.next()).onSessionMessages(webMessages);
            }
          });
        }
      }
    } catch(RuntimeException e) {
      AppContext.logError(e);
    }
  }
}
