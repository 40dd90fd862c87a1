package com.dorrorel.lib.media.crop;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dorrorel.activity.ui.pub.CropImageActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/**
 * The media library's crop: opens the crop screen ({@link CropImageActivity}) on a picture with the
 * crop library's extras; the cropped copy goes to the app's cache.
 */
public final class UCropUtil {

    private UCropUtil() {
    }

    /**
     * Crop only, at the aspect ratio aspectX:aspectY.
     */
    public static void startUCropForCrop(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        start(fragment, source, requestCode, aspectX, aspectY, false);
    }

    /**
     * Crop, with rotation allowed, at the aspect ratio aspectX:aspectY.
     */
    public static void startUCropForCropAndRotate(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        start(fragment, source, requestCode, aspectX, aspectY, true);
    }

    private static void start(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY, boolean rotate) {
        if (fragment.getContext() == null) return;
        Uri destination = Uri.fromFile(new File(fragment.getContext().getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(false);
        options.setHideBottomControls(!rotate);
        if (rotate) {
            options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        } else {
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
        }
        Intent intent = UCrop.of(source, destination)
                .withAspectRatio(aspectX, aspectY)
                .withOptions(options)
                .getIntent(fragment.getContext());
        intent.setClass(fragment.getContext(), CropImageActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
