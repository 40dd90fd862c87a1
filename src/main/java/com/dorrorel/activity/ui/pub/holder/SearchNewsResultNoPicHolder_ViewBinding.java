/*
 * Fills the three view fields of a SearchNewsResultNoPicHolder from its row by id, and clears them
 * on unbind, which may run only once.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchNewsResultNoPicHolder_ViewBinding implements Unbinder {
    private SearchNewsResultNoPicHolder target;

    @UiThread
    public SearchNewsResultNoPicHolder_ViewBinding(SearchNewsResultNoPicHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // mTvInfo is looked up under tv_label, matching the holder's annotation, so the layout
        // must provide that id.
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvInfo'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNewsResultNoPicHolder target = this.target;
        // A null target means unbind has already run, so a repeat call throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mTvInfo = null;
            target.mTvDate = null;
        }
    }
}
