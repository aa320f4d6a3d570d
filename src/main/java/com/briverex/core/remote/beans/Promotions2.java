/*
 * Remote document tagged with AD_ACCESS that groups Promotion entries under one language code. It
 * also has a logo bytes id kept as a String.
 */
package com.briverex.core.remote.beans;

import com.briverex.core.persistency.a.e;
import com.briverex.core.remote.type.RemoteDatabase;
import com.briverex.core.remote.type.RemoteDocument;

import java.util.List;

@e(a = RemoteDatabase.AD_ACCESS)
public class Promotions2 extends RemoteDocument {

	public List<Promotion> promotions;

	public String languageCode;
	public String logoZipBytesId;
}
