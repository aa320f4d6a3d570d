/*
 * Deletes files in the app temp directory whose names start with tempfile and were last modified
 * over ten minutes ago, then logs the count.
 */
package com.briverex.core.job.foreground;

import com.briverex.core.job.ForegroundJob;

import java.io.File;

import app.core.AppContext;

public class TemporaryFilesCleanup extends ForegroundJob {

	/**
	 * 1000 * 60 * 10 = 600000 ms, which is ten minutes.
	 */
	public static final long EXPIRE_TIME_IN_MS = 1000 * 60 * 10;

	@Override
	public void doRun() {
		try {
			File tmpDir = AppContext.getTempDir();
			String[] filenames = tmpDir.list();
			int counter = 0;
			for (String filename : filenames) {
				if (filename.startsWith("tempfile")) {
					File file = new File(tmpDir, filename);
					long lastModified = file.lastModified();
					long now = System.currentTimeMillis();
					if (now - lastModified > EXPIRE_TIME_IN_MS) {
						counter++;
						file.delete();
					}
				}
			}
			AppContext.log("TemporaryFilesCleanup: cleaned " + counter + " files.");
		} catch (Exception e) {
			// The unchecked exception reaches ForegroundJob.run, which catches and logs it.
			throw new RuntimeException(e);
		}
	}
}
