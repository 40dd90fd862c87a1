// Stand-in for nucleus5's PresenterLifecycleDelegate: ties a presenter to a view's lifecycle, keeping it across the view's recreation.
package nucleus5.view;

import android.os.Bundle;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.PresenterStorage;
import nucleus5.presenter.Presenter;

public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle bundle;
    private boolean presenterHasView;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    /** The presenter kept for this view (after a recreation, the same one), created on first use. */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null && bundle != null) {
            presenter = PresenterStorage.INSTANCE.getPresenter(bundle.getString(PRESENTER_ID_KEY));
        }
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            if (presenter != null) {
                PresenterStorage.INSTANCE.add(presenter);
                presenter.create(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
            }
        }
        bundle = null;
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            state.putBundle(PRESENTER_KEY, presenterState);
            state.putString(PRESENTER_ID_KEY, PresenterStorage.INSTANCE.getId(presenter));
        }
        return state;
    }

    /**
     * Once a presenter exists, this stub silently ignores the given state, where nucleus5 throws
     * an IllegalArgumentException.
     */
    public void onRestoreInstanceState(Bundle presenterState) {
        if (presenter == null) {
            bundle = presenterState;
        }
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null && !presenterHasView) {
            presenter.takeView(view);
            presenterHasView = true;
        }
    }

    public void onDropView() {
        if (presenter != null && presenterHasView) {
            presenter.dropView();
            presenterHasView = false;
        }
    }

    /** A final destroy ends the presenter; otherwise it waits in the store for the recreated view. */
    public void onDestroy(boolean isFinal) {
        // The store entry is dropped by an explicit call here, since the stub's presenters do not
        // remove themselves from PresenterStorage when destroyed.
        if (presenter != null && isFinal) {
            presenter.destroy();
            PresenterStorage.INSTANCE.remove(presenter);
            presenter = null;
        }
    }
}
