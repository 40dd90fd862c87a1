/*
 * Looks up the three views that XBBDetailLightArticleHolder uses in the given source view and
 * assigns them to the holder. Every lookup is required, so a missing id or a view of the wrong
 * type fails while this constructor runs. unbind clears the fields and the stored holder. A second
 * call to unbind throws, because the holder reference is already null.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class XBBDetailLightArticleHolder_ViewBinding implements Unbinder {
    private XBBDetailLightArticleHolder holder;

    @UiThread
    public XBBDetailLightArticleHolder_ViewBinding(XBBDetailLightArticleHolder holder, View source) {
        this.holder = holder;
        holder.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        holder.mTvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'mTvTypeLabel'", TextView.class);
        // The frame id comes from the bbs R class, while the other two ids come from the activity
        // R class.
        holder.mFrame = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.frame, "field 'mFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets the method null the field and still clear the holder's
        // views.
        XBBDetailLightArticleHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.mImage = null;
        holder.mTvTypeLabel = null;
        holder.mFrame = null;
    }
}
