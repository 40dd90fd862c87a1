/*
 * Connects XBBEditorVideo's annotated fields and click handlers to the views of an inflated row.
 * ButterKnife.bind, called from the XBBViewHolder constructor, creates one of these for the row's
 * root view. The constructor looks up each id, stores the view on the target and attaches
 * debounced click listeners that call the target's handler methods. The clickable views are kept
 * in fields so unbind can detach their listeners. unbind works once: it clears the target's view
 * fields and the listeners, and a second call throws.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.ExpandableActionMenu;

public class XBBEditorVideo_ViewBinding implements Unbinder {
  private XBBEditorVideo target;

  private View addTextView;
  private View addPhotosView;
  private View takePhotoView;
  private View addVideoView;
  private View confirmView;

  /**
   * Every lookup is required: a layout missing one of these ids makes Utils throw with a message
   * naming the field or method, so the holder fails at creation rather than at first use.
   */
  @UiThread
  public XBBEditorVideo_ViewBinding(final XBBEditorVideo target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, then saved into its own field.
    View view;
    target.mSdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'mSdvVideo'", SimpleDraweeView.class);
    target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", RelativeLayout.class);
    target.mDragHanleContainer = Utils.findRequiredViewAsType(source, R.id.fl_drag_handle, "field 'mDragHanleContainer'", FrameLayout.class);
    target.mDraggingSdvVideo = Utils.findRequiredViewAsType(source, R.id.dragging_sdv_video, "field 'mDraggingSdvVideo'", SimpleDraweeView.class);
    target.mTvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mTvNotes'", TextView.class);
    target.mDraggingLayout = Utils.findRequiredViewAsType(source, R.id.dragging_layout, "field 'mDraggingLayout'", RelativeLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
    target.mEam = Utils.findRequiredViewAsType(source, R.id.eam, "field 'mEam'", ExpandableActionMenu.class);
    target.mDraggingIv = Utils.findRequiredViewAsType(source, R.id.dragging_iv, "field 'mDraggingIv'", ImageView.class);
    target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mTextVideo = Utils.findRequiredViewAsType(source, R.id.text_video, "field 'mTextVideo'", TextView.class);
    target.mTextVideoDeleted = Utils.findRequiredViewAsType(source, R.id.text_video_deleted, "field 'mTextVideoDeleted'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_add_text, "method 'addText'");
    addTextView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls addText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_add_photos, "method 'addPhotos'");
    addPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_take_photo, "method 'takePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_add_video, "method 'addVideo'");
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete, "method 'onConfirmClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBEditorVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvVideo = null;
    target.mNormalLayout = null;
    target.mDragHanleContainer = null;
    target.mDraggingSdvVideo = null;
    target.mTvNotes = null;
    target.mDraggingLayout = null;
    target.mMask = null;
    target.mEam = null;
    target.mDraggingIv = null;
    target.mCover = null;
    target.mTextVideo = null;
    target.mTextVideoDeleted = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // holder reachable.
    addTextView.setOnClickListener(null);
    addTextView = null;
    addPhotosView.setOnClickListener(null);
    addPhotosView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
