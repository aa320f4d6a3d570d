/*
 * Remote document tagged with AD_ACCESS through @e. It holds a length, a hash, a remote binary id
 * and the content as an encoded string.
 */
package com.briverex.core.remote.beans;

import com.briverex.core.persistency.a.e;
import com.briverex.core.remote.type.RemoteDatabase;
import com.briverex.core.remote.type.RemoteDocument;

@e(a = RemoteDatabase.AD_ACCESS)
public class Binary extends RemoteDocument {
	public Long length;
	public Long hash;
	public String remoteBinaryId;
	public String encodedBytes;
}
