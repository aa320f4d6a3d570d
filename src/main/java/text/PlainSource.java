package text;

/**
 * A text shown as it is, not looked up as a key.
 */
public class PlainSource implements ComponentSource {

    private final String text;

    public PlainSource(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        // Returned unchanged; it is never looked up as a key.
        return text;
    }
}
