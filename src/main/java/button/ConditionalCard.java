package button;

import app.component.BaseComponent;

import com.briverex.core.component.lib.misc.Icon;

import event.ClickListener;
import html.HtmlEscaper;
import text.MessageFormat;

/**
 * A clickable action row, showing either an icon or the text of a message key. The listener may be
 * null and set later through setClickListener.
 */
public class ConditionalCard extends BaseComponent {

    private final Icon icon;

    private final String titleKey;

    public ConditionalCard(Icon icon, ClickListener listener) {
        super(listener);
        this.icon = icon;
        this.titleKey = null;
    }

    public ConditionalCard(String titleKey, ClickListener listener) {
        super(listener);
        this.icon = null;
        this.titleKey = titleKey;
    }

    @Override
    protected String getOpeningTag() {
        // The constructors set exactly one of icon and titleKey. The icon's HTML goes in as it is,
        // while the message text is escaped.
        String content = icon != null ? icon.getHtml() : HtmlEscaper.escapeHtml(new MessageFormat(titleKey).getText());
        return "<div class='wikit-conditional-card wikit-click-feedback'>" + content;
    }
}
