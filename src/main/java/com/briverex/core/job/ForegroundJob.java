package com.briverex.core.job;

import java.io.Serializable;

import app.core.AppContext;

/**
 * Foreground job.
 */
public abstract class ForegroundJob implements Runnable, Serializable {

	/**
	 * Thread of the latest trigger, used only to detect a run still in progress.
	 */
	private Thread thread;

	/**
	 * Override this instead of {@link Runnable#run()}
	 */
	public abstract void doRun();

	/**
	 * Final so every job gets the same start and finish logging; an exception from doRun is
	 * logged, not rethrown, so the finish line is always written.
	 */
	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		try {
			AppContext.log("starting job " + getClass().getSimpleName());
			doRun();
		} catch (Exception e) {
			AppContext.logError(e);
		} finally {
			long runTime = System.currentTimeMillis() - start;
			AppContext.log("finished job " + getClass().getSimpleName() + " in " + runTime + " ms.");
		}
	}

	/**
	 * Trigger execution.
	 * <p>
	 * Prevents double execution, i.e. will only trigger if the old thread is finished.
	 */
	public final void trigger() {
		// The alive check and the new thread assignment are not synchronized, so two concurrent
		// callers can both start a run.
		if (thread != null && thread.isAlive()) {
			AppContext.log("Thread " + getClass().getSimpleName() + " is still running!");
		} else {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}
}
