/*
 * Assigns the four views of XBBDetailRecommendHolder by id from the source view. Every lookup is
 * required, so a missing view or a wrong type fails while the constructor runs. The image id comes
 * from the bbs R class and the other three ids from the activity R class. unbind nulls all four
 * fields and the holder reference. It throws if called again after the bindings are cleared.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class XBBDetailRecommendHolder_ViewBinding implements Unbinder {
    private XBBDetailRecommendHolder holder;

    @UiThread
    public XBBDetailRecommendHolder_ViewBinding(XBBDetailRecommendHolder holder, View source) {
        this.holder = holder;
        holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        holder.mImageVideo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_video, "field 'mImageVideo'", ImageView.class);
        holder.mTextDuration = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_duration, "field 'mTextDuration'", TextView.class);
        holder.mTextTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local so the holder's views can still be cleared after the field
        // is set to null.
        XBBDetailRecommendHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.mSdv = null;
        holder.mImageVideo = null;
        holder.mTextDuration = null;
        holder.mTextTitle = null;
    }
}
