/*
 * Checks session setup, per-session settings, stored session messages and AppState ids, records
 * and files against the persistence of the current AppContext. The tests read and write rows
 * directly through p() and compare them with what the app code stored.
 */
package app.core;

import static org.junit.Assert.*;

import app.component.BaseComponent;
import app.component.MainPage;
import com.briverex.android.AppDriver;
import com.briverex.core.component.application.card.UpdateAppCard;
import com.briverex.core.framework.SupportedContentType;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.beans.*;
import com.briverex.core.persistency.types.SessionMessageType;
import com.briverex.core.setting.SessionSetting;
import com.briverex.core.setting.SessionSettingValue;
import filter.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SessionDataTest {

    /**
     * A component that records only the last batch of session messages it receives, so the test
     * can count them.
     */
    public static class Listener extends BaseComponent implements SessionMessageListener {
        List<SessionMessage> got;

        @Override
        public void onSessionMessages(List<SessionMessage> messages) {
            got = messages;
        }
    }

    private static Persistency p() {
        return AppContext.getPersistency();
    }

    @Test
    public void sessionStartsOnceAndFallsBackToEnglish() {
        new AppDriver();
        List<Session> all = p().list(Session.class, null);
        assertEquals(1, all.size());
        Session s = all.get(0);
        assertEquals(AppContext.getSessionId(), s.id);
        // Parsing the secret checks that it is a UUID string; a malformed value throws and fails
        // the test.
        UUID.fromString(s.secret);
        assertEquals("en", s.languageCode);
        // An unknown language code is stored. The reset must then restore "en" while keeping the
        // secret and the first-use timestamp, and it must add no second session row.
        s.languageCode = "xx";
        p().insert(s);
        AppFacade.reset();
        Session again = p().findById(Session.class, s.id);
        assertEquals(Arrays.asList(s.secret, s.firstUseTimestamp, "en"), Arrays.asList(again.secret, again.firstUseTimestamp, again.languageCode));
        assertEquals("en", AppContext.getLanguage().code);
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "event: first_use".equals(l.msg)).count());
        assertEquals(1, p().count(Session.class, null));
    }

    @Test
    public void settingsOfTheCurrentSession() {
        SessionSettingValue foreign = new SessionSettingValue();
        // A value for another session id must stay invisible to the store, so the first read
        // returns the default false.
        foreign.sessionId = AppContext.getSessionId() + 1;
        foreign.app = AppContext.getApp();
        foreign.sessionSetting = SessionSetting.AUTO_SYNC;
        foreign.value = "true";
        p().save(foreign);
        SettingsStore store = new SettingsStore();
        assertFalse(store.getBoolean(SessionSetting.AUTO_SYNC, false));
        store.put(SessionSetting.AUTO_SYNC, "true");
        // The second put updates the same row instead of adding one, so the read gives false even
        // with a default of true.
        store.put(SessionSetting.AUTO_SYNC, "false");
        assertFalse(store.getBoolean(SessionSetting.AUTO_SYNC, true));
        store.put(SessionSetting.SHOW_RATE_ME, "true");
        assertTrue(store.getBoolean(SessionSetting.SHOW_RATE_ME, false));
        // Null deletes the row, so the default applies again.
        store.put(SessionSetting.AUTO_SYNC, null);
        assertTrue(store.getBoolean(SessionSetting.AUTO_SYNC, true));
        // Two rows remain: the other session's row and SHOW_RATE_ME. AUTO_SYNC was deleted.
        assertEquals(2, p().count(SessionSettingValue.class, null));
    }

    private static void message(long sessionId, String uidTo) {
        SessionMessage m = new SessionMessage();
        m.sessionId = sessionId;
        m.messageId = "m";
        m.uidTo = uidTo;
        p().save(m);
    }

    @Test
    public void sessionMessagesStoredDedupedAndPassedOn() {
        AppDriver app = new AppDriver();
        app.send("init", "");
        long sid = AppContext.getSessionId();
        message(sid, "v");
        message(sid + 1, null);
        Listener listener = new Listener();
        AppFacade.runInContext(() -> MainPage.showComponent(listener));
        app.send("inContextCallback", "");
        // Afterwards the rows number three. The only row without uidTo is still the other
        // session's. The message to u is stored for this session with timestamp 5 and type CHAT.
        // The listener receives two messages, and an update is then required.
        app.send("on-old-messages", "[{\"messageId\":\"m\",\"type\":\"CHAT\"},{\"messageId\":\"n\",\"type\":\"NEW\"},"
                + "{\"messageId\":\"m\",\"uidTo\":\"u\",\"type\":\"CHAT\",\"timestamp\":5}]");
        assertEquals(3, p().count(SessionMessage.class, null));
        assertEquals(sid + 1, (long) p().list(SessionMessage.class, new NullFilter("uidTo")).get(0).sessionId);
        SessionMessage u = p().list(SessionMessage.class, new ColumnEqualsFilter("uidTo", "u")).get(0);
        assertEquals(Arrays.asList(sid, 5L, SessionMessageType.CHAT), Arrays.asList(u.sessionId, u.timestamp, u.type));
        assertEquals(2, listener.got.size());
        assertTrue(AppContext.needsUpdate());
        app.send("home", "");
        // With an update required, home shows the update card.
        assertNotNull(MainPage.getInstance().findDescendant(UpdateAppCard.class));
        // A message body that is an object, not a list, makes the reply report an error.
        assertTrue(app.send("on-messages", "{}").contains("wikit.error();"));
    }

    @Test
    public void appStateIdsRecordsAndFiles() throws Exception {
        AppState state = new AppState();
        Set<String> ids = new HashSet<>();
        // All 300 ids drawn in a row must differ.
        for (int i = 0; i < 300; i++) {
            assertTrue(ids.add(state.nextId()));
        }
        long id = state.getRecordId("probe.txt");
        // The same record id comes back while its Bytes row exists. Deleting the rows makes the
        // next call store a new row with a different id.
        assertEquals(id, state.getRecordId("probe.txt"));
        assertEquals(1, p().count(Bytes.class, null));
        p().deleteAll(Bytes.class);
        long id2 = state.getRecordId("probe.txt");
        assertNotEquals(id, id2);
        File f = state.getFile(id2, SupportedContentType.PDF);
        // The file for the record holds the text "hi". The same file is returned while it is
        // fresh. A file last changed an hour ago is replaced, and so is a deleted one, and the
        // replacement exists on disk.
        assertEquals("hi", new String(Files.readAllBytes(f.toPath())));
        assertEquals(f, state.getFile(id2, SupportedContentType.PDF));
        f.setLastModified(System.currentTimeMillis() - 3600000);
        File g = state.getFile(id2, SupportedContentType.PDF);
        assertNotEquals(f, g);
        g.delete();
        File h = state.getFile(id2, SupportedContentType.PDF);
        assertNotEquals(g, h);
        assertTrue(h.exists());
    }
}
