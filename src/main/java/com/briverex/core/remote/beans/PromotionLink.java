/*
 * Remote element pairing a Country and an OS with a link string.
 */
package com.briverex.core.remote.beans;

import com.briverex.core.framework.OS;
import com.briverex.core.persistency.beans.Country;
import com.briverex.core.remote.type.RemoteElement;

public class PromotionLink extends RemoteElement {

	public Country country;
	public OS os;
	public String link;

}
