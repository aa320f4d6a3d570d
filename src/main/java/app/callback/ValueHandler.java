package app.callback;

import q7.g_2;

public interface ValueHandler {
    /**
     * The continuation argument is passed through unchanged; implementations receive the value and
     * the continuation together.
     */
    Object apply(Object value, g_2 continuation);
}
