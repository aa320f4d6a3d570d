package loading;

import java.util.List;

/**
 * A component whose content comes from a job run off the request; LoadingHelper runs it.
 */
public interface LoadingComponent {

    boolean isRunning();

    void start();

    void onError(Throwable t);

    Integer getPriority();

    /**
     * start runs this in the background, outside a request context. Its result reaches
     * handleResult inside one.
     */
    Object runJob();

    List getDependencies();

    void onFinish();

    void handleResult(Object result);

    /**
     * Height as a percentage of the width while loading; null for no fixed ratio.
     */
    default Integer getSizeRatio() {
        return null;
    }
}
