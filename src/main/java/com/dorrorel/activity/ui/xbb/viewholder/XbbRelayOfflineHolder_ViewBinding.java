/*
 * Connects the views of the inflated relay-offline row to the fields of XbbRelayOfflineHolder,
 * then releases them. The constructor assigns each field from a required view lookup in the source
 * view and throws if an id is missing or the type does not match. unbind() nulls those fields and
 * throws if it is called a second time.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbRelayOfflineHolder_ViewBinding implements Unbinder {
  private XbbRelayOfflineHolder target;

  @UiThread
  public XbbRelayOfflineHolder_ViewBinding(XbbRelayOfflineHolder target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.headerb, "field 'mHeader'", XbbHeaderLayout.class);
    // These two ids come from com.dorrorel.bbs.R rather than the imported activity R; each must
    // exist in the inflated layout.
    target.mContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mContent'", LinksClickableTextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    // findRequiredView without a class check is used because these fields are declared as plain
    // View, so no cast is needed.
    target.mLlItem = Utils.findRequiredView(source, R.id.ll_item, "field 'mLlItem'");
    target.mRelayDivider1 = Utils.findRequiredView(source, R.id.relay_divider1, "field 'mRelayDivider1'");
    target.mRelayDivider2 = Utils.findRequiredView(source, R.id.relay_divider2, "field 'mRelayDivider2'");
    target.mRlRelayOriginDelete = Utils.findRequiredViewAsType(source, R.id.rl_relay_origin_delete, "field 'mRlRelayOriginDelete'", RelativeLayout.class);
    target.mTvRelayOriginDelete = Utils.findRequiredViewAsType(source, R.id.tv_relay_origin_delete, "field 'mTvRelayOriginDelete'", TextView.class);
    target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'mRlDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbRelayOfflineHolder target = this.target;
    // A repeated unbind() throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mContent = null;
    target.mTvDelete = null;
    target.mLlItem = null;
    target.mRelayDivider1 = null;
    target.mRelayDivider2 = null;
    target.mRlRelayOriginDelete = null;
    target.mTvRelayOriginDelete = null;
    target.mRlDelete = null;
  }
}
