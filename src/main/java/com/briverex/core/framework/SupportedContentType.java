package com.briverex.core.framework;

/**
 * Content types the app writes to files.
 */
public enum SupportedContentType {

    PNG(".png"),
    /**
     * JPEG files get the three-letter suffix .jpg, not .jpeg.
     */
    JPEG(".jpg"),
    PDF(".pdf");

    private final String suffix;

    SupportedContentType(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
