package com.briverex.core.persistency.beans;

import java.io.Serializable;

/**
 * A sign-in session with Google, handed to the auth helper to refresh its token. Not stored.
 */
public class GoogleSession implements Serializable {
}
