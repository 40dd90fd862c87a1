/*
 * onCreate reads the crop library's extras and fixes the rotate option and the target ratio. It
 * then loads the picture behind a blocking layer that the load listener removes. The Ok button
 * saves with the compression format and quality from the extras. Every failure, whether bad
 * extras, a failed load or a failed crop, ends in finishWithError with the crop library's error
 * result. The same intent is read again at save time, so its extras must stay in place while the
 * screen is open.
 */
package com.dorrorel.activity.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.core.app.AbsSupportActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import nucleus5.presenter.Presenter;

/**
 * The crop screen: the picture of the crop library's input extra in a crop frame at the requested
 * aspect ratio. Ok saves the crop to the output uri and returns it as the crop library's result
 * does; rotate turns the picture by a quarter (shown only when the bottom controls are not hidden);
 * delete and cancel close the screen with their own result codes.
 */
public class CropImageActivity extends AbsSupportActivity<Presenter<?>> {

    /** The cropped file's path in the result. */
    public static final String KEY_DES_FILE = "key_des_file";

    UCropView mUCropView;
    ImageView mIvRotate;
    ImageView mIvDelete;
    View mBlockingView;
    View mBlockingProgress;

    private GestureCropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When EXTRA_HIDE_BOTTOM_CONTROLS is true, rotation is turned off both as a button and as
        // a gesture.
        boolean rotate = !intent.getBooleanExtra(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false);
        mIvRotate.setVisibility(rotate ? View.VISIBLE : View.GONE);
        mCropImageView = mUCropView.getCropImageView();
        mCropImageView.setRotateEnabled(rotate);
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // Example: x = 16 and y = 9 give about 1.78. If either value is missing or not positive,
        // the crop frame keeps the picture's own ratio.
        mCropImageView.setTargetAspectRatio(x > 0 && y > 0 ? x / y : CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
        mCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                // The blocking layer set before the load is removed once the picture is shown.
                setBlocking(false);
            }

            @Override
            public void onLoadFailure(Exception e) {
                finishWithError(e);
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Both uris are checked only after the listener is set, and the screen ends with an error
        // result before any load or blocking starts.
        if (input == null || output == null) {
            finishWithError(new IllegalArgumentException("input and output uri are both required"));
            return;
        }
        setBlocking(true);
        try {
            // Any error thrown while the load starts ends the screen with an error result, just as
            // a failure reported later through onLoadFailure does.
            mCropImageView.setImageUri(input, output);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    @Override
    public Object onContentViewBind(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_crop_image;
    }

    void onClickRotate(View view) {
        // Each tap turns the picture a further 90 degrees. The picture is then fitted again so
        // that it still covers the whole crop frame.
        mCropImageView.postRotate(90);
        mCropImageView.setImageToWrapCropBounds();
    }

    void onClickDelete(View view) {
        // The delete and cancel codes come from Constants, and neither result carries data.
        setResult(Constants.UCROP_RESULT_DELETED);
        finish();
    }

    void onClickCancel(View view) {
        setResult(Constants.UCROP_RESULT_CANCEL);
        finish();
    }

    void onClickOk(View view) {
        setBlocking(true);
        Intent intent = getIntent();
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        // The format name must be the name of a CompressFormat constant, such as PNG, because
        // valueOf throws on any other name. Without the extra, JPEG at quality 90 is used.
        Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        mCropImageView.cropAndSaveImage(format, quality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                // The blocking layer is never removed here, because the screen finishes right
                // after it sets the result. The path under KEY_DES_FILE comes from the same uri.
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, mCropImageView.getTargetAspectRatio())
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight)
                        .putExtra(KEY_DES_FILE, resultUri.getPath()));
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                finishWithError(t);
            }
        });
    }

    /** While the picture loads or the crop is saved, a layer takes the touches and shows progress. */
    private void setBlocking(boolean blocking) {
        mBlockingView.setVisibility(blocking ? View.VISIBLE : View.GONE);
        mBlockingProgress.setVisibility(blocking ? View.VISIBLE : View.GONE);
    }

    private void finishWithError(Throwable t) {
        // The throwable goes into the result as the error extra, so the caller gets the cause
        // together with RESULT_ERROR.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }
}
