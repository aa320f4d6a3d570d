/*
 * Deletes stored session messages whose timestamp is older than NUMBER_OF_DAYS days, one delete
 * call per message, then logs how many were removed.
 */
package com.briverex.core.job.foreground;

import com.briverex.core.job.ForegroundJob;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.beans.SessionMessage;

import util.Durations;

import java.util.List;

import app.core.AppContext;

import filter.LessFilter;

public class ChatMessagesCleanup extends ForegroundJob {

	/**
	 * remove messages older than 4 weeks
	 */
	public static final int NUMBER_OF_DAYS = 28;

	@Override
	public void doRun() {
		Persistency persistency = AppContext.getPersistency();
		// With 28 days, a message from 27 days ago is kept and one from 29 days ago is removed.
		long time = System.currentTimeMillis() - Durations.daysToMillis(NUMBER_OF_DAYS);
		List<SessionMessage> elements = AppContext.getPersistency().list(SessionMessage.class, new LessFilter("timestamp", time));
		for (SessionMessage sessionMessage : elements) {
			persistency.delete(sessionMessage);
		}
		AppContext.log("ChatMessagesCleanup: cleaned " + elements.size() + " sessionMessages.");
	}
}
