/*
 * Site pages that UrlBuilder can build links to.
 */
package com.briverex.core.sitestructure;

public enum SiteStructureLink {

    HOME,
    PRIVACY_STATEMENT, TERMS;

}
