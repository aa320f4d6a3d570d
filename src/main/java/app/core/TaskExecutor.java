/*
 * Runs callbacks, optionally named, through AppContext.execute; callbacks without a result are
 * wrapped to return null, so every variant ends in runNamedWithResult.
 */
package app.core;

import callback.Callback;
import callback.ResultCallback;

public abstract class TaskExecutor {
  public static void runNamed(String name, Callback callback) {
    runNamedWithResult(name, () -> { callback.call();
      return null; });
  }

  public static void run(Callback callback) {
    runNamed(null, callback);
  }

  public static Object runNamedWithResult(String name, ResultCallback run) {
    return AppContext.execute(name, run);
  }

  public static Object runWithResult(ResultCallback run) {
    return runNamedWithResult(null, run);
  }
}
