package com.dorrorel.activity.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.okhttp.ProgressRequestHelper;
import com.dorrorel.activity.util.okhttp.ProgressRequestListener;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.ImageResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures: taking a photo with the camera app, saving pictures to the gallery, and compressing
 * and uploading them.
 */
public final class PictureUtil {

    /** Request code of the camera app. */
    public static final int REQUEST_TAKE_PHOTO = 0x3A1;

    /** Failure: the storage permission was refused. */
    public static final int ERROR_PERMISSION = 1;
    /** Failure: no file could be made for the picture. */
    public static final int ERROR_FILE = 2;
    /** Failure: there is no camera app. */
    public static final int ERROR_NO_CAMERA = 3;
    /** Failure: the picture could not be fetched or copied. */
    public static final int ERROR_COPY = 4;

    /**
     * Told whether saving a picture worked.
     */
    public interface Listener {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * Told about a photo taken with {@link #takePhoto}: the file it goes to, then the photo or the
     * failure.
     */
    public interface TakePhotoListener {
        void onCameraSuccess(File file);

        void onTakePhotoSuccess(String path);

        void onTakePhotoFailure(int code);
    }

    private PictureUtil() {
    }

    /**
     * Opens the camera app to take a photo into a new file; the fragment gets the answer in
     * onActivityResult and hands it to {@link #takePhotoResult}.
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
     * Handles the camera app's answer: the photo in cameraFile when it took one. Other requests
     * and a cancelled photo are ignored.
     */
    public static void takePhotoResult(int requestCode, int resultCode, @Nullable Intent data,
                                       @Nullable File cameraFile, TakePhotoListener listener) {
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) return;
        if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
            listener.onTakePhotoSuccess(cameraFile.getAbsolutePath());
        } else {
            listener.onTakePhotoFailure(ERROR_FILE);
        }
    }

    /**
     * Tells the user why a photo failed, on a snack bar in container.
     */
    public static void defaultTakePhotoError(View container, int code) {
        if (container == null) return;
        int message;
        switch (code) {
            case ERROR_PERMISSION:
                message = R.string.text_picture_no_permission;
                break;
            case ERROR_NO_CAMERA:
                message = R.string.text_picture_no_camera;
                break;
            default:
                message = R.string.text_picture_failure;
                break;
        }
        UIUtils.showFailSnackBar(container, container.getContext().getString(message));
    }

    /**
     * Saves the picture bytes to the gallery and tells listener.
     */
    public static void insertToGallery(Context context, byte[] bytes, @Nullable Listener listener) {
        try {
            File file = galleryFile("jpeg");
            write(bytes, file);
            scan(context, file);
            if (listener != null) listener.onSuccess();
        } catch (IOException e) {
            if (listener != null) listener.onFailure(ERROR_COPY);
        }
    }

    /**
     * Copies the picture file source into the gallery, as a file of the given format ("jpeg",
     * "png", ...), and returns the copy.
     */
    public static File insertToGallery(Context context, File source, String format) throws IOException {
        File file = galleryFile(format);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        scan(context, file);
        return file;
    }

    /**
     * Writes bytes to a new file in the app's cache and returns it.
     */
    public static File createFile(byte[] bytes) throws IOException {
        File dir = new File(XcarKt.sGetApplicationContext().getCacheDir(), "pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        write(bytes, file);
        return file;
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Compresses the picture at uri to fit maxWidth x maxHeight and maxSizeKb and uploads it to
     * url; the server's answer, or null when the picture can't be read or the upload fails.
     */
    @Nullable
    public static ImageResponse uploadImage(String url, Uri uri, int maxWidth, int maxHeight, int maxSizeKb) {
        String body = rawUploadImage(url, uri, maxWidth, maxHeight, maxSizeKb, null);
        if (body == null) return null;
        try {
            return new UnzipConverter<ImageResponse>().convert(ImageResponse.class, body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like {@link #uploadImage}, giving the server's answer as text.
     */
    @Nullable
    public static String rawUploadImage(String url, Uri uri, int maxWidth, int maxHeight, int maxSizeKb,
                                        @Nullable ProgressRequestListener listener) {
        byte[] bytes = compress(uri, maxWidth, maxHeight, maxSizeKb);
        if (bytes == null) return null;
        try {
            String cookie = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getCookie();
            return ProgressRequestHelper.upload(url, cookie, bytes, listener);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture at uri as JPEG bytes: scaled down to fit maxWidth x maxHeight, then at the
     * highest quality (in steps of 10) that keeps it within maxSizeKb; null when it can't be read.
     */
    @Nullable
    static byte[] compress(Uri uri, int maxWidth, int maxHeight, int maxSizeKb) {
        Context context = XcarKt.sGetApplicationContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) return null;
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    private static File galleryFile(String format) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dorrorel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        String extension = "jpeg".equalsIgnoreCase(format) ? "jpg" : format.toLowerCase();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "." + extension);
    }

    private static void write(byte[] bytes, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void scan(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
