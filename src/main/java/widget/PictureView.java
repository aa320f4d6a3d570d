/*
 * Renders an img element with the picture's bytes embedded in it, loaded by id on each call of
 * getOpeningTag.
 */
package widget;

import android.util.Base64;

import app.component.BaseComponent;
import app.core.AppContext;

/**
 * Shows a stored picture (PNG bytes) inline as a data URI.
 */
public class PictureView extends BaseComponent {

    private final Long bytesId;

    public PictureView(Long bytesId) {
        this.bytesId = bytesId;
    }

    @Override
    protected String getOpeningTag() {
        byte[] bytes = AppContext.loadBytes(bytesId);
        // NO_WRAP keeps the Base64 text on one line inside the attribute. The closing tag is empty
        // because img is a void element.
        return "<img class='wikit-picture-view' src='data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP) + "'>";
    }

    @Override
    protected String getClosingTag() {
        return "";
    }
}
