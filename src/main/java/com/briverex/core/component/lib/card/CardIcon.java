/*
 * Renders an icon-font glyph inside an i element with an optional click listener, and colours
 * itself at attach from the pass flags of the card four levels up.
 */
package com.briverex.core.component.lib.card;

import app.component.BaseComponent;
import event.ClickListener;
import com.briverex.core.component.lib.misc.Icon;

public class CardIcon extends BaseComponent{

    private final Icon icon;

    public CardIcon(Icon icon){
        this(icon, null);
    }

    public CardIcon(Icon icon, ClickListener listener){
        super(listener);
        this.icon = icon;
    }

    @Override protected String getOpeningTag() {
        // The code is inserted unescaped so its character reference renders as the glyph.
        return "<i class=\"material-icons wikit-click-feedback\" style='padding-left:5px;padding-" +
          "right:5px'>" + icon.getCode();
    }

    @Override protected String getClosingTag(){
        return "</i>";
    }

    protected void colorA(){
        applyHeaderColorA();
    }

    protected void colorB(){
        applyHeaderColorB();
    }

    @Override
    protected void attach(){
        super.attach();
        // icon -> header content -> header -> inner -> card
        Card card = (Card)getParent().getParent().getParent().getParent();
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
    }
}
