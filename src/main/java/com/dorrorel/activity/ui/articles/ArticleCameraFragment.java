/*
 * Runs a full-screen camera with two photo modes and a QR-scan mode, switching which hardware
 * owner is active: a Camera wrapped in a CameraPreview for photos, or a ZXingView for scanning.
 * switchMode updates the tabs and views and, only while resumed, hands the camera from one owner
 * to the other. onResume and onPause open and give up whichever owner the current mode needs. A
 * photo, whether captured and saved to the cache folder or picked from the album, goes through
 * onPicture to a reading screen chosen by mode. A scanned http or https address opens a web view.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.ImagePickerFragment;
import com.dorrorel.activity.ui.pub.ImagePickerManager;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.view.CameraPreview;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import nucleus5.presenter.Presenter;

/**
 * Camera of the home page's top bar, in three modes: car recognition (the photo goes to
 * ArticleReadPictureFragment), photograph recognition (to ArticleReadPhotographFragment, shown
 * only when the server's check enables it) and QR scan (the scanned address opens in a web view).
 * A photo can also be taken from the album in the first two modes.
 */
public class ArticleCameraFragment extends BaseFragment<Presenter<ArticleCameraFragment>> implements QRCodeView.Delegate {
    /**
     * Values of mode. Only switchMode changes mode; onResume, switchMode and onPicture read it.
     */
    static final int MODE_CAR = 0;
    static final int MODE_PHOTOGRAPH = 1;
    static final int MODE_SCAN = 2;

