/*
 * Looks up the five views of the tiny-light article holder in the item view on construction and
 * nulls the same fields on unbind. The stored target makes unbind a one-time call.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Binds the five views of XBBDetailTextTinyLightArticleHolder. The mRelayOriginContent id comes
 * from com.dorrorel.bbs.R and the rest from com.dorrorel.activity.R.
 */
public class XBBDetailTextTinyLightArticleHolder_ViewBinding implements Unbinder {
  private XBBDetailTextTinyLightArticleHolder target;

  @UiThread
  public XBBDetailTextTinyLightArticleHolder_ViewBinding(
      XBBDetailTextTinyLightArticleHolder target, View source) {
    // All five lookups must succeed. A missing id or a view of the wrong class throws
    // IllegalStateException and leaves the later fields unset.
    this.target = target;

    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", LinksClickableTextView.class);
    // The divider and separator need only View methods, so their lookups skip the class check.
    target.mRelayDivider = Utils.findRequiredView(source, R.id.relay_divider, "field 'mRelayDivider'");
    target.mRelayOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
    target.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
    target.mSeparate = Utils.findRequiredView(source, R.id.view_separate, "field 'mSeparate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailTextTinyLightArticleHolder target = this.target;
    // Nulling the stored target before clearing the fields makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mRelayDivider = null;
    target.mRelayOriginContent = null;
    target.mLinearRelayOrigin = null;
    target.mSeparate = null;
  }
}
