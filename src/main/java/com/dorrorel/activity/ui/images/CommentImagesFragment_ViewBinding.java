/*
 * Extends the AuthorImagesFragment binding with three more click targets of CommentImagesFragment:
 * the comment area, the reply button and the share button. The parent constructor runs first and
 * binds every inherited field. unbind detaches this class's listeners before super.unbind clears
 * the rest.
 */
package com.dorrorel.activity.ui.images;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CommentImagesFragment_ViewBinding extends AuthorImagesFragment_ViewBinding {
  /**
   * Separate from the parent's target, so each class checks its own cleared state.
   */
  private CommentImagesFragment target;

  private View viewComment;

  private View viewBtnReply;

  private View viewBtnShare;

  @UiThread
  public CommentImagesFragment_ViewBinding(final CommentImagesFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_comment, "method 'onOpenCommentListPage'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenCommentListPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply, "method 'onComment'");
    viewBtnReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'share'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewComment.setOnClickListener(null);
    viewComment = null;
    viewBtnReply.setOnClickListener(null);
    viewBtnReply = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;

    // Called last, so the parent releases its fields and listeners only after these three
    // listeners are gone.
    super.unbind();
  }
}
