package text;

import app.core.AppFacade;

/**
 * A text looked up by key in the app's strings, with {0}, {1}, ... filled from the parameters.
 * A parameter that is itself a ComponentSource is filled in with its text.
 */
public class MessageFormat implements ComponentSource {

    private final String key;

    private final Object[] params;

    public MessageFormat(String key) {
        this(key, new Object[0]);
    }

    public MessageFormat(String key, Object... params) {
        this.key = key;
        // A null array passed through varargs becomes empty, so format never meets null params.
        this.params = params == null ? new Object[0] : params;
    }

    public String format() {
        String pattern = AppFacade.getAppString(key);
        // An unknown key is shown as the key itself, rather than failing.
        if (pattern == null) {
            return key;
        }
        String result = pattern;
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            String value = param instanceof ComponentSource ? ((ComponentSource) param).getText() : String.valueOf(param);
            // Every {i} is replaced. A placeholder with no parameter stays in the text, and a null
            // parameter becomes "null".
            result = result.replace("{" + i + "}", value);
        }
        return result;
    }

    @Override
    public String getText() {
        return format();
    }

    @Override
    public String toString() {
        return getText();
    }
}
