/*
 * Remote element carrying promotion text, pricing, weight and logo fields. It also holds a nested
 * list of PromotionLink entries.
 */
package com.briverex.core.remote.beans;

import com.briverex.core.remote.type.RemoteElement;

import java.util.List;

public class Promotion extends RemoteElement {

	public List<PromotionLink> promotionLinks;

	public String code;
	public String title;
	public String text;
	public String buttonText;
	public String logoId;
	public List<String> notInstalledAppIdentifiersAndroid;
	public Long weight;
	public String price;
}
