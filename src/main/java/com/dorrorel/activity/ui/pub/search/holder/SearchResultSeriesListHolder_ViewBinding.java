/*
 * Fills the six view fields of a SearchResultSeriesListHolder from a root view by id and type, and
 * nulls them on unbind. The ids match the holder's @BindView annotations, taken partly from
 * com.dorrorel.bbs.R and partly from com.dorrorel.activity.R.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SearchResultSeriesListHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value means the binding is already cleared.
   */
  private SearchResultSeriesListHolder target;

  /**
   * Each lookup throws if its id is missing or the view has another type, so a mismatched layout
   * fails during ButterKnife.bind in the holder's constructor.
   */
  @UiThread
  public SearchResultSeriesListHolder_ViewBinding(SearchResultSeriesListHolder target,
      View source) {
    this.target = target;

    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.llvImages = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_images, "field 'llvImages'", LimitedListView.class);
  }

  /**
   * A second call throws IllegalStateException because the target was cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchResultSeriesListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarName = null;
    target.tvCarType = null;
    target.tvPrice = null;
    target.tvExplain = null;
    target.llRootView = null;
    target.llvImages = null;
  }
}
