/*
 * Remote, serializable form of one promo: weight, texts, code, logo URL, per-platform links and
 * per-platform app-identifier lists, with no parent id.
 */
package com.briverex.core.promo.beans.remote;

import com.briverex.core.remote.type.RemoteElement;

import java.util.List;

public class Promo extends RemoteElement {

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