    /**
     * Matched in onActivityResult to recognise the album picker's answer.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1A1;

    @BindView(R.id.camera_preview)
    FrameLayout mCameralayout;
    @BindView(R.id.iv_flashlight)
    ImageView mIvFlashlight;
    @BindView(R.id.iv_show_img)
    SimpleDraweeView mIvShowImg;
    @BindView(R.id.camera_preview_container)
    RelativeLayout mCameraPreviewContainer;
    @BindView(R.id.rl_touch)
    RelativeLayout mTouchLayout;
    @BindView(R.id.ll_container)
    LinearLayout mLinearLayout;
    @BindView(R.id.camera_car)
    TextView mCameraCar;
    @BindView(R.id.camera_photograph)
    TextView mCameraPhotograph;
    @BindView(R.id.camera_rich_scan)
    TextView mCameraRichScan;
    @BindView(R.id.camera_cover)
    SimpleDraweeView mCameraCover;
    @BindView(R.id.camera_cover_describe)
    TextView mCameraCoverDescribe;
    @BindView(R.id.camera_zxingview)
    ZXingView mCameraZxingview;
    @BindView(R.id.btn_capture)
    ImageView mBtnCapture;
    @BindView(R.id.fl_zxing)
    FrameLayout mFlZxing;
    @BindView(R.id.tv_zxing_flash_light)
    TextView mTvZxingFlashLight;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    /**
     * Non-null only between a successful openCamera and the next releaseCamera; every camera
     * action checks it first.
     */
    private Camera camera;
    private CameraPreview preview;
    private int mode = MODE_CAR;
    /**
     * Tracks the torch of the photo camera only; the scanner's torch is zxingFlashOn.
     */
    private boolean flashOn;
    private boolean zxingFlashOn;
    /**
     * Set while takePicture is pending, so a second tap or a focus tap does nothing. Cleared by
     * the picture callback, by a failed takePicture, and by releaseCamera.
     */
    private boolean capturing;

    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, ArticleCameraFragment.class.getName(), new Bundle(), ActivityAnim.HORIZONTAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_article_camera, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The photograph tab appears only when this flag is set, so MODE_PHOTOGRAPH is otherwise
        // unreachable from the UI.
        mCameraPhotograph.setVisibility(ResourceUtil.CAMERA_IMG_URL ? View.VISIBLE : View.GONE);
        mCameraCar.setOnClickListener(v -> switchMode(MODE_CAR));
        mCameraPhotograph.setOnClickListener(v -> switchMode(MODE_PHOTOGRAPH));
        mCameraRichScan.setOnClickListener(v -> switchMode(MODE_SCAN));
        // Returning true consumes every touch, so views below never receive it. Focusing happens
        // only on finger-up with an open, idle camera.
        mTouchLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && camera != null && !capturing) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException ignored) {
                    // Some cameras refuse focusing while the preview starts.
                }
            }
            return true;
        });
        mCameraZxingview.setDelegate(this);
        // The fragment is not yet resumed here, so this only sets up the views; onResume then
        // opens the camera.
        switchMode(MODE_CAR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mode chosen before a pause is restored with its own hardware owner.
        if (mode == MODE_SCAN) {
            startScan();
        } else {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Both owners are shut down whatever the mode, so the camera is free while the fragment is
        // not in front.
        stopScan();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mCameraZxingview.onDestroy();
        super.onDestroyView();
    }

    /**
     * The selected tab is marked; scan mode swaps the camera preview for the scanning view and
     * hides the capture, album and cover views that only the photo modes use.
     */
    void switchMode(int newMode) {
        // Read before mode is overwritten so that the transition between scan and non-scan modes
        // can be detected below.
        boolean wasScan = mode == MODE_SCAN;
        mode = newMode;
        mCameraCar.setSelected(mode == MODE_CAR);
        mCameraPhotograph.setSelected(mode == MODE_PHOTOGRAPH);
        mCameraRichScan.setSelected(mode == MODE_SCAN);
        boolean scan = mode == MODE_SCAN;
        mFlZxing.setVisibility(scan ? View.VISIBLE : View.GONE);
        mCameraPreviewContainer.setVisibility(scan ? View.GONE : View.VISIBLE);
        mBtnCapture.setVisibility(scan ? View.GONE : View.VISIBLE);
        mIvShowImg.setVisibility(scan ? View.GONE : View.VISIBLE);
        mIvFlashlight.setVisibility(scan ? View.GONE : View.VISIBLE);
        mCameraCover.setVisibility(mode == MODE_CAR ? View.VISIBLE : View.GONE);
        mCameraCoverDescribe.setText(mode == MODE_CAR ? R.string.text_camera_car_describe
                : mode == MODE_PHOTOGRAPH ? R.string.text_camera_photograph_describe : R.string.text_camera_scan_describe);
        // Before resume, hardware is left alone; onResume opens the right owner.
        if (!isResumed()) return;
        // Moving between car and photograph mode keeps the same open camera; only crossing into or
        // out of scan swaps owners.
        if (scan && !wasScan) {
            releaseCamera();
            startScan();
        } else if (!scan && wasScan) {
            stopScan();
            openCamera();
        }
    }

    int getMode() {
        return mode;
    }

    private void openCamera() {
        // Calling this again while a camera is open does nothing.
        if (camera != null) return;
        try {
            // Camera.open returns null on a device without a back camera and throws if the camera
            // is busy; both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(getContext(), R.string.text_picture_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        preview = new CameraPreview(getContext(), camera);
        // Clears any previous preview so only one is attached.
        mCameralayout.removeAllViews();
        mCameralayout.addView(preview);
        // A newly opened camera starts with its torch off, so the state and icon are reset to
        // match.
        flashOn = false;
        mIvFlashlight.setSelected(false);
    }

    private void releaseCamera() {
        if (preview != null) {
            if (preview.isOpenCamera()) {
                preview.release();
            } else if (camera != null) {
                camera.release();
            }
            mCameralayout.removeView(preview);
            preview = null;
        } else if (camera != null) {
            camera.release();
        }
        // Cleared in every branch, so openCamera opens afresh. Clearing capturing also stops a
        // callback lost to the release from blocking later captures.
        camera = null;
        capturing = false;
    }

    private void startScan() {
        mCameraZxingview.startCamera();
        mCameraZxingview.startSpotAndShowRect();
    }

    private void stopScan() {
        // The torch is turned off and its label reset before stopping, so a later scan starts with
        // the torch off and the label matching.
        if (zxingFlashOn) {
            mCameraZxingview.closeFlashlight();
            zxingFlashOn = false;
            mTvZxingFlashLight.setText(R.string.text_camera_flash_open);
        }
        mCameraZxingview.stopCamera();
    }

    public void clickFlashlight() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            // flashOn flips only after setParameters succeeds, so on failure the state and icon
            // stay as they were.
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            flashOn = !flashOn;
            mIvFlashlight.setSelected(flashOn);
        } catch (RuntimeException e) {
            Toast.makeText(getContext(), R.string.text_camera_flash_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void clickMapStorage() {
        ImagePickerFragment.openForResult(this, 1, ImagePickerFragment.MODE_SINGLE, false,
                ImagePickerFragment.INVALID_WIDTH_LIMIT, REQUEST_PICK_IMAGE, null);
    }

    /**
     * The picture is written to the cache folder and handed on by its path; a second tap while
     * one is being taken is ignored.
     */
    public void clickCapture() {
        if (camera == null || capturing) return;
        // Set before takePicture, and the loading view is shown, because the JPEG arrives later in
        // the callback.
        capturing = true;
        mLlLoading.setVisibility(View.VISIBLE);
        try {
            camera.takePicture(null, null, (data, cam) -> {
                capturing = false;
                mLlLoading.setVisibility(View.GONE);
                // The millisecond timestamp keeps successive captures from overwriting each other
                // in the cache folder.
                File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Toast.makeText(getContext(), R.string.text_camera_save_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                onPicture(file.getAbsolutePath());
            });
        } catch (RuntimeException e) {
            // takePicture can throw, for example when the preview is not running; the busy state
            // and loading view are rolled back so capture can be tried again.
            capturing = false;
            mLlLoading.setVisibility(View.GONE);
            Toast.makeText(getContext(), R.string.text_camera_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void clickZxingFlashLight() {
        if (zxingFlashOn) {
            mCameraZxingview.closeFlashlight();
        } else {
            mCameraZxingview.openFlashlight();
        }
        // The scanner state flips without any check on whether the torch really changed.
        zxingFlashOn = !zxingFlashOn;
        mTvZxingFlashLight.setText(zxingFlashOn ? R.string.text_camera_flash_close : R.string.text_camera_flash_open);
    }

    public void clickBack() {
        finish();
    }

    void onPicture(String path) {
        // Everything other than photograph mode, including album picks in car mode, goes to the
        // picture screen.
        if (mode == MODE_PHOTOGRAPH) {
            ArticleReadPhotographFragment.open(this, path);
        } else {
            ArticleReadPictureFragment.open(this, path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with Constants.IMAGE_SELECTOR_IMAGE rather than RESULT_OK, so that is
        // the code compared here.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Constants.IMAGE_SELECTOR_IMAGE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePickerFragment.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                // Only the first selected path is used, which matches the single-selection mode
                // requested in clickMapStorage.
                onPicture(ImagePickerManager.getPath(paths.get(0)));
            }
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty result restarts spotting so that scanning continues.
        if (result == null || result.isEmpty()) {
            mCameraZxingview.startSpotAndShowRect();
            return;
        }
        // Only http or https text opens in a web view, and this screen then closes. Any other text
        // is shown in a toast and scanning resumes.
        if (result.startsWith("http://") || result.startsWith("https://")) {
            WebViewFragment.open(this, result);
            finish();
        } else {
            Toast.makeText(getContext(), getString(R.string.text_camera_scan_result, result), Toast.LENGTH_LONG).show();
            mCameraZxingview.startSpotAndShowRect();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Mirrors the toast shown when the photo camera cannot be opened.
        Toast.makeText(getContext(), R.string.text_picture_no_camera, Toast.LENGTH_SHORT).show();
    }
}
