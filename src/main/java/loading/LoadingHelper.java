package loading;

import app.component.BaseComponent;
import app.component.MainPage;
import app.core.AppContext;
import app.core.AppFacade;
import app.menu.ProgressComponent;

import com.briverex.core.component.lib.job.ComponentWithJobState;

import java.util.Collections;
import java.util.List;

/**
 * Runs the job of a loading component in the background and hands its result back inside a
 * request context; the menu's progress display shows while a job runs.
 */
public final class LoadingHelper {

    private LoadingHelper() {
    }

    public static boolean isRunning(LoadingComponent component) {
        // SPINNER marks a running job. start sets it and onFinish replaces it with FINISHED.
        return ((BaseComponent) component).getJobState() == ComponentWithJobState.SPINNER;
    }

    public static void start(LoadingComponent component) {
        BaseComponent base = (BaseComponent) component;
        // The state is set before the refresh so the progress display already counts this job.
        base.setJobState(ComponentWithJobState.SPINNER);
        refreshProgress();
        AppContext.runInBackground(() -> {
            Object result;
            try {
                result = component.runJob();
            } catch (Throwable t) {
                // A checked exception of the job arrives wrapped in a plain RuntimeException.
                Throwable error = t.getClass() == RuntimeException.class && t.getCause() != null ? t.getCause() : t;
                AppFacade.runInContext(() -> {
                    // onFinish runs even for a detached component, so the spinner state and
                    // progress display are still cleared. Only the error report is skipped.
                    component.onFinish();
                    if (base.isAttached()) {
                        component.onError(error);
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
        // Every component gets priority 0 and no dependencies, and the argument is ignored.
        return 0;
    }

    public static List getDependencies(LoadingComponent component) {
        return Collections.emptyList();
    }

    public static void onFinish(LoadingComponent component) {
        ((BaseComponent) component).setJobState(ComponentWithJobState.FINISHED);
        refreshProgress();
    }

    private static void refreshProgress() {
        // Without an active main page there is no menu to refresh.
        if (MainPage.isActive()) {
            ((ProgressComponent) MainPage.getInstance().getMenu().findDescendant(ProgressComponent.class)).refresh();
        }
    }
}
