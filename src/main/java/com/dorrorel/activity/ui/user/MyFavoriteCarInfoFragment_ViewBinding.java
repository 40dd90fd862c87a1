/*
 * Wires a car-info favorites fragment to its layout. The constructor first builds the base
 * fragment binding, then finds the failure layout, the car series view and the car type view, and
 * attaches debouncing click listeners that forward to retryClick, onSeriesClick and onTypeClick.
 * It also collects the series and type views into the fragment's mTvCarBtns list. unbind reverses
 * this and calls the base unbind last.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class MyFavoriteCarInfoFragment_ViewBinding extends FavoriteBaseFragment_ViewBinding {
  private MyFavoriteCarInfoFragment target;

  private View viewLayoutFailure;

  private View viewCarSeries;

  private View viewCarType;

  @UiThread
  public MyFavoriteCarInfoFragment_ViewBinding(final MyFavoriteCarInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryClick'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_series, "method 'onSeriesClick'");
    viewCarSeries = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeriesClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_car_type, "method 'onTypeClick'");
    viewCarType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });

    // The same two views that carry click listeners are looked up again as TextView and put into
    // the list. The findRequired lookups throw when an id is absent, and listFilteringNull drops
    // any null entries.
    target.mTvCarBtns = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_car_series, "field 'mTvCarBtns'", TextView.class), Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_car_type, "field 'mTvCarBtns'", TextView.class));
  }

  @Override
  public void unbind() {
    MyFavoriteCarInfoFragment target = this.target;
    // A second unbind finds the target already cleared and throws. Listeners are detached before
    // the references are dropped, so the views no longer call into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarBtns = null;

    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
    viewCarSeries.setOnClickListener(null);
    viewCarSeries = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;

    super.unbind();
  }
}
