/*
 * Attaches the image, title and two count views of a forum search row to a ForumsAdapter.Holder,
 * and clears them again on unbind. Each lookup throws if its id is missing from the row or is not
 * of the expected view type. The string passed with each lookup names the holder field in that
 * error.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ForumsAdapter$Holder_ViewBinding implements Unbinder {
    private ForumsAdapter.Holder target;

    @UiThread
    public ForumsAdapter$Holder_ViewBinding(ForumsAdapter.Holder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvMainPost = Utils.findRequiredViewAsType(source, R.id.tv_main_post, "field 'tvMainPost'", TextView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumsAdapter.Holder target = this.target;
        // Unbinding twice throws, because the first call already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.tvMainPost = null;
        target.tvPost = null;
    }
}
