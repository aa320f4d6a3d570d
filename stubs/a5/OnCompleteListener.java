// Stand-in for Play Core's OnCompleteListener (obfuscated package a5), the listener type of
// a5.Task.b. It is a stand-in, see a5.Task.
package a5;

/**
 * Called when a task has completed, successfully or not.
 */
@FunctionalInterface
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
