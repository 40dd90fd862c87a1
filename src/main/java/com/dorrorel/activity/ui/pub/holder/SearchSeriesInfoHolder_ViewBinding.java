/*
 * Connects SearchSeriesInfoHolder to its views. The constructor looks up each id in the item view,
 * casts it to the field's type and assigns it. For the eight tappable layouts it also installs a
 * DebouncingOnClickListener that calls the matching holder method and keeps that layout in its own
 * field. unbind nulls the holder's fields and removes those listeners, and a second call throws
 * because target is already null.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class SearchSeriesInfoHolder_ViewBinding implements Unbinder {
  private SearchSeriesInfoHolder target;

  /**
   * These references to the clickable views are used only by unbind, to remove their click
   * listeners.
   */
  private View carsView;

  private View forumsView;

  private View configView;

  private View dealerView;

  private View cutPriceView;

  private View videoView;

  private View pictureView;

  private View seriesView;

  @UiThread
  public SearchSeriesInfoHolder_ViewBinding(final SearchSeriesInfoHolder target, View source) {
    this.target = target;

    View view;
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    target.mTvPicture = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_picture, "field 'mTvPicture'", TextView.class);
    // findRequiredView fails when the id is absent and castView checks that the view is a
    // RelativeLayout. A layout that lacks or retypes this view therefore fails here, at
    // construction, rather than at first use.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_car, "field 'mRlCar' and method 'cars'");
    target.mRlCar = Utils.castView(view, com.dorrorel.activity.R.id.rl_car, "field 'mRlCar'", RelativeLayout.class);
    carsView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the re-enable posted after
    // the previous click has run, so a fast double tap calls cars once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cars(p0);
      }
    });
    // The forum, config, dealer, cut, video, picture and series areas repeat the same steps:
    // lookup, cast, store, then listener with their own handler.
    view = Utils.findRequiredView(source, R.id.rl_forum, "field 'mRlForum' and method 'forums'");
    target.mRlForum = Utils.castView(view, R.id.rl_forum, "field 'mRlForum'", RelativeLayout.class);
    forumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forums(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_config, "field 'mRlConfig' and method 'config'");
    target.mRlConfig = Utils.castView(view, com.dorrorel.activity.R.id.rl_config, "field 'mRlConfig'", RelativeLayout.class);
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.config(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_dealer, "field 'mRlDealer' and method 'dealer'");
    target.mRlDealer = Utils.castView(view, com.dorrorel.activity.R.id.rl_dealer, "field 'mRlDealer'", RelativeLayout.class);
    dealerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealer(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_cut, "field 'mRlCut' and method 'cutPrice'");
    target.mRlCut = Utils.castView(view, com.dorrorel.activity.R.id.rl_cut, "field 'mRlCut'", RelativeLayout.class);
    cutPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cutPrice(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'mRlVideo' and method 'toSeriesVideo'");
    target.mRlVideo = Utils.castView(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeriesVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_picture, "field 'mRlPicture' and method 'toSeriesPicture'");
    target.mRlPicture = Utils.castView(view, com.dorrorel.activity.R.id.rl_picture, "field 'mRlPicture'", RelativeLayout.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeriesPicture(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_series, "field 'mRlSeries' and method 'toSeriesInfo'");
    target.mRlSeries = Utils.castView(view, com.dorrorel.activity.R.id.rl_series, "field 'mRlSeries'", RelativeLayout.class);
    seriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeriesInfo(p0);
      }
    });
    target.mLlImages = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_images, "field 'mLlImages'", LinearLayout.class);
    // The three image views are listed in the order sdv1, sdv2, sdv3, which is the index order
    // onBindView uses for picture entries 0 to 2. Each lookup is required, so listFilteringNull
    // has no nulls to drop.
    target.mSdvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.sdv1, "field 'mSdvs'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.sdv2, "field 'mSdvs'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.sdv3, "field 'mSdvs'", SimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSeriesInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind stops at the null check above.
    this.target = null;

    target.mTvLabel = null;
    target.mTvPrice = null;
    target.mTvVideo = null;
    target.mTvPicture = null;
    target.mRlCar = null;
    target.mRlForum = null;
    target.mRlConfig = null;
    target.mRlDealer = null;
    target.mRlCut = null;
    target.mTvTitle = null;
    target.mRlVideo = null;
    target.mRlPicture = null;
    target.mRlSeries = null;
    target.mLlImages = null;
    target.mSdvs = null;

    // Listeners are removed through the stored views rather than the holder fields, because those
    // fields were just set to null.
    carsView.setOnClickListener(null);
    carsView = null;
    forumsView.setOnClickListener(null);
    forumsView = null;
    configView.setOnClickListener(null);
    configView = null;
    dealerView.setOnClickListener(null);
    dealerView = null;
    cutPriceView.setOnClickListener(null);
    cutPriceView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    seriesView.setOnClickListener(null);
    seriesView = null;
  }
}
