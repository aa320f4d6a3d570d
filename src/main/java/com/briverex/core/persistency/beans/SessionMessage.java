package com.briverex.core.persistency.beans;

import app.core.AppContext;

import com.briverex.core.persistency.types.SessionMessageType;
import com.briverex.core.util.AppNeedsUpdateException;

import java.util.Map;

/**
 * A message received for the session, stored until ChatMessagesCleanup removes it.
 */
public class SessionMessage extends EntityBase {

    public Long sessionId;

    public String messageId;

    /**
     * The addressed user; null for a message to everyone in the session.
     */
    public String uidTo;

    public Long timestamp;

    public SessionMessageType type;

    /**
     * Builds a message of the current session from a parsed JSON map.
     *
     * @throws AppNeedsUpdateException
     *             when "type" names no message kind this app version knows
     */
    public static SessionMessage fromMap(Map map) throws AppNeedsUpdateException {
        SessionMessage message = new SessionMessage();
        // The session is always the current one, never taken from the map, so the message is filed
        // under this device's session.
        message.sessionId = AppContext.getSessionId();
        message.messageId = (String) map.get("messageId");
        message.uidTo = (String) map.get("uidTo");
        // json-simple parses whole numbers as Long, so this cast works for them. A missing key
        // gives null, and a decimal number fails the cast.
        message.timestamp = (Long) map.get("timestamp");
        message.type = typeOf((String) map.get("type"));
        return message;
    }

    private static SessionMessageType typeOf(String name) throws AppNeedsUpdateException {
        // A missing or null type matches no name, so it also throws.
        for (SessionMessageType type : SessionMessageType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        throw new AppNeedsUpdateException();
    }
}
