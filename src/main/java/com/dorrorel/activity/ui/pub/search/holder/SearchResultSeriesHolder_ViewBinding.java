/*
 * Fills the view fields of a SearchResultSeriesHolder by looking up each one by id in a given root
 * view, and clears them again on unbind. The constructor does every lookup at once. unbind() sets
 * each of those fields back to null and drops the holder reference, so it can succeed only once
 * per binding.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SearchResultSeriesHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is kept so unbind() can clear them, and it is set to
   * null once unbound, which is how a second unbind() call is detected.
   */
  private SearchResultSeriesHolder target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from source or the found view has a
   * different type. The quoted field name is used in that error. A layout lacking one of these ids
   * therefore fails here, at construction, rather than later as a null field.
   */
  @UiThread
  public SearchResultSeriesHolder_ViewBinding(SearchResultSeriesHolder target, View source) {
    this.target = target;

    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    // Ids come from two R classes: com.dorrorel.bbs.R, which is imported, and com.dorrorel.activity.R,
    // which is written out in full. Each id must match the one named in the holder's annotation.
    target.tvCarType = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.llvList = Utils.findRequiredViewAsType(source, R.id.llv_list, "field 'llvList'", LimitedListView.class);
    // The view behind ll_more_view must really be a RelativeLayout, since the lookup checks the
    // type against the field.
    target.moreView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_more_view, "field 'moreView'", RelativeLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvReducedParameter = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reduced_parameter, "field 'tvReducedParameter'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.llvImages = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_images, "field 'llvImages'", LimitedListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultSeriesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so code in the holder must not use them once
    // unbound.
    target.tvCarName = null;
    target.tvCarType = null;
    target.tvPrice = null;
    target.tvExplain = null;
    target.tvSaleNum = null;
    target.llvList = null;
    target.moreView = null;
    target.tvMore = null;
    target.tvReducedParameter = null;
    target.llRootView = null;
    target.llvImages = null;
  }
}
