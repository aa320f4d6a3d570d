/*
 * Stored document with a language code and a logo bytes id. @b names RemoteSearchRequest with the
 * remoteSearchRequestId inherited from RemoteDocumentBase.
 */
package com.briverex.core.persistency.beans;

import com.briverex.core.persistency.a.a;
import com.briverex.core.persistency.a.b;
import com.briverex.core.persistency.a.c;
import com.briverex.core.remote.beans.Promotions2;

@b(a = RemoteSearchRequest.class, b = "remoteSearchRequestId")
@c(a = Promotions2.class)
public class Promotions extends RemoteDocumentBase {

	public String languageCode;

	/**
	 * BytesRecordsCleanup.createSql excludes bytes ids found in fields with this annotation. Here
	 * the id is a Long, while Promotions2 carries it as a String.
	 */
	@a
	public Long logoZipBytesId;
}
