/*
 * Connects an XBBEditorImage holder to its inflated layout. The constructor looks up thirteen
 * required views by id and stores them in the holder's fields. It then attaches debounced click
 * listeners to five more views, each forwarding to one holder method. unbind undoes all of this
 * and works once per binding. Butter Knife's Utils.findRequiredView throws if an id is absent from
 * source, so the layout must contain every id used here.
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
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class XBBEditorImage_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, which also marks the binding as already
   * cleared.
   */
  private XBBEditorImage target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners later.
   */
  private View viewAddText;

  private View viewAddPhotos;

  private View viewTakePhoto;

  private View viewAddVideo;

  private View viewDelete;

  @UiThread
  public XBBEditorImage_ViewBinding(final XBBEditorImage target, View source) {
    this.target = target;

    // A scratch reference reused for each clickable lookup, then copied into the matching field.
    View view;
    target.mSdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'mSdvPhoto'", SimpleDraweeView.class);
    target.mDragHandleContainer = Utils.findRequiredViewAsType(source, R.id.fl_drag_handle, "field 'mDragHandleContainer'", FrameLayout.class);
    target.mEtNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'mEtNotes'", ExpressionEditText.class);
    target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", RelativeLayout.class);
    target.mDraggingSdvPhoto = Utils.findRequiredViewAsType(source, R.id.dragging_sdv_photo, "field 'mDraggingSdvPhoto'", SimpleDraweeView.class);
    target.mTvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mTvNotes'", TextView.class);
    target.mDraggingLayout = Utils.findRequiredViewAsType(source, R.id.dragging_layout, "field 'mDraggingLayout'", RelativeLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
    target.mEam = Utils.findRequiredViewAsType(source, R.id.eam, "field 'mEam'", ExpandableActionMenu.class);
    target.mDraggingIv = Utils.findRequiredViewAsType(source, R.id.dragging_iv, "field 'mDraggingIv'", ImageView.class);
    // Looked up as a plain View with no type check, so any view class under this id is accepted.
    target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mTextPictureType = Utils.findRequiredViewAsType(source, R.id.text_picture_type, "field 'mTextPictureType'", TextView.class);
    target.mTextPictureDeleted = Utils.findRequiredViewAsType(source, R.id.text_picture_deleted, "field 'mTextPictureDeleted'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_add_text, "method 'addText'");
    viewAddText = view;
    // The Butter Knife debouncing listener ignores further clicks on debounced views until the
    // main thread re-enables them, so a fast double tap calls addText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addText(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_add_photos, "method 'addPhotos'");
    viewAddPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPhotos(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_take_photo, "method 'takePhoto'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_add_video, "method 'addVideo'");
    viewAddVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVideo(v);
      }
    });
    // The fl_delete view routes to onConfirmClicked, so the field name follows the id rather than
    // the method.
    view = Utils.findRequiredView(source, R.id.fl_delete, "method 'onConfirmClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBEditorImage target = this.target;
    // A second unbind on the same binding fails here instead of hitting the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared first, so the binding counts as used even if a later step throws.
    this.target = null;

    target.mSdvPhoto = null;
    target.mDragHandleContainer = null;
    target.mEtNotes = null;
    target.mNormalLayout = null;
    target.mDraggingSdvPhoto = null;
    target.mTvNotes = null;
    target.mDraggingLayout = null;
    target.mMask = null;
    target.mEam = null;
    target.mDraggingIv = null;
    target.mCover = null;
    target.mTextPictureType = null;
    target.mTextPictureDeleted = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer reach the holder.
    viewAddText.setOnClickListener(null);
    viewAddText = null;
    viewAddPhotos.setOnClickListener(null);
    viewAddPhotos = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewAddVideo.setOnClickListener(null);
    viewAddVideo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
