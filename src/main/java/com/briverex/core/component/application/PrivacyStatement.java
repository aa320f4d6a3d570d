/*
 * Card that builds its privacy text from numbered app strings each time it is attached, and
 * reports 8 from getColumns.
 */
package com.briverex.core.component.application;

import com.briverex.core.component.lib.card.Card;

import html.HtmlBlock;

import app.core.AppFacade;

public class PrivacyStatement extends Card {

    public PrivacyStatement() {
        super( "privacy.title" );
    }

    @Override public void attach() {
        super.attach();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "<div>" );
        int paragraphIndex = 0;
        while ( true ) {
            // Paragraphs are read from index 0 upward until a title key is missing; an empty title
            // still opens a paragraph but gets no heading.
            String title = AppFacade.getAppString( "privacy.paragraph" + paragraphIndex + ".title");
            if ( title == null ) {
                break;
            }
            if ( title.length() > 0 ) {
                stringBuilder.append( "<h4>" ).append( title ).append( "</h4>" );
            }
            stringBuilder.append( "<p>" );
            int lineIndex = 0;
            while ( true ) {
                // Each line is appended with a trailing space: lines "A" and "B" give "<p>A B
                // </p>". Strings are inserted without escaping, so any markup in them is kept.
                String line = AppFacade.getAppString( "privacy.paragraph" + paragraphIndex + ".line" + lineIndex );
                if ( line == null ) {
                    stringBuilder.append( "</p>" );
                    paragraphIndex++;
                    break;
                }
                stringBuilder.append( line ).append( " " );
                lineIndex++;
            }
        }
        addChild( new HtmlBlock( stringBuilder.toString(), "</div>" ) );
    }

    @Override public int getColumns() {
        return 8;
    }

    @Override protected boolean isSecondPass() {
        return true;
    }

}
