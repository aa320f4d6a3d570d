/*
 * Local persistent form of one promo: the same display, link and app-identifier fields as the
 * remote Promo, plus promosId, the field the annotation names as the reference to the parent
 * Promos record.
 */
package com.briverex.core.promo.beans.local;

import com.briverex.core.remote.beans.RemoteElementBase;

import java.util.List;

import annotation.ParentReference;
import annotation.RemoteClass;

@ParentReference(parentClass = Promos.class, parentReference = "promosId")
@RemoteClass(com.briverex.core.promo.beans.remote.Promo.class)
public class Promo extends RemoteElementBase {

    public Long promosId;
    public Long weight;
    public String title;
    public String text;
    public String code;
    public String logoUrl;
    public String linkAndroid;
    public String linkIOS;
    public List<String> notInstalledAppIdentifiersAndroid;
    public List<String> notInstalledAppIdentifiersIOS;


}
