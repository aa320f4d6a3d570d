/*
 * A clickable radio-style choice whose mark is redrawn in place by a script, not by rendering the
 * item again. On a click, each SelectableItem under the nearest Card ancestor is set selected when
 * it is the clicked one and cleared otherwise. Without a Card, only the clicked item is selected.
 * The ClickListener goes to the base class, and the event reaches the base only after the marks
 * have changed.
 */
package selection;

import app.component.BaseComponent;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.misc.Icon;

import event.ClickListener;
import html.HtmlEscaper;
import text.MessageFormat;

import java.util.List;

/**
 * One choice of a group, shown with a radio mark and the text of a message key. A click selects
 * it, clears the other items of the same card, then calls the listener.
 */
public class SelectableItem extends BaseComponent {

    private final String labelKey;

    private boolean selected;

    public SelectableItem(String labelKey, boolean selected, ClickListener onSelect) {
        super(onSelect);
        this.labelKey = labelKey;
        this.selected = selected;
    }

    private static Icon mark(boolean selected) {
        return selected ? Icon.RADIO_BUTTON_CHECKED : Icon.RADIO_BUTTON_UNCHECKED;
    }

    @Override
    protected String getOpeningTag() {
        // The label text is HTML-escaped; the icon markup is inserted as it is.
        return "<div class='wikit-selectable-item wikit-click-feedback'>" + mark(selected).getHtml() + " "
                + HtmlEscaper.escapeHtml(new MessageFormat(labelKey).getText());
    }

    private void setSelected(boolean selected) {
        // Only a real change sends script, so clearing an item that is already clear adds nothing
        // to the response. The script replaces just the icon's text code.
        if (this.selected != selected) {
            this.selected = selected;
            executeScript(getSelector() + ".find('.material-icons').html('" + mark(selected).getCode() + "');");
        }
    }

    @Override
    public void onEvent(String event) {
        if ("click".equals(event)) {
            Object card = findAncestor(Card.class);
            if (card != null) {
                List<SelectableItem> items = ((Card) card).findDescendants(SelectableItem.class);
                for (SelectableItem item : items) {
                    // For example, with three items A, B and C in one card and A selected,
                    // clicking C clears A, leaves B unchanged because it is already clear, and
                    // selects C.
                    item.setSelected(item == this);
                }
            } else {
                setSelected(true);
            }
        }
        // Every event is passed on, not only clicks.
        super.onEvent(event);
    }
}
