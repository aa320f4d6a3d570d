/*
 * Intro card for the website: a right-floated icon beside escaped text lines and asterisk bullets
 * built from app strings.
 */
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
        // Passes the key and any parameters to MessageFormat, then HTML-escapes the formatted
        // result and ends it with a line break.
        String string = new MessageFormat( key, parameters ).format();
        return HtmlEscaper.escape( string ) + "<br/>";
    }

    private String bullet( String key ) {
        // Unlike text, a bullet takes the app string as it stands with no parameters, escapes it
        // and prefixes "* ".
        String string = AppFacade.getAppString( key );
        return "* " + HtmlEscaper.escape( string ) + "<br/>";
    }

    @Override public void attach() {
        super.attach();

        BaseComponent intro = App.INTRO.getIcon();
        addChild( intro );
        // The icon is added first and floated right at width 120 with 5px padding, so the text
        // block added after it flows around it.
        intro.setWidth( 120 );
        intro.setCss( "float", "right" );
        intro.setCss( "padding", "5px" );

        String text1 = text( "website.text1" );
        String item1 = bullet( "website.text1.item1" );
        String item2 = bullet( "website.text1.item2" );
        String item3 = bullet( "website.text1.item3" );
        String item4 = bullet( "website.text1.item4" );
        String item5 = bullet( "website.text1.item5" );
        String text2 = text( "website.text2" );

        // Item four (item4) is computed but left out; the span adds a blank line before text2.
        String html = text1+item1+item2+item3+item5+ "<span><br/></span>"+text2;
        addChild( new HtmlBlock( "<div>" + html, "</div>" ) );

    }

}
