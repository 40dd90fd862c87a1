package com.dorrorel.lib.media.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dorrorel.lib.R;

import java.io.File;

/**
 * The media library's helpers: screen sizes, starting screens from an activity or a fragment
 * alike, and taking a photo with the camera app.
 */
public final class Utils {

    /** Request code of the camera app. */
    public static final int REQUEST_TAKE_PHOTO = 0x2B70;

    /** Failure: no file could be made for the photo. */
    public static final int ERROR_FILE = 1;
    /** Failure: there is no camera app. */
    public static final int ERROR_NO_CAMERA = 2;
    /** Failure: the camera app gave no photo. */
    public static final int ERROR_NO_PHOTO = 3;

    /**
     * Told about a photo taken with {@link #takePhoto}: the file it goes to, then the photo or the
     * failure.
     */
    public interface TakePhotoListener {
        void onCameraSuccess(File file);

        void onTakePhotoSuccess(String path);

        void onTakePhotoFailure(int type);
    }

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The storage permission the picker asks for before it lists the pictures.
     */
    public static String READ_EXTERNAL_STORAGE() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * The context of target, an activity, a fragment or a context.
     */
    public static Context getContext(Object target) {
        if (target instanceof Fragment) return ((Fragment) target).getContext();
        if (target instanceof android.app.Fragment) return ((android.app.Fragment) target).getActivity();
        if (target instanceof Context) return (Context) target;
        throw new IllegalArgumentException("target must be an Activity, a Fragment or a Context: " + target);
    }

    /**
     * Starts intent for a result from target, an activity or a fragment, which then gets the answer.
     */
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

    /**
     * The transition of the screen just started from target.
     */
    public static void overridePendingTransition(Object target, int enterAnim, int exitAnim) {
        Activity activity = null;
        if (target instanceof Fragment) activity = ((Fragment) target).getActivity();
        else if (target instanceof android.app.Fragment) activity = ((android.app.Fragment) target).getActivity();
        else if (target instanceof Activity) activity = (Activity) target;
        if (activity != null) activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Opens the camera app to take a photo into a new file of the cache; the fragment gets the
     * answer in onActivityResult and hands it to {@link #takePhotoResult}.
     */
    public static void takePhoto(Fragment fragment, TakePhotoListener listener) {
        Context context = fragment.getContext();
        if (context == null) return;
        File dir = new File(context.getCacheDir(), "camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            listener.onTakePhotoFailure(ERROR_FILE);
            return;
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            listener.onCameraSuccess(file);
        } catch (ActivityNotFoundException e) {
            listener.onTakePhotoFailure(ERROR_NO_CAMERA);
        }
    }

    /**
     * Handles the camera app's answer: the photo written to cameraFile. Other requests and a
     * cancelled photo are ignored.
     */
    public static void takePhotoResult(Context context, int resultCode, @Nullable Intent data,
                                       @Nullable File cameraFile, TakePhotoListener listener, int requestCode) {
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) return;
        if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
            listener.onTakePhotoSuccess(cameraFile.getAbsolutePath());
        } else {
            listener.onTakePhotoFailure(ERROR_NO_PHOTO);
        }
    }

    /**
     * Tells the user why a photo failed, on a snack bar in container.
     */
    public static void defaultTakePhotoError(View container, int type) {
        if (container == null) return;
        int message = type == ERROR_NO_CAMERA ? R.string.media_text_no_camera : R.string.media_text_take_photo_failure;
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
    }
}
