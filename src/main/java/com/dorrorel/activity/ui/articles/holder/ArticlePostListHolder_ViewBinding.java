/*
 * Attaches the views of an ArticlePostListHolder and routes taps on the avatar container and the
 * author name to its onOpenUserPage. The constructor assigns each field from source and keeps the
 * two clickable views. unbind can then remove their listeners after it has nulled the holder's
 * fields. A second call to unbind throws.
 */
package com.dorrorel.activity.ui.articles.holder;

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

public class ArticlePostListHolder_ViewBinding implements Unbinder {
  private ArticlePostListHolder target;

  /**
   * These two views are kept only so unbind can detach their listeners. By then the holder's own
   * fields have already been nulled.
   */
  private View flSdvClickView;
  private View authorNameClickView;

  @UiThread
  public ArticlePostListHolder_ViewBinding(final ArticlePostListHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    View view;
    // A click target is first found untyped and then cast. This way the same view instance
    // receives the listener and is remembered. The message names both the field and the method for
    // the missing-view error.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv' and method 'onOpenUserPage'");
    target.flSdv = Utils.castView(view, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv'", RelativeLayout.class);
    flSdvClickView = view;
    // ButterKnife's debouncing listener drops a repeated tap that comes before it re-enables on
    // the main thread. A quick double tap therefore opens the user page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenUserPage(v);
      }
    });
    target.authorIcon = Utils.findRequiredViewAsType(source, R.id.sd, "field 'authorIcon'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_name, "field 'authorName' and method 'onOpenUserPage'");
    target.authorName = Utils.castView(view, com.dorrorel.bbs.R.id.tv_name, "field 'authorName'", TextView.class);
    authorNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenUserPage(v);
      }
    });
    target.postTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'postTitle'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'postTime'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_reply, "field 'replyCount'", TextView.class);
    target.imageFlag = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_image, "field 'imageFlag'", ImageView.class);
    target.postType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'postType'", TextView.class);
    // Both dividers are plain Views, and the holder picks which one to toggle.
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
    target.lineWithMarginLeft = Utils.findRequiredView(source, R.id.v_line_margin_left, "field 'lineWithMarginLeft'");
    target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostListHolder target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.flSdv = null;
    target.authorIcon = null;
    target.authorName = null;
    target.postTitle = null;
    target.postTime = null;
    target.replyCount = null;
    target.imageFlag = null;
    target.postType = null;
    target.line = null;
    target.lineWithMarginLeft = null;
    target.mVip = null;

    // The saved views are used here because the holder fields pointing to the same views were
    // nulled above.
    flSdvClickView.setOnClickListener(null);
    flSdvClickView = null;
    authorNameClickView.setOnClickListener(null);
    authorNameClickView = null;
  }
}
