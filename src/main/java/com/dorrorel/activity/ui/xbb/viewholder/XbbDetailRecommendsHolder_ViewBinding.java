/*
 * Binds the recommendation list view of XbbDetailRecommendsHolder and nulls it on unbind. The
 * lookup throws if rv_like is missing or is not an EndlessRecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class XbbDetailRecommendsHolder_ViewBinding implements Unbinder {
    private XbbDetailRecommendsHolder mTarget;

    @UiThread
    public XbbDetailRecommendsHolder_ViewBinding(XbbDetailRecommendsHolder target, View source) {
        mTarget = target;

        target.rvLike = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'rvLike'", EndlessRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbDetailRecommendsHolder target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        // Once this is null, the holder's delayed one-second flush finds rvLike null and skips the
        // flush.
        target.rvLike = null;
    }
}
