/*
 * Renders a card header with an escaped title and routes every child other than a HeaderContent
 * into its own content container, which attach adds. At attach it reads the enclosing card's pass
 * flags to pick colour A, colour B or the default, and each colour method recolours the header and
 * then every CardIcon below it. setTitle changes the shown title through a script instead of
 * re-rendering.
 */
package com.briverex.core.component.lib.card;

import app.component.BaseComponent;
import text.ComponentSource;
import layout.HeaderContent;
import html.HtmlEscaper;

import java.util.List;

public class CardHeader extends BaseComponent{

    private final HeaderContent content = new HeaderContent();
    private final ComponentSource source;

    public CardHeader(ComponentSource source){
        this.source = source;
    }

    /**
     * Only the title span is closed in this tag; the header div stays open for the children.
     */
    @Override protected String getOpeningTag() {
        return "<div class=\"wikit-card-header\"><span class='wikit-card-header-title'>" +
          HtmlEscaper.escapeHtml(source.getText()) + "</span>";
    }

    @Override
    public BaseComponent addChild(BaseComponent child){
        if (child instanceof HeaderContent){
            return super.addChild(child);
        }
        return content.addChild(child);
    }

    protected void colorA(){
        applyHeaderColorA();
        List<CardIcon> icons = findDescendants(CardIcon.class);
        for(CardIcon icon: icons) icon.colorA();
    }

    protected void colorB(){
        applyHeaderColorB();
        List<CardIcon> icons = findDescendants(CardIcon.class);
        for(CardIcon icon: icons) icon.colorB();
    }

    @Override
    protected void attach(){
        super.attach();
        addChild(content);
        // Assumes the chain header, inner, card; any other placement makes this cast fail.
        Card card = (Card) getParent().getParent();
        if (card.isFirstPass()){
            colorA();
        } else if (card.isSecondPass()){
            colorB();
        } else {
            colorDefault();
        }
    }

    protected void colorDefault(){
        applyHeaderColorDefault();
        List<CardIcon> icons = findDescendants(CardIcon.class);
        for(CardIcon icon: icons) icon.colorDefault();
    }

    public void setTitle(String title){
        executeScript(getSelector() + ".find('.wikit-card-header-title').text('" +
          HtmlEscaper.escapeJs(title) + "');");
    }
}
