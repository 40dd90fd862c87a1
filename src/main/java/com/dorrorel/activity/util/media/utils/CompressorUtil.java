/*
 * Prepares images for compression: picks a decode sample size from an image's dimensions, reads
 * the EXIF rotation, rotates a bitmap by that angle, and re-encodes a bitmap as JPEG at falling
 * quality until it fits a kilobyte cap or quality reaches 70. DIR holds a cache path only after
 * one of the init methods has run. Both compress methods recycle the bitmap they are given, so
 * callers must not use it afterwards.
 */
package com.dorrorel.activity.util.media.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class CompressorUtil {

    /**
     * Cache directory path; it stays null until init has been called.
     */
    public static String DIR;

    /**
     * Uses the application context's cache directory, so any Context works here.
     */
    public static void init(Context context){
        String cacheDir = context.getApplicationContext().getCacheDir().getPath();
        init(cacheDir);
    }


    public static void init(String DiskCachePath) {
        // Null or empty paths throw instead of being stored, so this method never sets DIR to an
        // empty value.
        if (DiskCachePath == null || TextUtils.isEmpty(DiskCachePath)) {
            throw new IllegalArgumentException("Dir path should not be null.");
        } else {
            DIR = DiskCachePath;
        }
    }

    /**
     * Returns the decode sample size from the long side and the short/long ratio. For example,
     * 3000x4000 gives a long side of 4000, a short side of 3000 and a ratio of 0.75, so the first
     * band applies and 4000 < 4990 returns 2, while 12000x9000 returns 12000/1280 = 9.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // 奇数宽高向上取偶
        final int outWidth = width % 2 == 1 ? width + 1 : width;
        final int outHeight = height % 2 == 1 ? height + 1 : height;

        // From here width is always the long side and height the short one, so 1081x1920 becomes
        // 1920 and 1082.
        width = Math.max(outWidth, outHeight);
        height = Math.min(outWidth, outHeight);

        float scale = ((float) height / width);

        if (scale <= 1 && scale > 0.5625) {
            if (width < 1664) {
                return 1;
            } else if (width < 4990) {
                return 2;
            } else if (width >= 4990 && width < 10240) {
                return 4;
            } else {
                return width / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Ratios above 0.5 and up to 0.5625 use long/1280 with a floor of 1, so 1080x1920
            // gives 1920/1280 = 1.
            int i = width / 1280;
            return i == 0 ? 1 : i;
        } else {
            // Narrow images, with a ratio of 0.5 or below, divide the long side by 1280/ratio and
            // round up, so 1000x3000 gives 3000/3840 = 0.78, which becomes 1.
            return (int) Math.ceil(width / (1280.0 / scale));
        }
    }

    /**
     * 获取图片旋转角度
     *
     * @param srcPath 图片路径
     * @return 图片旋转角度
     * JPEG的Exif数据段中有拍摄时的角度标记，读取出来后，可以通过matrix矩阵重新旋转角度
     */
    public static int getDegrees(String srcPath) {
        // Stays 0 when the tag is absent, holds another orientation value, or reading throws,
        // because the exception is caught and ignored.
        int degrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(srcPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
        }
        return degrees;
    }

    /**
     * 旋转角度
     *
     * @param bitmap 待旋转成员
     * @param degrees 旋转角度
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // A zero angle returns the same instance; otherwise a new bitmap is returned and the input
        // is left for the caller to recycle.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 质量压缩算法
     *
     * @param image   待压缩的图片
     * @param maxSize 最大大小（KB）
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmap(Bitmap image, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        int quality = 100;
        // Size is compared in whole kilobytes by truncating division, so 102,900 bytes counts as
        // 100 KB and passes a maxSize of 100. Quality steps through 100, 95 and down to 70, at
        // most seven encodings, and the loop then stops even if the output is still too large.
        while (bos.toByteArray().length / 1024 > maxSize) {
            if (quality <= 70) {
                break;
            }
            // The stream is cleared so each pass measures only the newest encoding.
            bos.reset();
            quality -= 5;
            image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        // The source bitmap is recycled before decoding, so only the returned bitmap is valid
        // afterwards.
        recycle(image);
        return NBSBitmapFactoryInstrumentation.decodeStream(bis);

    }

    /**
     * 质量压缩为 JPEG 字节数组，并回收原图
     *
     * @param image   待压缩的图片
     * @param maxSize 最大大小（KB）
     * @return 压缩后的字节数组
     */
    public static byte[] convertToBytes(Bitmap image, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        int quality = 100;
        // Same quality loop as compressBitmap, but the JPEG bytes are returned directly instead of
        // being decoded.
        while (bos.toByteArray().length / 1024 > maxSize) {
            if (quality <= 70) {
                break;
            }
            bos.reset();
            quality -= 5;
            image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        recycle(image);
        return bos.toByteArray();
    }

    /**
     * Null and already recycled bitmaps are ignored, so calling this twice on one bitmap is
     * harmless.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
