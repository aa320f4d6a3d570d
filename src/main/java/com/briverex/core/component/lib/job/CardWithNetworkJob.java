/*
 * Makes a card a loading job: the loading framework calls runJob, which delegates to
 * computeResult, and later hands the value to handleResult. Results that are exceptions become UI
 * reactions, and any other result goes to onResult cast to T. Running state, priority,
 * dependencies and finishing are delegated to LoadingHelper, which is passed this card.
 */
package com.briverex.core.component.lib.job;

import app.component.MainPage;
import loading.LoadingComponent;
import loading.LoadingHelper;
import app.core.AppContext;
import app.core.AppFacade;
import message.ActionMessage;

import com.briverex.core.component.application.card.UpdateAppCard;
import com.briverex.core.component.lib.card.Card;
import com.briverex.core.util.AppNeedsUpdateException;
import com.briverex.core.util.NetworkException;

import java.util.List;

public abstract class CardWithNetworkJob<T> extends Card implements LoadingComponent{

    public CardWithNetworkJob(String title){
        super(title);
    }

    @Override
    public boolean isRunning(){
        return LoadingHelper.isRunning(this);
    }

    @Override
    public void start(){
        LoadingHelper.start(this);
    }

    @Override
    public void onError(Throwable throwable){
        // Network failures are first passed to AppContext.handleError, then shown as a message
        // whose action returns to the home page.
        if (throwable instanceof NetworkException){
            AppContext.handleError(throwable);
            new ActionMessage("share.network.error"){
                @Override
                public void onAction(){
                    AppFacade.showHome();
                }
            };
            return;
        }
        if (throwable instanceof AppNeedsUpdateException){
            MainPage.showComponent(new UpdateAppCard());
            return;
        }
        AppFacade.reportError(throwable);
    }

    @Override
    public Integer getPriority(){
        return LoadingHelper.getPriority(this);
    }

    @Override
    public final Object runJob(){
        return computeResult();
    }

    @Override
    public List getDependencies(){
        return LoadingHelper.getDependencies(this);
    }

    @Override
    public void onFinish(){
        LoadingHelper.onFinish(this);
    }

    @Override
    public final void handleResult(Object result){
        // The two specific exception types are checked before Throwable; in the other order they
        // would be sent to reportError instead.
        if (result instanceof NetworkException){
            new ActionMessage("share.network.error"){
                @Override
                public void onAction(){
                    AppFacade.showHome();
                }
            };
            return;
        }
        if (result instanceof AppNeedsUpdateException){
            MainPage.showComponent(new UpdateAppCard());
            return;
        }
        if (result instanceof Throwable){
            AppFacade.reportError((Throwable) result);
            return;
        }
        // Any non-throwable result, null included, reaches onResult; the cast to T is unchecked.
        onResult((T) result);
    }

    protected abstract void onResult(T result);

    protected abstract T computeResult();
}
