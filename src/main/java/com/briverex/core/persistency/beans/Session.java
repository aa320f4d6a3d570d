package com.briverex.core.persistency.beans;

/**
 * The device's session; its id is the device's stable session id.
 */
public class Session extends EntityBase {

    public String languageCode;

    public String secret;

    /**
     * Null means the session is never cleaned up.
     */
    public Long lastContact;

    public Long firstUseTimestamp;
}
