package app.core;

/**
 * Picture operations of the platform; results are PNG bytes.
 */
public interface PictureTool {

    /**
     * Scales the picture down to at most maxPixels pixels and encodes it as PNG.
     */
    byte[] preparePicture(byte[] data, int maxPixels);

    byte[] rotateLeft(byte[] data);

    byte[] rotateRight(byte[] data);
}
