package app.core;

import java.io.Serializable;

/**
 * One rendered page of a PDF document as PNG bytes.
 */
public class RenderedPage implements Serializable {

    public final byte[] png;

    /**
     * The size is kept beside the bytes, so callers need not decode the PNG.
     */
    public final int width;

    public final int height;

    public RenderedPage(byte[] png, int width, int height) {
        this.png = png;
        this.width = width;
        this.height = height;
    }
}
