/*
 * Connects an XBBEditorText holder to its layout, using the same pattern as the other editor
 * bindings. The constructor fills eight view fields, attaching the text, photo, camera, video and
 * delete views to the holder's five click methods through debounced listeners. unbind clears the
 * fields and listeners and throws if it is called a second time. Every lookup is required, so a
 * missing id fails at construction.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.ExpandableActionMenu;

public class XBBEditorText_ViewBinding implements Unbinder {
  /**
   * The bound holder. A null value here means unbind has already run.
   */
  private XBBEditorText target;

  /**
   * These references exist only so that unbind can remove their click listeners.
   */
  private View viewAddText;

  private View viewAddPhotos;

  private View viewTakePhoto;

  private View viewAddVideo;

  private View viewDelete;

  @UiThread
  public XBBEditorText_ViewBinding(final XBBEditorText target, View source) {
    this.target = target;

    // One reference is reused for each clickable view before it is stored in its own field.
    View view;
    target.mNormalText = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mNormalText'", TextView.class);
    target.mDragHandleContainer = Utils.findRequiredViewAsType(source, R.id.fl_drag_handle, "field 'mDragHandleContainer'", FrameLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
    // mDraggingText uses com.dorrorel.bbs.R, so the inflated layout must contain that module's
    // tv_content.
    target.mDraggingText = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mDraggingText'", TextView.class);
    target.mDraggingLayout = Utils.findRequiredViewAsType(source, R.id.dragging_layout, "field 'mDraggingLayout'", RelativeLayout.class);
    target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", RelativeLayout.class);
    target.mEam = Utils.findRequiredViewAsType(source, R.id.eam, "field 'mEam'", ExpandableActionMenu.class);
    // Bound as an untyped View, since XBBEditorText declares mCover as View.
    target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    view = Utils.findRequiredView(source, R.id.view_add_text, "method 'addText'");
    viewAddText = view;
    // The debounced listener drops further clicks on debounced views until the main thread
    // re-enables them.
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
    // The fl_delete view calls onConfirmClicked, which deletes without collapsing the menu.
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
    XBBEditorText target = this.target;
    // Guards against a double unbind, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalText = null;
    target.mDragHandleContainer = null;
    target.mMask = null;
    target.mDraggingText = null;
    target.mDraggingLayout = null;
    target.mNormalLayout = null;
    target.mEam = null;
    target.mCover = null;

    // Detaching the listeners breaks the link from the views back to target.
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
