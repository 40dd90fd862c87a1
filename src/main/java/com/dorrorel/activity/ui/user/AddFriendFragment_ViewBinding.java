/*
 * Connects AddFriendFragment's view fields to views found by id in the inflated layout and wires
 * the contacts row to openContacts through a debouncing listener. unbind reverses all of this and
 * may run only once per binding.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class AddFriendFragment_ViewBinding implements Unbinder {
  /**
   * This reference is set to null by unbind and then serves as the "already cleared" marker.
   */
  private AddFriendFragment target;

  private View contactsView;

  @UiThread
  public AddFriendFragment_ViewBinding(final AddFriendFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change fails here rather than later on a null field.
    target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    target.mSnackLayout = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mSnackLayout'", LinearLayout.class);
    // These two ids come from the activity module's R class, not the bbs one imported above.
    target.mEmpty = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_empty, "field 'mEmpty'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_content, "field 'mContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_contacts, "method 'openContacts'");
    // The view is kept so that unbind can detach its listener.
    contactsView = view;
    // The debouncing listener drops clicks that follow one another too quickly, so openContacts is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContacts(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlRefresh = null;
    target.mRv = null;
    target.mMultiStateView = null;
    target.mSnackLayout = null;
    target.mEmpty = null;
    target.mContent = null;

    // Detaching the listener removes the view's link back to the fragment.
    contactsView.setOnClickListener(null);
    contactsView = null;
  }
}
