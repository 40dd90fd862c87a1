package com.dorrorel.lib.media.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorrorel.activity.util.PictureUtil;

import java.io.File;

/**
 * Screen sizes and the calls the media box makes on whatever page opened it (an activity or a
 * fragment); taking a photo goes through the app's {@link PictureUtil}.
 */
public final class Utils {

    /**
     * Told about a photo taken for the media box.
     */
    public interface TakePhotoListener extends PictureUtil.TakePhotoListener {
    }

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The storage permission that reading pictures needs on this system. */
    public static String READ_EXTERNAL_STORAGE() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** The context of an activity, a fragment or a context. */
    public static Context getContext(Object target) {
        if (target instanceof Fragment) return ((Fragment) target).getContext();
        if (target instanceof android.app.Fragment) return ((android.app.Fragment) target).getActivity();
        if (target instanceof Context) return (Context) target;
        throw new IllegalArgumentException("target must be an Activity, a Fragment or a Context: " + target);
    }

    public static void startActivityForResult(Object target, Intent intent, int requestCode) {
        if (target instanceof Fragment) {
            ((Fragment) target).startActivityForResult(intent, requestCode);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).startActivityForResult(intent, requestCode);
        } else if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("target must be an Activity or a Fragment: " + target);
        }
    }

    public static void overridePendingTransition(Object target, int enterAnim, int exitAnim) {
        Activity activity = null;
        if (target instanceof Fragment) activity = ((Fragment) target).getActivity();
        else if (target instanceof android.app.Fragment) activity = ((android.app.Fragment) target).getActivity();
        else if (target instanceof Activity) activity = (Activity) target;
        if (activity != null) activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void takePhoto(Fragment fragment, TakePhotoListener listener) {
        PictureUtil.takePhoto(fragment, listener);
    }

    public static void takePhotoResult(Context context, int resultCode, @Nullable Intent data, @Nullable File cameraFile,
                                       TakePhotoListener listener, int requestCode) {
        PictureUtil.takePhotoResult(requestCode, resultCode, data, cameraFile, listener);
    }

    public static void defaultTakePhotoError(View container, int type) {
        PictureUtil.defaultTakePhotoError(container, type);
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
