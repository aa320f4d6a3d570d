/*
 * Stores one session's string value for a setting of an app; the annotation names Session as its
 * parent through sessionId.
 */
package com.briverex.core.setting;

import com.briverex.core.framework.App;
import com.briverex.core.persistency.beans.EntityBase;
import com.briverex.core.persistency.beans.Session;

import annotation.ParentReference;

@ParentReference(parentClass = Session.class, parentReference = "sessionId")
public class SessionSettingValue extends EntityBase {

    public App app;
    public SessionSetting sessionSetting;
    public Long sessionId;
    public String value;
}
