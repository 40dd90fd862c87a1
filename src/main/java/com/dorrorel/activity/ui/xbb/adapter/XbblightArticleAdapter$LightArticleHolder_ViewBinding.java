/*
 * Connects a LightArticleHolder to its item views. The constructor looks up the image, the delete
 * button and the type label under the given root and stores them in the holder's fields. unbind
 * later sets those fields back to null so the holder stops referring to the views.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class XbblightArticleAdapter$LightArticleHolder_ViewBinding implements Unbinder {
    private XbblightArticleAdapter.LightArticleHolder target;

    @UiThread
    public XbblightArticleAdapter$LightArticleHolder_ViewBinding(XbblightArticleAdapter.LightArticleHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view has another type, and
        // the quoted text names the field in that error.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", FrameLayout.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbblightArticleAdapter.LightArticleHolder target = this.target;
        // A second unbind reaches this check with target already set to null by the first call, so
        // it throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.btnDel = null;
        target.tvTypeLabel = null;
    }
}
