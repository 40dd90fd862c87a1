/*
 * Wires a CarSubBrandsFragment to its inflated layout. The constructor looks up four views by id,
 * checks each one's type and stores it in a fragment field. It also puts a debounced click
 * listener on the failure layout that calls retry. unbind undoes all of this and can succeed only
 * once per binding: it clears target first and throws on any later call.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarSubBrandsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value here marks the binding as already
     * released and makes a second unbind throw.
     */
    private CarSubBrandsFragment target;

    /**
     * Held only so unbind can detach the retry listener from the same view, since the failure
     * layout is never stored on the fragment itself.
     */
    private View failureView;

    @UiThread
    public CarSubBrandsFragment_ViewBinding(final CarSubBrandsFragment target, View source) {
        this.target = target;

        View view;
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mNsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'mNsvp'", NoneSwipeViewPager.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        failureView = view;
        // The anonymous listener captures the fragment, so leaving it on the view would keep the
        // fragment reachable after unbinding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local before nulling the field lets the method still clear the fragment's
        // fields after this.target is gone.
        CarSubBrandsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStl = null;
        target.mNsvp = null;
        target.mCl = null;
        target.mMsv = null;

        failureView.setOnClickListener(null);
        failureView = null;
    }
}
