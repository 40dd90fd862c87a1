/*
 * Wires the camera fragment's layout by looking up sixteen views by id into its fields. Five of
 * those views get debouncing click listeners that call the fragment's handler methods. The clicked
 * views are also kept in this binding's own fields so that unbind can detach their listeners
 * later. The constructor needs the inflated root as source. Unbind nulls the fields and removes
 * the listeners, and it may run only once.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticleCameraFragment_ViewBinding implements Unbinder {
  private ArticleCameraFragment target;

  /**
   * These five keep the views that have listeners; the back button has no field on the fragment,
   * so this is the only place its reference survives until unbind.
   */
  private View flashlightView;
  private View showImgView;
  private View captureView;
  private View zxingFlashLightView;
  private View backView;

  /**
   * Only the two-argument form exists here, so the caller must pass the fragment's inflated view
   * as source.
   */
  @UiThread
  public ArticleCameraFragment_ViewBinding(final ArticleCameraFragment target, View source) {
    this.target = target;

    target.mCameralayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameralayout'", FrameLayout.class);
    View view;
    // Done in two steps because one view is both a field and a click source; the description names
    // both so a missing-id error says what was expected.
    view = Utils.findRequiredView(source, R.id.iv_flashlight, "field 'mIvFlashlight' and method 'clickFlashlight'");
    target.mIvFlashlight = Utils.castView(view, R.id.iv_flashlight, "field 'mIvFlashlight'", ImageView.class);
    flashlightView = view;
    // The debouncing listener suppresses a rapid repeat click, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The final target is captured here, so the listener reaches the fragment until unbind
        // removes it.
        target.clickFlashlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_img, "field 'mIvShowImg' and method 'clickMapStorage'");
    target.mIvShowImg = Utils.castView(view, R.id.iv_show_img, "field 'mIvShowImg'", SimpleDraweeView.class);
    showImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMapStorage();
      }
    });
    target.mCameraPreviewContainer = Utils.findRequiredViewAsType(source, R.id.camera_preview_container, "field 'mCameraPreviewContainer'", RelativeLayout.class);
    target.mTouchLayout = Utils.findRequiredViewAsType(source, R.id.rl_touch, "field 'mTouchLayout'", RelativeLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLinearLayout'", LinearLayout.class);
    target.mCameraCar = Utils.findRequiredViewAsType(source, R.id.camera_car, "field 'mCameraCar'", TextView.class);
    target.mCameraPhotograph = Utils.findRequiredViewAsType(source, R.id.camera_photograph, "field 'mCameraPhotograph'", TextView.class);
    target.mCameraRichScan = Utils.findRequiredViewAsType(source, R.id.camera_rich_scan, "field 'mCameraRichScan'", TextView.class);
    target.mCameraCover = Utils.findRequiredViewAsType(source, R.id.camera_cover, "field 'mCameraCover'", SimpleDraweeView.class);
    target.mCameraCoverDescribe = Utils.findRequiredViewAsType(source, R.id.camera_cover_describe, "field 'mCameraCoverDescribe'", TextView.class);
    target.mCameraZxingview = Utils.findRequiredViewAsType(source, R.id.camera_zxingview, "field 'mCameraZxingview'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'mBtnCapture' and method 'clickCapture'");
    target.mBtnCapture = Utils.castView(view, R.id.btn_capture, "field 'mBtnCapture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCapture();
      }
    });
    target.mFlZxing = Utils.findRequiredViewAsType(source, R.id.fl_zxing, "field 'mFlZxing'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zxing_flash_light, "field 'mTvZxingFlashLight' and method 'clickZxingFlashLight'");
    target.mTvZxingFlashLight = Utils.castView(view, R.id.tv_zxing_flash_light, "field 'mTvZxingFlashLight'", TextView.class);
    zxingFlashLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickZxingFlashLight();
      }
    });
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    // Bound only for its click; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCameraFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected after the fragment's view is gone while the
    // fragment itself lives on.
    target.mCameralayout = null;
    target.mIvFlashlight = null;
    target.mIvShowImg = null;
    target.mCameraPreviewContainer = null;
    target.mTouchLayout = null;
    target.mLinearLayout = null;
    target.mCameraCar = null;
    target.mCameraPhotograph = null;
    target.mCameraRichScan = null;
    target.mCameraCover = null;
    target.mCameraCoverDescribe = null;
    target.mCameraZxingview = null;
    target.mBtnCapture = null;
    target.mFlZxing = null;
    target.mTvZxingFlashLight = null;
    target.mLlLoading = null;

    // Removing each listener drops the anonymous classes that capture the fragment, so views no
    // longer point back to it.
    flashlightView.setOnClickListener(null);
    flashlightView = null;
    showImgView.setOnClickListener(null);
    showImgView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    zxingFlashLightView.setOnClickListener(null);
    zxingFlashLightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
