/*
 * Loads CacheElement records matched against a validUntil cutoff one minute in the past. It hands
 * each to the Persistency handle one at a time and reports how many were matched.
 */
package com.briverex.core.job;

import com.briverex.core.framework.d;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.b.a;
import com.briverex.core.persistency.b.i;
import com.briverex.core.persistency.b.j;
import com.briverex.core.persistency.beans.CacheElement;

import java.util.List;

public class CacheCleanupJob extends Job {

	@Override
	public void doRun() {

		// delete cache elements that are invalid for more than a minute
		Persistency p = d.k();
		List<CacheElement> cacheElements = d.k().b(CacheElement.class,
				new a(new i[] { new j("validUntil", System.currentTimeMillis() - 60000) }));
		// Each element goes through a separate call rather than one bulk statement.
		for (CacheElement cacheElement : cacheElements) {
			p.d(cacheElement);
		}
		// The count is the size of the fetched list.
		d.c("CacheCleanupJob: cleaned " + cacheElements.size() + " cacheElements.");
	}

}
