/*
 * Binds the RecyclerView of a TopicSearchAutoCompleteFragment layout to its mRv field and clears
 * it in unbind; the lookup throws if the rv id is missing or its view is not a RecyclerView.
 */
package com.dorrorel.activity.ui.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class TopicSearchAutoCompleteFragment_ViewBinding implements Unbinder {
    private TopicSearchAutoCompleteFragment target;

    @UiThread
    public TopicSearchAutoCompleteFragment_ViewBinding(TopicSearchAutoCompleteFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchAutoCompleteFragment target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
