// Stand-in for nucleus5's PresenterFactory: makes the presenter of a view.
package nucleus5.factory;

import nucleus5.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
