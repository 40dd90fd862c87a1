/*
 * Binds a car-series video row to its holder: each view is found by id, checked against its
 * expected type and stored in the holder's field, and taps on the comment icon are routed to the
 * holder's comment method. Calling unbind clears all of these fields and detaches the click
 * listener. A second call to unbind throws.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrarel.library.IListNorraRelPlayer;
import com.dorrorel.bbs.R;

public class CarSeriesVideoAdapter$CarSeriesVideoHolder_ViewBinding implements Unbinder {
  private CarSeriesVideoAdapter.CarSeriesVideoHolder target;

  /**
   * The comment icon is kept here so unbind can remove the click listener that was set on it.
   */
  private View commentView;

  @UiThread
  public CarSeriesVideoAdapter$CarSeriesVideoHolder_ViewBinding(
      final CarSeriesVideoAdapter.CarSeriesVideoHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // rl_comment and iv_comment come from com.dorrorel.activity.R, while the other ids come from the
    // imported com.dorrorel.bbs.R.
    target.mRlComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_comment, "field 'mRlComment'", RelativeLayout.class);
    target.mVideoJc = Utils.findRequiredViewAsType(source, R.id.video_jc, "field 'mVideoJc'", IListNorraRelPlayer.class);
    // This lookup has no type check because only setOnClickListener is used; the quoted text names
    // the target method for the error.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_comment, "method 'comment'");
    commentView = view;
    // The debouncing listener drops rapid repeat taps, so comment runs once per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSeriesVideoAdapter.CarSeriesVideoHolder target = this.target;
    // The target is nulled below, so a second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCount = null;
    target.mTvLabel = null;
    target.mTvComment = null;
    target.mRlComment = null;
    target.mVideoJc = null;

    // The anonymous listener captures the holder, so it is removed before the reference is
    // dropped; otherwise the view would keep the holder reachable.
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
