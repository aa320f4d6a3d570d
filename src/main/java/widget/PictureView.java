package widget;

import app.component.BaseComponent;
import app.core.AppContext;

import java.util.Base64;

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
        return "<img class='wikit-picture-view' src='data:image/png;base64," + Base64.getEncoder().encodeToString(bytes) + "'>";
    }

    @Override
    protected String getClosingTag() {
        return "";
    }
}
