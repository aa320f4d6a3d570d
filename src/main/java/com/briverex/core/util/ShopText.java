/*
 * Builds an app's promotional shop description as one string for a chosen target (website, iOS or
 * Android store, YouTube) and output format. build() creates the shared buffer, then appends
 * localized lines through private helpers that each end a line with <br/> and escaped text in
 * HTML, or with a newline in plain text. The body section depends on the app, the closing links on
 * the target type. Each instance builds exactly once, and the helpers work only inside build(),
 * because the buffer is null before it.
 */
package com.briverex.core.util;

import app.core.AppContext;
import app.core.AppFacade;

import com.briverex.core.framework.App;
import com.briverex.core.sitestructure.SiteStructureLink;

import url.UrlBuilder;

import text.MessageFormat;

import html.HtmlEscaper;

public class ShopText {

    private final App app;
    private final Type type;
    private final Format format;

    /**
     * Null until build() starts; being non-null marks the instance as used, and every helper
     * appends to it.
     */
    private StringBuilder buffer;

    public ShopText(App app, Type type, Format format) {
        this.app = app;
        this.type = type;
        this.format = format;
    }

    public enum Type {
        WEBSITE, APP_STORE_IOS, APP_STORE_ANDROID, YOUTUBE
    }

    public enum Format {
        HTML, TEXT
    }

    private void addText(String key) {
        appendLine(new MessageFormat(key).format());
    }

    /**
     * The subject is passed as its own nested MessageFormat, so a key such as the application name
     * is formatted into the outer message.
     */
    private void addFormattedText(String key, String subjectKey) {
        appendLine(new MessageFormat(key, new MessageFormat(subjectKey)).format());
    }

    /**
     * In HTML only the text is escaped, never the <br/> tag.
     */
    private void appendLine(String text) {
        if (format == Format.HTML) {
            buffer.append(HtmlEscaper.escape(text));
            buffer.append("<br/>");
        } else {
            buffer.append(text);
            buffer.append("\n");
        }
    }

    /**
     * A separating break comes first only when something is already written, so a heading that
     * opens the output adds no empty line.
     */
    private void addHeading(String key) {
        if (format == Format.HTML) {
            if (buffer.length() != 0) {
                buffer.append("<br/>");
            }
            buffer.append("<b>");
            buffer.append(HtmlEscaper.escape(AppFacade.getAppString(key)));
            buffer.append("</b><br/>");
        } else {
            if (buffer.length() != 0) {
                buffer.append("\n");
            }
            buffer.append(AppFacade.getAppString(key));
            buffer.append("\n");
        }
    }

    private void addBullet(String key) {
        if (format == Format.HTML) {
            buffer.append("* ");
            buffer.append(HtmlEscaper.escape(AppFacade.getAppString(key)));
            buffer.append("<br/>");
        } else {
            buffer.append("* ");
            buffer.append(AppFacade.getAppString(key));
            buffer.append("\n");
        }
    }

    /**
     * Same layout as addBullet, but the text is formatted from key with parameters instead of
     * looked up as an app string.
     */
    private void addFormattedBullet(String key, Object... parameter) {
        if (format == Format.HTML) {
            buffer.append("* ");
            buffer.append(HtmlEscaper.escape(new MessageFormat(key, parameter).format()));
            buffer.append("<br/>");
        } else {
            buffer.append("* ");
            buffer.append(new MessageFormat(key, parameter).format());
            buffer.append("\n");
        }
    }

    /**
     * In TEXT format a leading or trailing blank line is trimmed away at the end of build().
     */
    private void addBlankLine() {
        if (format == Format.HTML) {
            buffer.append("<br/>");
        } else {
            buffer.append("\n");
        }
    }

    /**
     * Links go through appendLine, so they are HTML-escaped too.
     */
    private void addLink(String text) {
        appendLine(text);
    }

    private void addFormattedLine(String key, Object... parameter) {
        appendLine(new MessageFormat(key, parameter).format());
    }

