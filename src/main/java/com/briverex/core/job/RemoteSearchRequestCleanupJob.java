/*
 * Loads RemoteSearchRequest records matched against their cleanupTime. It passes each to the
 * Persistency handle one at a time and reports the list size.
 */
package com.briverex.core.job;

import com.briverex.core.framework.d;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.b.a;
import com.briverex.core.persistency.b.i;
import com.briverex.core.persistency.b.j;
import com.briverex.core.persistency.beans.RemoteSearchRequest;

import java.util.List;

/**
 * Deletes remote search requests whose cleanup time has passed.
 */
public class RemoteSearchRequestCleanupJob extends Job {

	@Override
	public void doRun() {

		// delete searches whose cleanup time has passed
		Persistency p = d.k();
		// The cutoff is the current time itself, with no grace margin, unlike the one-minute
		// offset in CacheCleanupJob.
		List<RemoteSearchRequest> inactiveList = d.k().b(RemoteSearchRequest.class,
				new a(new i[] { new j("cleanupTime", System.currentTimeMillis()) }));
		for (RemoteSearchRequest inactive : inactiveList) {
			p.d(inactive);
		}
		d.c("RemoteSearchRequestCleanupJob: cleaned " + inactiveList.size() + " elements.");
	}

}
