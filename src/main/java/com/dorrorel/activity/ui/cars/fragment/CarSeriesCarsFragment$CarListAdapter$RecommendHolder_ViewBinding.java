/*
 * Binds a RecommendHolder's section title and its four parallel slot lists, which hold the
 * container views, images, names and prices for slots 1 to 4. unbind drops all five references
 * once and throws on a repeat call. The index order of the four lists is what lets bindRecommend
 * treat position i in each list as the same slot.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class CarSeriesCarsFragment$CarListAdapter$RecommendHolder_ViewBinding implements Unbinder
{
    /**
     * Live only until the first unbind.
     */
    private CarSeriesCarsFragment.CarListAdapter.RecommendHolder target;

    @UiThread
    public CarSeriesCarsFragment$CarListAdapter$RecommendHolder_ViewBinding(CarSeriesCarsFragment.CarListAdapter.RecommendHolder target, View source) {
        super();
        this.target = target;
        target.mTextSection = Utils.findRequiredViewAsType(source, R.id.text_section, "field \'mTextSection\'", TextView.class);
        // Utils.listFilteringNull builds a list in argument order and skips nulls. Because
        // findRequiredView throws instead of returning null, the list always has four entries,
        // from view_1 at index 0 to view_4 at index 3.
        target.mViews = Utils.listFilteringNull((View)Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_1, "field \'mViews\'"), Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_2, "field \'mViews\'"), Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_3, "field \'mViews\'"), Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_4, "field \'mViews\'"));
        // The image list follows the same slot order as mViews, so mSdvs.get(i) sits inside
        // mViews.get(i).
        target.mSdvs = Utils.listFilteringNull(((SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.sdv_1, "field \'mSdvs\'", SimpleDraweeView.class)), ((SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.sdv_2, "field \'mSdvs\'", SimpleDraweeView.class)), ((SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.sdv_3, "field \'mSdvs\'", SimpleDraweeView.class)), ((SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.sdv_4, "field \'mSdvs\'", SimpleDraweeView.class)));
        target.mTextNames = Utils.listFilteringNull(((TextView)Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field \'mTextNames\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field \'mTextNames\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_name_3, "field \'mTextNames\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_name_4, "field \'mTextNames\'", TextView.class)));
        // Prices use the same order again; bindRecommend reads index i from all four lists for one
        // series.
        target.mTextPrices = Utils.listFilteringNull(((TextView)Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field \'mTextPrices\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field \'mTextPrices\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_price_3, "field \'mTextPrices\'", TextView.class)), ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_price_4, "field \'mTextPrices\'", TextView.class)));
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CarSeriesCarsFragment.CarListAdapter.RecommendHolder target = this.target;
        if(target != null) {
            // Clearing target first makes any later unbind reach the exception below.
            this.target = null;
            target.mTextSection = null;
            target.mViews = null;
            target.mSdvs = null;
            target.mTextNames = null;
            target.mTextPrices = null;
            return;
        }

        // Reached on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
