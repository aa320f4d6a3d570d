/*
 * Renders a grid-sized card as a div whose column classes come from getColumns, and owns a
 * CardInner created at construction. Attaching the card adds the inner through addChild, and every
 * other child passed to addChild is forwarded into the inner, which sorts it into header, section
 * or body. Subclasses steer layout and header colouring by overriding getColumns, isSeparated,
 * isPadded, isFirstPass and isSecondPass.
 */
package com.briverex.core.component.lib.card;

import app.component.BaseComponent;
import text.ComponentSource;
import text.MessageFormat;
import layout.CardBody;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public abstract class Card extends BaseComponent implements Serializable{

    private final static List<String> COLUMNS_12 = Arrays.asList("col-xs-12","col-sm-12","col-md-12");
    private final static List<String> COLUMNS_4 = Arrays.asList("col-xs-12","col-sm-6","col-md-4");
    private final static List<String> COLUMNS_6 = Arrays.asList("col-xs-12","col-sm-6","col-md-6");
    private final static List<String> COLUMNS_8 = Arrays.asList("col-xs-12","col-sm-12","col-md-8");
    private final CardInner inner;

    public Card(ComponentSource title){
        inner = new CardInner(title);
    }

    public Card(String title){
        this(new MessageFormat(title));
    }

    /**
     * Maps the supported widths 4, 6, 8 and 12 to their class lists; any other value, such as 3,
     * throws, so an override of getColumns must return one of these four.
     */
    private List<String> columnClasses(int columns){
        if (columns==4) {
            return COLUMNS_4;
        } else if (columns==6){
            return COLUMNS_6;
        } else if (columns==8){
            return COLUMNS_8;
        } else if (columns==12){
            return COLUMNS_12;
        }
        throw new RuntimeException();
    }

    @Override protected String getOpeningTag() {
        // With the default width 4 this yields <div class='wikit-card col-xs-12 col-sm-6
        // col-md-4'>.
        List<String> columns = columnClasses(getColumns());
        StringBuilder sb = new StringBuilder();
        sb.append("<div class='wikit-card");
        for(String column: columns) sb.append(" ").append(column);
        return sb.append("'>").toString();
    }

    @Override
    public BaseComponent addChild(BaseComponent child){
        // the inner container is added directly, everything else goes into it
        if (child instanceof CardInner){
            return super.addChild(child);
        } else {
            return inner.addChild(child);
        }
    }

    protected CardHeader findHeader(){
        // Searches all descendants, so it only succeeds after the inner has been attached and has
        // added its header; setTitle relies on this.
        CardHeader header = (CardHeader) findDescendant(CardHeader.class);
        if (header==null){
            throw new RuntimeException("no header");
        }
        return header;
    }

    public CardInner getInner(){
        return inner;
    }

    @Override
    protected void attach(){
        super.attach();
        addChild(inner);
    }

    public int getColumns(){
        return 4;
    }

    public boolean isSeparated(){
        return false;
    }

    public boolean isPadded(){
        return true;
    }

    protected boolean isFirstPass(){
        return false;
    }

    protected boolean isSecondPass(){
        return false;
    }

    protected CardBody createBorderTopStyle(){
        // createBody adds the new body to the inner, and because findBody picks the last body,
        // later ordinary children land in this bordered body.
        CardBody body = inner.createBody();
        body.setCss("border-top","1px solid rgba(0,0,0,.1)");
        return body;
    }

    public void setTitle(String title){
        CardHeader header = findHeader();
        header.setTitle(title);
    }
}
