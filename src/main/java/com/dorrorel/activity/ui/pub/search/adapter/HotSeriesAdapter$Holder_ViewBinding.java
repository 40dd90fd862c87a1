/*
 * Binds the image, name and price views of a hot-series row to a HotSeriesAdapter.Holder, and
 * nulls them again in unbind. A missing or wrongly typed view makes the constructor throw.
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

public class HotSeriesAdapter$Holder_ViewBinding implements Unbinder {
    private HotSeriesAdapter.Holder target;

    @UiThread
    public HotSeriesAdapter$Holder_ViewBinding(HotSeriesAdapter.Holder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSeriesAdapter.Holder target = this.target;
        // Guards against unbinding twice: target is null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.price = null;
    }
}
