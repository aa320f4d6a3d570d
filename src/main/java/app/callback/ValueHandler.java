/*
 * Callback that receives a value plus a Kotlin coroutine continuation and returns a result object.
 */
package app.callback;

import kotlin.coroutines.Continuation;

public interface ValueHandler {
    Object apply(Object value, Continuation continuation);
}
