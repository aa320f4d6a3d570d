package loading;

import app.component.BaseComponent;
import app.core.AppContext;
import app.core.AppFacade;

import com.briverex.core.component.lib.job.ComponentWithJobState;

import java.util.Collections;
import java.util.List;

/**
 * Runs the job of a loading component in the background and hands its result back inside a
 * request context.
 */
public final class LoadingHelper {

    private LoadingHelper() {
    }

    public static boolean isRunning(LoadingComponent component) {
        return ((BaseComponent) component).getJobState() == ComponentWithJobState.SPINNER;
    }

    public static void start(LoadingComponent component) {
        BaseComponent base = (BaseComponent) component;
        base.setJobState(ComponentWithJobState.SPINNER);
        AppContext.runInBackground(() -> {
            Object result;
            try {
                result = component.runJob();
            } catch (Throwable t) {
                AppFacade.runInContext(() -> {
                    component.onFinish();
                    if (base.isAttached()) {
                        component.onError(t);
                    }
                });
                return;
            }
            AppFacade.runInContext(() -> {
                component.onFinish();
                // The page may have moved on while the job ran.
                if (base.isAttached()) {
                    component.handleResult(result);
                }
            });
        });
    }

    public static Integer getPriority(LoadingComponent component) {
        return 0;
    }

    public static List getDependencies(LoadingComponent component) {
        return Collections.emptyList();
    }

    public static void onFinish(LoadingComponent component) {
        ((BaseComponent) component).setJobState(ComponentWithJobState.FINISHED);
    }
}
