/*
 * Connects a CarAdHolder to its item view. The constructor looks up the required image view by id
 * and stores it in the holder's mSdv field. unbind clears that reference, and it works only once
 * for each binding.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarSeriesCarsFragment$CarListAdapter$CarAdHolder_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and non-null until the first unbind, so it also records whether the
     * binding is still live.
     */
    private CarSeriesCarsFragment.CarListAdapter.CarAdHolder target;

    @UiThread
    public CarSeriesCarsFragment$CarListAdapter$CarAdHolder_ViewBinding(CarSeriesCarsFragment.CarListAdapter.CarAdHolder target, View source)
    {
        super();
        this.target = target;
        // If the id is missing from source or the view is not a SimpleDraweeView,
        // Utils.findRequiredViewAsType throws, and the quoted field name appears in the message.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field \'mSdv\'", SimpleDraweeView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind()
    {
        CarSeriesCarsFragment.CarListAdapter.CarAdHolder target = this.target;
        if(target != null) {
            this.target = null;
            target.mSdv = null;
            return;
        }

        // A second unbind finds target already null and ends up here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
