package c.a.a.e;

/**
 * Receives one value, for example a messaging token.
 */
@FunctionalInterface
public interface Callback<T> {

    void call(T value);
}
