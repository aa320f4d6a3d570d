/*
 * Feeds string requests to a WebBridge evaluator one at a time. submit queues the request and
 * starts a pool task. Each task waits on a shared lock until the busy flag is clear, then sets it.
 * It then hands the oldest queued request to evaluate, together with a release callback that
 * clears the flag and wakes one waiting task.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.Callback;

public abstract class SerialTaskRunner {

   /**
    * Each submitted request occupies a pool thread, which blocks in wait until its turn comes.
    */
   private static final ExecutorService executor = Executors.newFixedThreadPool(5);
   private static final Object lock = new Object();
   private static final List pendingRequests = Collections.synchronizedList(new LinkedList());
   private static boolean busy = false;

   public static void submit(String request, WebBridge evaluator) {
      SerialTaskRunner.pendingRequests.add(request);
      SerialTaskRunner.executor.submit(() -> {
         runNext(evaluator);
      });
   }

   // only one request is evaluated at a time; the callback releases the next one
   private static void runNext(WebBridge evaluator) {
      synchronized (SerialTaskRunner.lock) {
         while (true) {
            if (!SerialTaskRunner.busy) {
               SerialTaskRunner.busy = true;
               break;
            }

            try {
               SerialTaskRunner.lock.wait();
            } catch (InterruptedException e) {
               throw new RuntimeException(e);
            }
         }
      }

      Callback release = () -> {
         synchronized (SerialTaskRunner.lock) {
            SerialTaskRunner.busy = false;
            SerialTaskRunner.lock.notify();
            return;
         }
      };
      try {
         // remove(0) takes the oldest queued request, so requests are evaluated in submission
         // order, whichever waiting thread wins the turn.
         evaluator.evaluate((String) SerialTaskRunner.pendingRequests.remove(0), release);
      } catch (RuntimeException e) {
         // An evaluator that fails never calls back, so the next request is released here.
         release.call();
         AppContext.logError(e);
      }
   }
}
