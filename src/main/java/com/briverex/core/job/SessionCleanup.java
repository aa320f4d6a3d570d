/*
 * When d.x() holds, runs a database vacuum and then removes sessions idle for more than 24 hours.
 * Each session is loaded and checked in Java, not filtered in the query.
 */
package com.briverex.core.job;

import com.briverex.core.framework.d;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.b.i;
import com.briverex.core.persistency.beans.Session;

import java.util.List;

/**
 * Deletes inactive sessions.
 */
public class SessionCleanup extends Job {

	public static final long SESSION_TIMEOUT_IN_MS = 86400000; // 24 hours

	@Override
	public void doRun() {
		// When this is false nothing runs and nothing is reported.
		if (d.x()) {
			Persistency p = d.k();

			// postgres vacuum
			p.c("vacuum analyse");

			// cleanup inactive sessions
			int count = 0;
			// The null filter loads every session.
			List<Session> sessions = p.b(Session.class, (i) null);
			for (Session s : sessions) {
				// Sessions with no lastContact are kept.
				if (s.lastContact != null) {
					// Age must exceed the timeout strictly.
					if (System.currentTimeMillis() - s.lastContact > SESSION_TIMEOUT_IN_MS) {
						count++;
						p.d(s);
					}
				}
			}
			d.c("SessionCleanup: cleaned " + count + " sessions.");
		}
	}

}
