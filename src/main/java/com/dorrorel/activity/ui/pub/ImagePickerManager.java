/*
 * Keeps a single lazily created instance, with no synchronization, that configures and launches
 * the picker and decodes its result. create() resets the camera, minWidth, origin and image-list
 * settings; chained setters then set options, and start() requests storage permissions through
 * Dexter before opening ImagePickerFragment with those options. reuse() returns the same instance
 * without resetting it, and the fragment uses it to share the current image list. The static
 * onActivityResult turns returned paths into plain paths plus width/height metrics.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.ImageMetrics;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerManager {
    private static ImagePickerManager instance;
    private List<String> images;
    private List<String> originImages = new ArrayList<>();//原始选择的图片
    private int maxCount = 9; //选择上限
    /**
     * 1 matches ImagePickerFragment.MODE_MULTI, and 0 matches MODE_SINGLE.
     */
    private int mode = 1;//SINGLE=0
    private int requestCode = 1017;
    private boolean cameraEnabled = true;//是否有拍照按钮
    private int minWidth = ImagePickerFragment.INVALID_WIDTH_LIMIT;

    private ImagePickerManager() {
    }

    /**
     * reset() leaves maxCount, mode and requestCode unchanged, so they carry over from the
     * previous caller unless they are set again.
     */
    public static ImagePickerManager create() {
        if (instance == null) {
            instance = new ImagePickerManager();
        }
        instance.reset();
        return instance;
    }

    public static ImagePickerManager reuse() {
        if (instance == null) {
            instance = new ImagePickerManager();
        }
        return instance;
    }

    /**
     * Only IMAGE_SELECTOR_IMAGE calls the listener; other result codes are ignored. data must be
     * non-null for that code. An empty or missing list still calls the listener with two empty
     * lists.
     */
    public static void onActivityResult(int resultCode, Intent data, ResultListener listener) {
        if (resultCode == Constants.IMAGE_SELECTOR_IMAGE) {
            ArrayList<String> befores = data.getStringArrayListExtra(ImagePickerFragment.EXTRA_RESULT);
            List<String> images = new ArrayList<String>();
            List<ImageMetrics> imageMetrics = new ArrayList<ImageMetrics>();
            if (befores == null || befores.isEmpty()) {
                //用户没选择任何图片，没啥好操作的了
            } else {
                for (String before : befores) {
                    // Each path is read as a file URI. For "/sdcard/a.jpg?width=100&height=200",
                    // images gets "/sdcard/a.jpg" and the metrics get 100 and 200.
                    Uri uri = Uri.parse("file://" + before);
                    images.add(uri.getPath());
                    imageMetrics.add(new ImageMetrics(parseQueryInt(uri, "width"), parseQueryInt(uri, "height")));
                }
            }
            listener.onResult(images, imageMetrics);
        }
    }

    /**
     * A null input returns null, and a parse failure returns the input unchanged.
     */
    public static String getPath(String uri) {
        if (uri != null) {
            try {
                uri = Uri.parse(uri).getPath();
            } catch (Exception e) {
            }
        }

        return uri;
    }

    /**
     * A missing or non-numeric parameter yields 0.
     */
    private static int parseQueryInt(Uri uri, String key) {
        int value = 0;
        String strValue = uri.getQueryParameter(key);

        try {
            value = Integer.parseInt(strValue);
        } catch (Exception e) {
        }

        return value;
    }

    public ImagePickerManager single() {
        mode = 0;
        return instance;
    }

    public ImagePickerManager multi() {
        mode = 1;
        return instance;
    }

    /**
     * The list is stored by reference. The next create() replaces it with a new empty list, leaving
     * the caller's list untouched.
     */
    public ImagePickerManager origin(List<String> paths) {
        originImages = paths;
        return instance;
    }

    public ImagePickerManager requestCode(int requestCode) {
        this.requestCode = requestCode;
        return instance;
    }

    public ImagePickerManager count(int maxCount) {
        this.maxCount = maxCount;
        return instance;
    }

    public ImagePickerManager camera(boolean enabled) {
        this.cameraEnabled = enabled;
        return this;
    }

    public ImagePickerManager minWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The incoming list is copied into the manager's own list, which is cleared and reused, so
     * earlier getImages() callers see the new content. Null or empty input leaves the list empty.
     */
    public void setImages(final List<String> other) {
        if (images == null) images = new ArrayList<>();
        else images.clear();
        if (other != null && !other.isEmpty()) {
            images.addAll(other);
        }
    }

    public interface ResultListener {
        void onResult(List<String> images, List<ImageMetrics> imageMetrics);
    }

    public void start(final ContextHelper helper,
                      final ImageSelectorError errorListener) {
        final Context context = helper.getContext();
        // While another Dexter request is running, start does nothing and neither opens the picker
        // nor reports an error.
        if (!Dexter.isRequestOngoing()) {
            final MultiplePermissionsListener listener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) { // permission is granted.
                        ImagePickerFragment.openForResult(helper,
                                maxCount,
                                mode,
                                cameraEnabled,
                                minWidth,
                                requestCode,
                                originImages == null ? null : new ArrayList<>(originImages));
                    } else {
                        errorListener.error(
                                context.getString(R.string.text_image_select_permission));
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    // The request continues without showing any rationale.
                    token.continuePermissionRequest();
                }
            };

            Dexter.checkPermissions(listener,
                    OSVersionUtilsKt.READ_EXTERNAL_STORAGE(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public interface ImageSelectorError {
        void error(String errorMsg);
    }

    /**
     * originImages gets a new list instead of being cleared, because it may be the caller's own
     * list stored by origin().
     */
    private void reset() {
        originImages = new ArrayList<>();

        cameraEnabled = true;
        minWidth = ImagePickerFragment.INVALID_WIDTH_LIMIT;

        if (images != null) images.clear();
    }
}
