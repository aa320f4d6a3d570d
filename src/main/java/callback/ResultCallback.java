package callback;

/**
 * A task that returns a value, run through TaskExecutor.
 */
@FunctionalInterface
public interface ResultCallback {

    /**
     * Unlike Callback it is not Serializable; the result is an untyped Object.
     */
    Object call();
}
