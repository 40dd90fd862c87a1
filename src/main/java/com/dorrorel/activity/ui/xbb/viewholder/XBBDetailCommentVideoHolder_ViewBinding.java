/*
 * Binds the six views of a comment video item to the fields of an XBBDetailCommentVideoHolder and
 * releases them later. The constructor looks up each view by id inside source and assigns it to
 * the holder, so it can only run once the item view is inflated. unbind then nulls every field and
 * drops the holder reference.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.DetailNorraRelPlayer;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailCommentVideoHolder_ViewBinding implements Unbinder {
  private XBBDetailCommentVideoHolder target;

  @UiThread
  public XBBDetailCommentVideoHolder_ViewBinding(XBBDetailCommentVideoHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source. The
    // typed lookups also throw when the view found has a different class.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinksClickableTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", DetailNorraRelPlayer.class);
    target.mRelayDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.relay_divider, "field 'mRelayDivider'");
    target.mRelayOriginContent = Utils.findRequiredViewAsType(source, R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
    target.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailCommentVideoHolder target = this.target;
    // A second call to unbind throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mTitle = null;
    target.mVideoPlayer = null;
    target.mRelayDivider = null;
    target.mRelayOriginContent = null;
    target.mLinearRelayOrigin = null;
  }
}
