package com.dorrorel.lib.media.crop;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * The crop screen as the media box names it; the app's {@link com.dorrorel.activity.util.UCropUtil}
 * does the work.
 */
public final class UCropUtil {

    private UCropUtil() {
    }

    public static void startUCropForCrop(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        com.dorrorel.activity.util.UCropUtil.startUCropForCrop(fragment, source, requestCode, aspectX, aspectY);
    }

    public static void startUCropForCropAndRotate(Fragment fragment, Uri source, int requestCode, float aspectX, float aspectY) {
        com.dorrorel.activity.util.UCropUtil.startUCropForCropAndRotate(fragment, source, requestCode, aspectX, aspectY);
    }
}
