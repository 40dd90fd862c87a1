/*
 * Connects a calendar cell's views to its holder. The constructor looks up the row layout, the day
 * text, the caption text and the icon in the item view and stores them in the holder's fields.
 * unbind clears all four fields and can run only once.
 */
package com.dorrorel.activity.ui.user.signin.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CalendarAdapter$CalendarHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.CalendarHolder target;

  @UiThread
  public CalendarAdapter$CalendarHolder_ViewBinding(CalendarAdapter.CalendarHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws while the holder
    // is being created.
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvDayDescribe = Utils.findRequiredViewAsType(source, R.id.tv_day_describe, "field 'mTvDayDescribe'", TextView.class);
    // Looked up through com.dorrorel.bbs.R, matching the field annotation, not through this module's
    // R.
    target.mIvIcon = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.CalendarHolder target = this.target;
    // A second call throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlItem = null;
    target.mTvDay = null;
    target.mTvDayDescribe = null;
    target.mIvIcon = null;
  }
}
