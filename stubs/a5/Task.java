// Stand-in for Play Core's Task (com.google.android.play.core.tasks.Task under its obfuscated
// name a5.Task), with the members AndroidRateAppHelper calls. It is a stand-in: the tasks it
// represents are already complete when they are created.
package a5;

/**
 * The outcome of an asynchronous call, already complete.
 */
public class Task<T> {

    private final boolean successful;

    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /**
     * addOnCompleteListener: the task is complete, so the listener is called at once.
     */
    public Task<T> b(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /**
     * isSuccessful.
     */
    public boolean n() {
        return successful;
    }

    /**
     * getResult.
     */
    public T k() {
        return result;
    }
}
