/*
 * Entity bean linking a promotion code and promoted app id to a session. The class annotation
 * pairs Session with the sessionId field.
 */
package com.briverex.core.persistency.beans;

import com.briverex.core.model.App;
import com.briverex.core.persistency.a.b;

@b(a = Session.class, b = "sessionId")
public class HiddenPromotion extends EntityBase {

	public String promotionCode;
	public Long sessionId;
	public Long promotedApp;
	public App app;
}
