// Stand-in for Play Core's Task (com.google.android.play.core.tasks.Task), with the members
// AndroidRateAppHelper calls. It is a stand-in: the tasks it
// represents are already complete when they are created.
package com.google.android.play.core.tasks;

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
     * The task is complete, so the listener is called at once.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        // Returns even a failed result, where Play's Task throws.
        return result;
    }
}
