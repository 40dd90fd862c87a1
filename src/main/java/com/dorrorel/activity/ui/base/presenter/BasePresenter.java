/*
 * Presenter base that holds UI work while no view is attached. stashOrRun runs a runnable at once
 * when a view exists and otherwise queues it; onTakeView then posts every queued runnable to the
 * new view. It also wraps the shared RequestManager for sending and cancelling requests, and
 * builds error text from a Response or a VolleyError. Queued runnables are discarded on destroy.
 */
package com.dorrorel.activity.ui.base.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.Request;
import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nucleus5.presenter.Presenter;

public class BasePresenter<View extends Object & UIRunnableHelper> extends Presenter<View>{

    /**
     * UIRunnable Stash
     */
    private final List<UIRunnable> pendingRunnables = new ArrayList<>();

    /**
     * With a view present, the runnable runs on the calling thread; only queued runnables are
     * posted through the view.
     */
    public void stashOrRun(UIRunnable runnable) {
        if (null == getView()) {
            addPendingRunnable(runnable);
        } else {
            runnable.run();
        }
    }

    public void executeRequest (Request<?> request, Object tag) {
        RequestManager.executeRequest(request, tag);
    }

    public void executeRequest (Request<?> request, Object tag, int priority) {
        RequestManager.executeRequest(request, tag, priority);
    }

    public void cancelAllRequest (Object tag) {
        RequestManager.cancelAll(tag);
    }

    public void cancelAllRequest () {
        // Cancels the requests that were tagged with this presenter object itself.
        RequestManager.cancelAll(this);
    }

    public VolleyError createVolleyError(String message) {
        return new VolleyError(message);
    }

    public VolleyError createVolleyError(Response response) {
        // A null response falls back to the app's network-error string instead of a server
        // message.
        return new VolleyError(null == response ? XcarKt.sGetApplicationContext().getString(R.string.text_net_error) : response.getMessage());
    }

    public String obtainMessage(Response response) {
        return null == response ? XcarKt.sGetApplicationContext().getString(R.string.text_net_error) : response.getMessage();
    }

    public String obtainMessage(VolleyError error) {
        return VolleyErrorUtils.convertErrorToMessage(error);
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        runPendingRunnables(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingRunnables.clear();
    }

    private void runPendingRunnables(View view) {
        // Each runnable is removed as soon as it is posted, so a later attach does not post it a
        // second time.
        if (!pendingRunnables.isEmpty()) {
            Iterator<UIRunnable> iterator = pendingRunnables.iterator();
            while (iterator.hasNext()) {
                view.post(iterator.next());
                iterator.remove();
            }
        }
    }

    private void addPendingRunnable(UIRunnable runnable) {
        // A runnable that is already queued is not added again; the match goes by the runnable's
        // equals.
        if (!pendingRunnables.contains(runnable)) {
            pendingRunnables.add(runnable);
        }
    }

    public abstract class PresenterRunnableImpl extends UIRunnableImpl {
        protected PresenterRunnableImpl() {
        }

        @Override
        public void uiRun() {
            // Passes the current view to whichever iRun form the subclass overrides.
            iRun(getView());
        }

        /**
         * Runnables override either this form, with the presenter's view type, or the one below, with
         * the helper type; the view type is bounded by Object first so that the two erase apart.
         */
        public void iRun(@NonNull View view) {
            // By default this falls through to the helper form, so a subclass that overrides
            // neither form does nothing.
            iRun((UIRunnableHelper) view);
        }

        public void iRun(@NonNull UIRunnableHelper helper) {
        }
    }

}
