/*
 * Connects a PersonalCenterFragment to its layout: five required views, taken from two resource
 * classes, are found by id and assigned to the fragment's fields, and the settings icon is wired
 * to onSettingClick. The required lookups throw when an id is missing from the layout. unbind
 * reverses the assignments and detaches the listener, and may run only once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  private PersonalCenterFragment target;

  /**
   * Kept only so unbind can clear the listener placed on it.
   */
  private View settingView;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // Ids come from both the activity and bbs resource classes, so each lookup must use the class
    // that defines that id.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mTitleMine = Utils.findRequiredViewAsType(source, R.id.title_mine, "field 'mTitleMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onSettingClick'");
    settingView = view;
    // Debounced so rapid repeat taps on the settings icon do not fire onSettingClick several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // target doubles as the bound flag; a null value means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mRefreshLayout = null;
    target.mRootLayout = null;
    target.mRv = null;
    target.mTitleMine = null;

    // Clearing the listener drops the reference it holds to the fragment.
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
