/*
 * Connects NewPostHolder's fields to the views inside an inflated item and routes clicks on the
 * avatar frame and the name view to onOpenUserPage. It keeps those two click sources so unbind can
 * detach their listeners after clearing every bound field. A second unbind throws, because the
 * target is cleared on the first one.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class NewPostHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there marks the bindings as already cleared.
   */
  private NewPostHolder target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View flSdvClickSource;

  /**
   * Kept for the same reason, for the name view.
   */
  private View authorNameClickSource;

  @UiThread
  public NewPostHolder_ViewBinding(final NewPostHolder target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw with the given description if the id is missing from the
    // layout or the view has another type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // The view is found first as a plain View so the same instance can be cast into the field and
    // also get a click listener.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv' and method 'onOpenUserPage'");
    target.flSdv = Utils.castView(view, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv'", RelativeLayout.class);
    flSdvClickSource = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onOpenUserPage with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenUserPage(clickedView);
      }
    });
    target.authorIcon = Utils.findRequiredViewAsType(source, R.id.sd, "field 'authorIcon'", SimpleDraweeView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_name, "field 'authorName' and method 'onOpenUserPage'");
    target.authorName = Utils.castView(view, com.dorrorel.bbs.R.id.tv_name, "field 'authorName'", TextView.class);
    authorNameClickSource = view;
    // The name view goes to the same handler, so both views open the same user page from their
    // shared tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenUserPage(clickedView);
      }
    });
    target.postTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'postTitle'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'postTime'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_reply, "field 'replyCount'", TextView.class);
    target.imageFlag = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_image, "field 'imageFlag'", ImageView.class);
    target.postType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'postType'", TextView.class);
    // The two divider lines stay plain Views, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
    target.lineWithMarginLeft = Utils.findRequiredView(source, R.id.v_line_margin_left, "field 'lineWithMarginLeft'");
    target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPostHolder target = this.target;
    // Calling unbind twice fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.flSdv = null;
    target.authorIcon = null;
    target.mSdv = null;
    target.authorName = null;
    target.postTitle = null;
    target.postTime = null;
    target.replyCount = null;
    target.imageFlag = null;
    target.postType = null;
    target.line = null;
    target.lineWithMarginLeft = null;
    target.mVip = null;

    // Listeners are detached so the views no longer hold a reference to the holder.
    flSdvClickSource.setOnClickListener(null);
    flSdvClickSource = null;
    authorNameClickSource.setOnClickListener(null);
    authorNameClickSource = null;
  }
}
