/*
 * Holds a card's header, sections and bodies, and sorts incoming children: bodies, headers and
 * sections are kept directly, a ConditionalCard goes into the first section found, a CardIcon goes
 * to the card's header, and anything else goes into the last body. Sections and bodies are created
 * on demand, and the header built in the constructor is added only at attach.
 */
package com.briverex.core.component.lib.card;

import app.component.BaseComponent;
import text.ComponentSource;
import button.ConditionalCard;
import layout.CardBody;
import layout.CardSection;

import java.util.List;

public class CardInner extends BaseComponent{

    private final CardHeader header;

    public CardInner(ComponentSource source){
        header = new CardHeader(source);
    }

    @Override protected String getOpeningTag() {
        return "<div class='wikit-card-inner'>";
    }

    @Override
    public BaseComponent addChild(BaseComponent child){
        if (child instanceof CardBody || child instanceof CardHeader ||
          child instanceof CardSection){
            return super.addChild(child);
        }
        if (child instanceof ConditionalCard){
            CardSection section = findSection();
            if (section==null){
                section = new CardSection();
                // This recursive call takes the CardSection branch and adds the section directly.
                addChild(section);
            }
            return section.addChild(child);
        }
        if (child instanceof CardIcon){
            // Requires this inner to sit directly under a Card whose header is already attached,
            // or findHeader throws.
            Card card = (Card) getParent();
            CardHeader header = card.findHeader();
            return header.addChild(child);
        }
        // find or create body
        CardBody body = findBody();
        if (body==null){
            body = createBody();
        }
        return body.addChild(child);
    }

    public CardSection findSection(){
        return (CardSection) findDescendant(CardSection.class);
    }

    // the last body among the direct children
    public CardBody findBody(){
        List<BaseComponent> children = getChildren();
        CardBody body = null;
        for(BaseComponent child: children) if (child instanceof CardBody){
            body = (CardBody) child;
        }
        return body;
    }

    @Override
    protected void attach(){
        super.attach();
        if (header!=null){
            addChild(header);
        }
    }

    public CardBody createBody(){
        // Padding and separation are read from the parent card, so this works only once the inner
        // is attached to a Card.
        Card card = (Card) getParent();
        CardBody body = new CardBody(card.isPadded(), card.isSeparated());
        addChild(body);
        return body;
    }
}
