package app.core;

import com.briverex.core.persistency.beans.SessionMessage;

import java.util.List;

/**
 * A component on the page that is told about the session messages just stored.
 */
public interface SessionMessageListener {

    void onSessionMessages(List<SessionMessage> messages);
}
