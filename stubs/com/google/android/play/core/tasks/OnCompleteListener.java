// Stand-in for Play Core's OnCompleteListener, the listener type of
// Task.addOnCompleteListener. It is a stand-in, see Task.
package com.google.android.play.core.tasks;

/**
 * Called when a task has completed, successfully or not.
 */
@FunctionalInterface
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
