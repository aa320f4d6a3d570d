package util;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * One entry per Unicode code point, so a character outside the BMP counts once.
     */
    public static int[] toCodePoints(String text) {
        // For example, one emoji outside the BMP gives one entry here but a length() of 2.
        return text.codePoints().toArray();
    }
}
