/*
 * Scans the directory returned by d.r() for files named with the "tempfile" prefix. It deletes
 * those last modified more than a minute ago, counts them, and wraps any exception in a
 * RuntimeException.
 */
package com.briverex.core.job;

import com.briverex.core.framework.d;

import java.io.File;

/**
 * Deletes temporary files in the temp directory.
 */
public class TemporaryFilesCleanup extends Job {

	private static final long TIME_IN_MS = 60000; // 1 minute

	@Override
	public void doRun() {
		try {
			File tempDir = d.r();
			// File.list returns null if the path is not a readable directory; the loop then
			// throws, and the catch rethrows it wrapped.
			String[] list = tempDir.list();
			int count = 0;
			for (String fileName : list) {
				if (fileName.startsWith("tempfile")) {
					File f = new File(tempDir, fileName);
					if (System.currentTimeMillis() - f.lastModified() > TIME_IN_MS) {
						count++;
						// The count goes up before delete, whose boolean result is ignored.
						f.delete();
					}
				}
			}
			d.c("TemporaryFilesCleanup: cleaned " + count + " files.");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
