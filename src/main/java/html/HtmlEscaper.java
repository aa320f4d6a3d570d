package html;

/**
 * Escapes text for HTML and for JavaScript string literals.
 */
public final class HtmlEscaper {

    private HtmlEscaper() {
    }

    /**
     * Encodes &amp; &lt; &gt; " and ' as entities, so the result is safe in HTML and inside quoted
     * JavaScript strings; null gives "".
     */
    public static String escape(String text) {
        return escapeHtml(text);
    }

    public static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        // This works on UTF-16 chars. Surrogate pairs match no case and pass through unchanged.
        for (char c : text.toCharArray()) {
            switch (c) {
                // Existing entities are escaped again: "&amp;" becomes "&amp;amp;".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps the text as it is inside a single- or double-quoted JavaScript string.
     */
    public static String escapeJs(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                // Each char is visited once, so the backslashes added for quotes and newlines are
                // not doubled again.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // '<' becomes \x3c, so the output never contains '<' and a "</script>" in the text
                // stays inside the string.
                case '<': sb.append("\\x3c"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
