/*
 * Fields match the remote PromotionLink named in @c, plus promotionId. @b pairs Promotion with
 * that field, as Promotion's own annotation does with Promotions.
 */
package com.briverex.core.persistency.beans;

import com.briverex.core.framework.OS;
import com.briverex.core.persistency.a.b;
import com.briverex.core.persistency.a.c;

@b(a = Promotion.class, b = "promotionId")
@c(a = com.briverex.core.remote.beans.PromotionLink.class)
public class PromotionLink extends EntityBase {

	public Country country;
	public OS os;
	public String link;
	public Long promotionId;

}
