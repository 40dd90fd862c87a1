/*
 * Extends the base fragment's view bindings by attaching a debounced click listener on the failure
 * layout that calls retryClick. unbind clears the target, the listener and the view reference, and
 * only then unbinds the base bindings.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class MyFavoriteForumFragment_ViewBinding extends FavoriteBaseFragment_ViewBinding {

    private MyFavoriteForumFragment target;

    private View failureView;

    @UiThread
    public MyFavoriteForumFragment_ViewBinding(final MyFavoriteForumFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryClick'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retryClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding a second time throws, because the target is already null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;

        this.failureView.setOnClickListener(null);
        this.failureView = null;

        super.unbind();
    }
}
