package com.dorrorel.activity.util;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Opens the crop screen on a picture, through the media library's crop.
 */
public final class UCropUtil {

    private UCropUtil() {
    }

    /**
     * Crop only, at the aspect ratio aspectX:aspectY.
     */
    public static void startUCropForCrop(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        com.dorrorel.lib.media.crop.UCropUtil.startUCropForCrop(fragment, source, requestCode, aspectX, aspectY);
    }

    /**
     * Crop, with rotation allowed, at the aspect ratio aspectX:aspectY.
     */
    public static void startUCropForCropAndRotate(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        com.dorrorel.lib.media.crop.UCropUtil.startUCropForCropAndRotate(fragment, source, requestCode, aspectX, aspectY);
    }
}
