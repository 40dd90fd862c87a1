package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

/**
 * Connects the car list fragment's state layout and list to their views and releases them again.
 * The fragment has no click handlers of its own; its rows' clicks are bound by the holders'
 * bindings.
 */
public class CarSeriesCarsFragment_ViewBinding implements Unbinder {
    private CarSeriesCarsFragment target;

    @UiThread
    public CarSeriesCarsFragment_ViewBinding(CarSeriesCarsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field in the message.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarSeriesCarsFragment target = this.target;
        // Unbinding twice is an error, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mRv = null;
    }
}
