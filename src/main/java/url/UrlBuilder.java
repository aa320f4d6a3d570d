/*
 * Builds page paths from the language, the app code in lower case and a path chosen per link.
 * build only delegates to getLink.
 */
package url;

import com.briverex.core.framework.App;
import com.briverex.core.sitestructure.SiteStructureLink;

import java.util.Locale;

/**
 * Site-relative paths of the web pages: "/" + language + "/" + app code + page path, for example
 * "/en/intro/terms".
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(App app, SiteStructureLink link, String language) {
        return getLink(app, link, language);
    }

    public static String getLink(App app, SiteStructureLink link, String language) {
        return "/" + language + "/" + app.getCode().toLowerCase(Locale.ROOT) + path(link);
    }

    private static String path(SiteStructureLink link) {
        switch (link) {
            case PRIVACY_STATEMENT:
                return "/privacy";
            case TERMS:
                return "/terms";
            // Any other link maps to the app's root path, such as "/en/intro".
            default:
                return "";
        }
    }
}
