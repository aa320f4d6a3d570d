package com.briverex.core.component.application;

import app.component.BaseComponent;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.framework.App;

import text.MessageFormat;

import app.core.AppFacade;

import html.HtmlEscaper;

import html.HtmlBlock;

public class WebSiteInfoCard extends Card {

    public WebSiteInfoCard() {
        super( "application.INTRO" );
    }

    private String text( String key, Object... parameters ) {
        String string = new MessageFormat( key, parameters ).format();
        // Localized text is escaped, then gets a line break, so keys cannot inject markup.
        return HtmlEscaper.escape( string ) + "<br/>";
    }

    private String bullet( String key ) {
        String string = AppFacade.getAppString( key );
        return "* " + HtmlEscaper.escape( string ) + "<br/>";
    }

    @Override public void attach() {
        super.attach();

        BaseComponent intro = App.INTRO.getIcon();
        addChild( intro );
        intro.setWidth( 120 );
        intro.setCss( "float", "right" );
        intro.setCss( "padding", "5px" );

        String t1 = text( "website.text1" );
        String t2 = bullet( "website.text1.item1" );
        String t3 = bullet( "website.text1.item2" );
        String t4 = bullet( "website.text1.item3" );
        String t5 = bullet( "website.text1.item4" );
        String t6 = bullet( "website.text1.item5" );
        String t7 = text( "website.text2" );

        // Item four, t6, is skipped and t5 is computed but unused; the span adds a blank line
        // before text2.
        String intro2 = t1+t2+t3+t4+t6+ "<span><br/></span>"+t7;
        addChild( new HtmlBlock( "<div>" + intro2, "</div>" ) );

    }

}
