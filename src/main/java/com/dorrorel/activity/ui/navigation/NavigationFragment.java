/*
 * Base for navigation tab fragments: on its first visible callback it runs the subclass's
 * initialize once and then marks the fragment initialized. lazyLoad and onDoubleClick do nothing
 * here and are left for subclasses to override.
 */
package com.dorrorel.activity.ui.navigation;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;

import nucleus5.presenter.Presenter;

public abstract class NavigationFragment<V, PresenterType extends Presenter<V>> extends LazyFragment<PresenterType> implements DoubleClickListener {

    public static final String KEY_TITLE = "title";
    public static final String KEY_POSITION = "position";

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isInitialized()) {
            initialize();
            // setInitialized runs only after initialize returns, so if initialize throws, the flag
            // stays unset.
            setInitialized();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    protected abstract void initialize();

    protected String getTitle() {
        Bundle bundle = getArguments();
        // Returns null when there are no arguments or no title entry.
        return bundle != null ? bundle.getString(KEY_TITLE) : null;
    }

    @Override
    public void onDoubleClick() {
    }
}
