/*
 * Builds a tappable promotional card from one Promo. build() fetches the logo synchronously and
 * adds it as a right-floated image when the fetch succeeds. It then adds a bold centered title,
 * the body text and a spacer, records a view event, and adds an install button. The button's
 * action records a click event and opens the link for the current platform, taken from the same
 * Promo.
 */
package com.briverex.core.promo.beans.component;

import c.a.a.b.a.a.ActionButton;
import c.a.a.b.a.c.Component;

import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.misc.ImageComponent;
import com.briverex.core.component.lib.misc.Spacer;
import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.http.HttpRequest;
import com.briverex.core.http.Method;
import com.briverex.core.promo.beans.local.Promo;
import com.briverex.core.util.NetworkException;
import com.briverex.core.util.Param;

public class PromoCard extends Card {

    private final Promo promo;

    public PromoCard(Promo promo) {
        super("ad.promoted");
        this.promo = promo;
    }

    /**
     * Fetches the logo over the network synchronously inside build; on a network failure it is
     * null and the card is built without the logo.
     */
    private byte[] loadLogo(Promo promo) {
        try {
            return new HttpRequest(promo.logoUrl, Method.GET).fetch();
        } catch (NetworkException e) {
            return null;
        }
    }

    private void openLink() {
        App.trackEvent("promo_click", new Param("code", promo.code), new Param("language", App.getConfig().language));
        if (App.getOs() == OS.ANDROID) {
            App.openUrl(promo.linkAndroid);
        }
        // The two OS checks are separate ifs, so on a platform that is neither Android nor iOS the
        // click event is still recorded but no URL is opened.
        if (App.getOs() == OS.IOS) {
            App.openUrl(promo.linkIOS);
        }
    }

    @Override
    public void build() {
        super.build();

        // Each build() call repeats both the download and the promo_view event, so they happen
        // once per build and not once per card.
        byte[] logo = loadLogo(promo);
        if (logo != null) {
            Component image = new ImageComponent(logo);
            add(image);
            image.setHeight(120);
            image.setStyle("float", "right");
            image.setStyle("padding", "5px");
        }

        Component title = append(new c.a.a.h.TextComponent(promo.title));
        title.makeBold();
        title.makeCentered();

        append(new c.a.a.h.TextComponent(promo.text));

        add(new Spacer());

        App.trackEvent("promo_view", new Param("code", promo.code), new Param("language", App.getConfig().language));

        add(new ActionButton("ad.install",  () -> openLink()));
    }

    @Override
    protected boolean isTappable() {
        return true;
    }
}
