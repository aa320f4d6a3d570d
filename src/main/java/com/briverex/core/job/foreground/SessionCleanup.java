/*
 * On the master instance only, removes sessions whose last contact is more than a day old and logs
 * how many were deleted; other instances do nothing.
 */
package com.briverex.core.job.foreground;

import com.briverex.core.job.ForegroundJob;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.beans.Session;

import java.util.List;

import app.core.AppContext;

public class SessionCleanup extends ForegroundJob {

	/**
	 * Timeout for session existence after last contact.
	 */
	public static final long SESSION_TIMEOUT_IN_MS = 86400000L;

	@Override
	public void doRun() {
		if (AppContext.isMaster()) {

			int sessionsCounter = 0;
			Persistency persistency = AppContext.getPersistency();
			List<Session> sessions = persistency.list(Session.class, null);

			for (Session session : sessions) {
				// Sessions without a lastContact are never removed; one last seen 25 hours ago
				// exceeds the 86400000 ms timeout and is deleted.
				if (session.lastContact != null && System.currentTimeMillis() - session.lastContact > SESSION_TIMEOUT_IN_MS) {
					sessionsCounter++;
					persistency.delete(session);
				}
			}
			AppContext.log("SessionCleanup: cleaned " + sessionsCounter + " sessions.");
		}
	}
}
