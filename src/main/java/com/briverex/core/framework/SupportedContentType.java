package com.briverex.core.framework;

/**
 * Content types the app writes to files.
 */
public enum SupportedContentType {

    PNG("image/png", ".png"),
    JPEG("image/jpeg", ".jpg"),
    PDF("application/pdf", ".pdf");

    private final String mimeType;

    private final String suffix;

    SupportedContentType(String mimeType, String suffix) {
        this.mimeType = mimeType;
        this.suffix = suffix;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSuffix() {
        return suffix;
    }
}
