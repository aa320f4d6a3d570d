/*
 * Drives the app through an AppDriver under Robolectric and checks the scripts it returns for
 * navigation, dialogs, back and home handling, session start and deferred calls. Each test starts
 * the app and finds component ids in the returned markup by their visible text. It then sends
 * clicks or named messages and inspects the wikit.insert and wikit.remove calls in the reply. Work
 * queued outside a message runs only after the client is asked for an inContextCallback and sends
 * it back.
 */
package app.core;

import app.component.MainPage;
import callback.Callback;
import com.briverex.android.AndroidAppContext;
import com.briverex.android.AppDriver;
import com.briverex.android.MainApplication;
import com.briverex.core.component.application.WebSiteInfoCard;
import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.premium.component.BuyPremiumCard;
import com.briverex.core.setting.SessionSetting;
import com.briverex.core.sitestructure.SiteStructureLink;
import com.briverex.core.util.AppNeedsUpdateException;
import dialog.ConfirmDialog;
import dialog.ErrorDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import message.ActionMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import settings.SettingsStore;
import signin.SignIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private AppDriver app;

    /**
     * The app emits this script to ask the client to call back. Its presence means queued work is
     * waiting for an inContextCallback message.
     */
    private static final String ASK = "wikit.remoteInterface('inContextCallback');";

    private String start() {
        app = new AppDriver();
        return app.send("init", "");
    }

    private static String id(String s, String text) {
        // The match returns the first id whose tag is directly followed by the text. An empty text
        // therefore matches the first id in the script, which the tests use as the id of an
        // inserted dialog.
        Matcher m = Pattern.compile("id='(c[0-9a-f]+)'[^>]*>" + Pattern.quote(text)).matcher(s);
        assertTrue(text + " in " + s, m.find());
        return m.group(1);
    }

    private String later(Runnable outside) {
        outside.run();
        // Collects the scripts with 2000 as the limit, asserts the callback request is among them,
        // then answers it and returns that reply.
        assertTrue(app.scripts(2000).contains(ASK));
        return app.send("inContextCallback", "");
    }

    private String show(Callback inside) {
        // runInContext only queues the callback, so show returns the script produced when it
        // finally runs.
        return later(() -> AppFacade.runInContext(inside));
    }

    private static long logged(String line) {
        // Counts exact log lines under the App tag, so a test can assert how many times an event
        // was logged.
        return ShadowLog.getLogsForTag("App").stream().filter(l -> l.msg.equals(line)).count();
    }

    private static boolean removes(String s, String id) {
        return s.contains("wikit.remove(\"" + id + "\");");
    }

    @Test
    public void clicksRunListeners() {
        String s = start();
        String terms = app.click(id(s, "Terms of use"));
        assertTrue(terms.contains(">Using the app<") && terms.contains("You may use this app for your own purposes."));
        assertTrue(app.click(id(terms, "Privacy statement")).contains(">Overview<"));
        // The text includes "<", so it matches only an element whose text is exactly Premium.
        String p = app.click(id(s, "Premium<"));
        assertNotNull(MainPage.getInstance().getContentPage().findDescendant(BuyPremiumCard.class));
        // The callback request may come in the click reply or in a later script, so it is read
        // from whichever holds it.
        assertTrue((p.contains(ASK) ? p : app.scripts(3000)).contains(ASK));
        app.send("inContextCallback", "");
        // An id that matches no component adds no insert or removal and is logged exactly once.
        String none = app.click("cfff");
        assertFalse(none, none.contains("wikit.insert") || none.contains("wikit.remove"));
        assertEquals(1, logged("Component with id cfff not found. Data:click"));
    }

    @Test
    public void backGoesHomeThenFinishes() {
        String s = start();
        app.click(id(s, "Terms of use"));
        // Back from a content page returns home and keeps the activity open. A second back, from
        // home, finishes it.
        assertTrue(later(() -> app.activity.onBackPressed()).contains(">Get premium<"));
        assertFalse(app.activity.isFinishing());
        later(() -> app.activity.onBackPressed());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void homeShowsRequestedLinkOrUpdateCard() {
        String s = start();
        app.click(id(s, "Terms of use"));
        assertTrue(app.send("home", "").contains(">Get premium<"));
        // A requested link makes home show that page instead. After the link is cleared and an
        // update is flagged as needed, home drops the premium card and offers the store button.
        AppContext.setRequestedLink(SiteStructureLink.TERMS);
        assertTrue(app.send("home", "").contains(">Using the app<"));
        AppContext.setRequestedLink(SiteStructureLink.PRIVACY_STATEMENT);
        assertTrue(app.send("home", "").contains(">Overview<"));
        AppContext.setRequestedLink(null);
        AppContext.onAppNeedsUpdate(new AppNeedsUpdateException());
        String u = app.send("home", "");
        assertFalse(u.contains(">Get premium<"));
        app.click(id(u, "Go to the store"));
        // The store button opens the market URL for the package of App.RESUME.
        assertEquals("market://details?id=" + App.RESUME.getPackageName(),
                shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void firebaseAppWithoutPlayServicesShowsInstallCard() {
        MainApplication m = MainApplication.getMainApplication();
        // Installs a context for App.QUIZ before starting. The start script is then expected to
        // show the Play services card and the login check, and no premium card.
        AppContext.setInstance(new AndroidAppContext(m, App.QUIZ, OS.ANDROID, AppContext.getPersistency(), m.getCacheDir(),
                Locale.ENGLISH, TimeZone.getDefault()));
        String s = start();
        assertTrue(s.contains(">Google Play services needed<") && s.contains("wikit.web.checkLoggedIn();"));
        assertFalse(s.contains(">Get premium<"));
    }

    @Test
    public void resetStartsSessionAgain() {
        start();
        app.send("reset", "");
        // After a reset, the session start is logged twice but first use is logged only once.
        assertEquals(2, logged("event: start_session"));
        assertEquals(1, logged("event: first_use"));
    }

    @Test
    public void lowMemoryMessageClosesToHome() {
        String s = start();
        app.click(id(s, "Terms of use"));
        String d = later(() -> app.activity.onLowMemory());
        // The message is inserted into the home component at a null index. Its first id is taken
        // as the message's own id.
        assertTrue(d.startsWith("wikit.insert(\"" + MainPage.getInstance().getHomeComponent().getId() + "\", null, \"<div id='"));
        assertTrue(d.contains("Your device is running low on memory."));
        String r = app.click(id(d, "Close"));
        // Closing removes the message and brings back the home content.
        assertTrue(removes(r, id(d, "")) && r.contains(">Get premium<"));
    }

    @Test
    public void dialogButtonsAnswerAndNewDialogReplacesOpenOne() {
        start();
        List<Object> got = new ArrayList<>();
        // Yes and then No: each answer is recorded in order, and each click reply removes its
        // dialog.
        for (String button : new String[] {"Yes", "No"}) {
            String d = show(() -> new ConfirmDialog("update.text") {
                public void onAnswer(boolean yes) {
                    got.add(yes);
                }
            });
            assertTrue(removes(app.click(id(d, button)), id(d, "")));
        }
        Callback action = () -> new ActionMessage("update.text") {
            public void onAction() {
                got.add("action");
            }
        };
        String a = show(action);
        // Opening the error dialog while the action message is open removes the message, so only
        // one dialog is open at a time.
        String e = show(() -> new ErrorDialog("update.text"));
        assertTrue(removes(e, id(a, "")) && e.contains("wikit-dialog-error"));
        assertTrue(removes(app.click(id(e, "Close")), id(e, "")));
        a = show(action);
        assertTrue(removes(app.click(id(a, "OK")), id(a, "")));
        // The first ActionMessage was replaced without a click, so "action" is recorded once, by
        // the OK click on the second one.
        assertEquals(List.of(true, false, "action"), got);
    }

    @Test
    public void callsOutsideMessageWaitAndErrorsReachClient() {
        start();
        boolean[] ran = {false};
        // The callback does not run until the client answers the callback request.
        AppFacade.runInContext(() -> ran[0] = true);
        assertFalse(ran[0]);
        assertTrue(app.scripts(2000).contains(ASK));
        app.send("inContextCallback", "");
        assertTrue(ran[0]);
        // After the document id is stored, the next callback reply carries wikit.error() and the
        // setting no longer has a value.
        new SettingsStore().put(SessionSetting.CURRENT_DOCUMENT_ID, "7");
        assertTrue(app.send("inContextCallback", "").contains("wikit.error();"));
        assertNull(new SettingsStore().get(SessionSetting.CURRENT_DOCUMENT_ID));
    }

    @Test
    public void initWithSessionShowsWebStart() {
        start();
        String s = app.send("init-with-session", "");
        // A session init inserts with a null parent and index and switches the client to the web
        // start view; the main page is then not active.
        assertTrue(s.startsWith("wikit.insert(null, null, ") && s.contains("wikit.web.webStart();"));
        assertNotNull(AppContext.getState().webView.findDescendant(WebSiteInfoCard.class));
        assertFalse(MainPage.isActive());
    }

    @Test
    public void firebaseLoginHidesDialogAndShowsHome() {
        String s = start();
        app.click(id(s, "Terms of use"));
        String d = show(() -> new ErrorDialog("update.text"));
        // The finally block signs the user out even if the send throws.
        SignIn.signIn("u1");
        String r;
        try {
            r = app.send("firebase_login", "");
        } finally {
            SignIn.signIn(null);
        }
        // The login reply removes the open dialog and shows home, and the sign-in is logged once.
        assertTrue(removes(r, id(d, "")) && r.contains(">Get premium<"));
        assertEquals(1, logged("signed in: u1"));
    }
}
