package html;

import app.component.BaseComponent;

/**
 * Markup given as it is: the opening html carries the content and is not escaped.
 */
public class HtmlBlock extends BaseComponent {

    private final String openingHtml;

    private final String closingHtml;

    /**
     * Both strings reach the page unescaped. Any user text must go through HtmlEscaper before it
     * is passed in.
     */
    public HtmlBlock(String openingHtml, String closingHtml) {
        this.openingHtml = openingHtml;
        this.closingHtml = closingHtml;
    }

    @Override
    protected String getOpeningTag() {
        return openingHtml;
    }

    @Override
    protected String getClosingTag() {
        return closingHtml;
    }
}
