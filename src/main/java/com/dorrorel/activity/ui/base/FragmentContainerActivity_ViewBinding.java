/*
 * A Butter Knife binding that finds the fragment container FrameLayout, stores it in
 * FragmentContainerActivity.mContainer and clears that field on unbind. The one-argument
 * constructor searches the activity's decor view, so the content view must already be set.
 * findRequiredViewAsType fails if the id is missing or the view is not a FrameLayout.
 */
package com.dorrorel.activity.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class FragmentContainerActivity_ViewBinding implements Unbinder {
    private FragmentContainerActivity target;

    @UiThread
    public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentContainerActivity target = this.target;
        // Unbinding works only once: the target reference is dropped before the field is cleared,
        // and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
    }
}
