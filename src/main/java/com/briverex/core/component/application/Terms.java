/*
 * Card that assembles the terms text from numbered app strings on attach, in the same way as the
 * privacy card, and then adds a card that opens the privacy statement.
 */
package com.briverex.core.component.application;

import app.component.MainPage;

import com.briverex.core.component.lib.card.Card;

import html.HtmlBlock;

import app.core.AppFacade;

import button.ConditionalCard;

public class Terms extends Card {

    public Terms() {
        super( "terms.title" );
    }

    @Override public void attach() {
        super.attach();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "<div>" );
        int paragraphIndex = 0;
        while ( true ) {
            // Stops at the first paragraph index with no title string; if index 0 has none, the
            // div holds no paragraphs.
            String title = AppFacade.getAppString( "terms.paragraph" + paragraphIndex + ".title");
            if ( title == null ) {
                break;
            }
            if ( title.length() > 0 ) {
                stringBuilder.append( "<h4>" ).append( title ).append( "</h4>" );
            }
            stringBuilder.append( "<p>" );
            int lineIndex = 0;
            while ( true ) {
                // A missing line key closes the paragraph and moves to the next index. For
                // example, paragraph 0 with two lines reads line0 and line1, then stops at line2.
                String line = AppFacade.getAppString( "terms.paragraph" + paragraphIndex + ".line" + lineIndex );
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
        // Added as the second child, after the terms text block.
        addChild( new ConditionalCard( "privacy.title", () -> MainPage
                .openPrivacyStatement() ) );
    }

    @Override public int getColumns() {
        return 8;
    }

    @Override protected boolean isSecondPass() {
        return true;
    }

}
