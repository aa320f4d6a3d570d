/*
 * Its fields repeat those of the remote Promotion named in @c, apart from promotionLinks, which is
 * absent. promotionsId has no remote counterpart, and @b names Promotions together with that
 * field.
 */
package com.briverex.core.persistency.beans;

import com.briverex.core.persistency.a.b;
import com.briverex.core.persistency.a.c;

import java.util.List;

@b(a = Promotions.class, b = "promotionsId")
@c(a = com.briverex.core.remote.beans.Promotion.class)
public class Promotion extends EntityBase {

	public String code;
	public String title;
	public String text;
	public String buttonText;
	public String logoId;
	public Long promotionsId;
	public List<String> notInstalledAppIdentifiersAndroid;
	public Long weight;
	public String price;

}
