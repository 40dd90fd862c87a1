/*
 * Looks up the row's "has more" text and arrow image, stores them in the holder, and clears them
 * again in unbind, which can run only once per binding.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class TopPostOpenTipHolder_ViewBinding implements Unbinder {
    private TopPostOpenTipHolder target;

    @UiThread
    public TopPostOpenTipHolder_ViewBinding(TopPostOpenTipHolder target, View source) {
        this.target = target;

        target.tvHasMore = Utils.findRequiredViewAsType(source, R.id.tv_has_more, "field 'tvHasMore'", TextView.class);
        // The arrow id comes from the com.dorrorel.bbs R class, matching the R imported by the
        // holder.
        target.ivArrow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopPostOpenTipHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHasMore = null;
        target.ivArrow = null;
    }
}
