/*
 * ButterKnife binding for CropImageActivity. It assigns the crop view, the rotate and delete
 * icons, and the blocking view and progress. It also wires debounced click listeners on rotate,
 * delete, ok and cancel to the activity's handlers. Ok and cancel are only listened to, not stored
 * on the activity, so the binding keeps its own references to all four clicked views for unbind to
 * detach.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.yalantis.ucrop.view.UCropView;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  /**
   * Each clicked view is kept here so that unbind can remove its listener; the activity's fields
   * alone do not cover ok and cancel.
   */
  private View rotateView;

  private View deleteView;

  private View okView;

  private View cancelView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Activity form of the binding: it searches the window's decor view, so every id is looked up
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'mUCropView'", UCropView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mIvRotate' and method 'onClickRotate'");
    // One lookup serves both the field and the click target; castView only checks and casts the
    // found view to ImageView.
    target.mIvRotate = Utils.castView(view, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    rotateView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not run
    // onClickRotate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRotate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClickDelete'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    target.mBlockingView = Utils.findRequiredView(source, R.id.blocking_view, "field 'mBlockingView'");
    target.mBlockingProgress = Utils.findRequiredView(source, R.id.blocking_progress, "field 'mBlockingProgress'");
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUCropView = null;
    target.mIvRotate = null;
    target.mIvDelete = null;
    target.mBlockingView = null;
    target.mBlockingProgress = null;

    // Listeners are detached before the view references are dropped, so these views no longer call
    // back into the released activity.
    rotateView.setOnClickListener(null);
    rotateView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
