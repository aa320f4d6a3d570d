package com.briverex.core.persistency.annotation;

import com.briverex.core.remote.PostLoadProcessor;
import com.briverex.core.remote.PrePersistProcessor;
import com.briverex.core.remote.beans.RemoteDocumentBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required so the configuration can be read by reflection while the program
 * runs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteDocumentConfiguration {

	/**
	 * No-op processor that leaves the document unchanged before it is persisted.
	 */
	public static class DefaultPrePersistProcessor extends PrePersistProcessor<RemoteDocumentBase> {

		@Override
		public void process(RemoteDocumentBase persistent) {
		}
	}

	/**
	 * No-op processor that leaves the document unchanged after it is loaded.
	 */
	public static class DefaultPostLoadProcessor extends PostLoadProcessor<RemoteDocumentBase> {

		@Override
		public void process(RemoteDocumentBase persistent) {
		}
	}

	/**
	 * <p>
	 * When <code>true</code> the file can only be <b>read</b> if the user is
	 * authorized. When <code>false</code> the data can be read, even if the user
	 * is not authenticated (using firebase)
	 * <p>
	 * The default value is, access is only allowed if a current session with token
	 * is available for the user
	 * 
	 */
	boolean readRequiresToken() default true;

}
