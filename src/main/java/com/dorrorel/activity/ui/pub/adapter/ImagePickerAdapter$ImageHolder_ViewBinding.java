/*
 * Binds the three views that an ImagePickerAdapter.ImageHolder needs by looking each one up by id
 * in the row view and storing it in the holder's fields, and clears those fields again on unbind.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ImagePickerAdapter$ImageHolder_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and nulled by unbind, so it also records whether the bindings are
     * still live.
     */
    private ImagePickerAdapter.ImageHolder holder;
    /**
     * Each lookup throws with the quoted field name if the id is missing or the view has the wrong
     * type, so a row layout without any of these ids fails when the holder is created.
     */
    @UiThread public ImagePickerAdapter$ImageHolder_ViewBinding( ImagePickerAdapter.ImageHolder holder, View source ) {
        this.holder = holder;
        holder.mImage = Utils.findRequiredViewAsType( source, R.id.image, "field 'mImage'", SimpleDraweeView.class );
        holder.mTvNumber = Utils.findRequiredViewAsType( source, R.id.tv_number, "field 'mTvNumber'", TextView.class );
        holder.mViewCheck = Utils.findRequiredView( source, R.id.view_check, "field 'mViewCheck'" );
    }

    @Override
    @CallSuper public void unbind() {
        ImagePickerAdapter.ImageHolder holder = this.holder;
        // A second unbind call lands here, because the first call already nulled the holder
        // reference.
        if (holder == null) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.holder = null;

        holder.mImage = null;
        holder.mTvNumber = null;
        holder.mViewCheck = null;
    }
}
