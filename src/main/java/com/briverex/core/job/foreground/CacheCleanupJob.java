/*
 * Deletes every cache element whose validUntil lies more than an hour in the past, one delete call
 * per element, then logs how many it removed.
 */
package com.briverex.core.job.foreground;

import com.briverex.core.job.ForegroundJob;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.beans.CacheElement;

import util.Durations;

import java.util.List;

import app.core.AppContext;

import filter.LessFilter;

public class CacheCleanupJob extends ForegroundJob {

	@Override
	public void doRun() {
		Persistency persistency = AppContext.getPersistency();
		// The cutoff is an hour before now, so an element that expired 30 minutes ago is kept
		// until a later run.
		long time = System.currentTimeMillis() - Durations.minutesToMillis(60L);
		List<CacheElement> elements = AppContext.getPersistency().list(CacheElement.class, new LessFilter("validUntil", time));
		for (CacheElement cacheElement : elements) {
			persistency.delete(cacheElement);
		}
		AppContext.log("CacheCleanupJob: cleaned " + elements.size() + " cacheElements.");
	}
}
