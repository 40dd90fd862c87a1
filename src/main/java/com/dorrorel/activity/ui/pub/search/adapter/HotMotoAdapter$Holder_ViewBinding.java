/*
 * Looks up the image, name, price and brand views in a hot-motorcycle row and stores them on a
 * HotMotoAdapter.Holder. unbind sets them back to null. The constructor throws when any id is
 * absent or names a view of another type. unbind refuses a second call on the same binding.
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

public class HotMotoAdapter$Holder_ViewBinding implements Unbinder {
    private HotMotoAdapter.Holder target;

    @UiThread
    public HotMotoAdapter$Holder_ViewBinding(HotMotoAdapter.Holder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotMotoAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the holder's fields, so even a partly finished unbind cannot
        // run twice.
        this.target = null;

        target.image = null;
        target.name = null;
        target.price = null;
        target.brand = null;
    }
}