    /**
     * Writes in a fixed order: motto, heading, the app's body, then target links; a second call
     * throws.
     */
    public String build() {

        if (buffer != null) {
            throw new RuntimeException("can only be used once");
        }

        buffer = new StringBuilder();

        // A lite app takes the motto key from its full version's code, so both share the key
        // "shop.<code>.payoff".
        String applicationIdentifier = app.isLite() ? app.getFullVersionApp().getCode() : app.getCode();
        String shopMotto = "shop." + applicationIdentifier + ".payoff";

        if (this.type == Type.WEBSITE) {
            addText(shopMotto);
        }
        String applicationNameKey = ("application." + app.getCode());
        // The Android store text omits the app-name heading; every other type shows it.
        if (this.type != Type.APP_STORE_ANDROID) {
            addHeading(applicationNameKey);
        }

        // The three resume variants share one body; an app matching none of these blocks gets no
        // body at all.
        if (app == App.RESUME || app == App.RESUME_LITE || app == App.RESUME_USA) {
            addFormattedText("shop.RES.text01", applicationNameKey);
            addText("shop.RES.text02");
            addHeading("shop.RES.text03");
            addText("shop.RES.text04");
            addText("shop.RES.text04.2");
            addHeading("shop.INV.text05");
            addBullet("shop.RES.text06");
            addBullet("shop.RES.text08a");
            addBullet("shop.RES.text10a");
            addBullet("shop.RES.text10.2");
            addBullet("shop.RES.text11");
            addBullet("shop.RES.text12");
            addHeading("shop.RES.text13a");
            addBullet("shop.RES.text13.item3");
            // Two levels of nesting: the application name is formatted into premium.ad.RES, and
            // that result fills the bullet.
            addFormattedBullet("shop.RES.text13.item2", new MessageFormat("premium.ad.RES", new MessageFormat(applicationNameKey)).format());
            addBlankLine();
            addFormattedText("shop.RES.text14", applicationNameKey);
            addText("shop.INV.text11");
        }

        if (app == App.HEART_RATE) {
            addFormattedText("shop.HEA.text01", applicationNameKey);
            addHeading("shop.HEA.text13");
            addText("shop.HEA.text14");
            addHeading("shop.INV.text03");
            addBullet("shop.HEA.text04");
            addBullet("entity.heartrate.help.1");
            addBullet("entity.heartrate.help.4");
            addBullet("entity.heartrate.help.2");
            addBullet("entity.heartrate.help.3");
            addBlankLine();
            addFormattedText("shop.HEA.text12", applicationNameKey);
            addText("shop.INV.text11");
        }

        if (app == App.QUIZ) {
            addFormattedText("shop.QUI.text01", applicationNameKey);
            addHeading("shop.RES.text03");
            addText("shop.QUI.text02");
            addText("shop.QUI.text02a");
            addHeading("shop.INV.text05");
            addBullet("shop.QUI.text03");
            addBullet("entity.quiz.order.multipleChoice");
            addBullet("shop.QUI.text04");
            addBullet("shop.QUI.text05");
            addBullet("entity.permission.microphone.use");
            addBullet("entity.quiz.reverse");
            addBlankLine();
            addFormattedText("shop.QUI.text06", applicationNameKey);
            addText("shop.INV.text11");
        }

        if (app == App.CHESS) {
            addFormattedText("shop.CHE.text01", applicationNameKey);
            addHeading("shop.RES.text03");
            addText("shop.CHE.text02");
            addHeading("shop.INV.text05");
            addBullet("shop.CHE.payoff");
            addBullet("entity.chess.archive");
            addBullet("entity.chess.engine.game.start");
            addBlankLine();
            addFormattedText("shop.CHE.text06", applicationNameKey);
            addText("shop.INV.text11");
        }

        // Site root plus the app's home path in the current language; used by the YouTube and
        // store endings, while WEBSITE text gets no links.
        String linkWebParam = UrlBuilder.getLink(app, SiteStructureLink.HOME, AppContext.getInstance().language);
        String linkWeb = "https://23apps.com" + linkWebParam;

        // Each store-link call gets the source tag "youtube".
        if (this.type == Type.YOUTUBE) {
            addBlankLine();
            addLink(linkWeb);
            addLink(app.getGooglePlayLink("youtube"));
            addLink(app.getAppleAppStoreLink(AppContext.getInstance().language, "youtube"));
        }

        // The promo video is preferred, with the instructions video as fallback; the whole video
        // block is skipped when both are null.
        if (this.type == Type.APP_STORE_IOS || this.type == Type.APP_STORE_ANDROID) {
            String videoLink = app.getYouTubeVideoLinkPromo();
            if (videoLink == null) {
                videoLink = app.getYouTubeVideoLinkInstructions();
            }
            if (videoLink != null) {
                addBlankLine();
                addText("instructions.title");
                addLink(videoLink);
            }
            // The website line goes into every store text except iOS in Korean; Android in Korean
            // still gets it.
            if (!(this.type == Type.APP_STORE_IOS && "ko".equals(AppContext.getInstance().language))) {
                addBlankLine();
                addFormattedLine("shop.RES.text16", linkWeb);
            }
        }

        // HTML is returned untrimmed and may start with <br/>. TEXT drops surrounding whitespace,
        // for example the leading newline of an Android store text for an app with no body, whose
        // first call is addBlankLine.
        String text = buffer.toString();
        if (this.format == Format.TEXT) {
            // no leading and trailing lines
            text = text.trim();
        }

        return text;
    }

}
