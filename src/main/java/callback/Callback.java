package callback;

import java.io.Serializable;

/**
 * A call without arguments and without result; queued callbacks are kept in the session state,
 * hence Serializable.
 */
@FunctionalInterface
public interface Callback extends Serializable {

    /**
     * Lambdas used as a Callback must capture only serializable values, or saving the session
     * state fails.
     */
    void call();
}
