/*
 * Samples, rotates and size-caps an image and returns the result as bytes. compress reads the
 * bounds and derives a sample size and a rotation. If neither is needed and the size cap is met,
 * it returns the file unchanged. Otherwise it decodes a sampled bitmap, rotates it, and encodes it
 * either through the capped byte conversion or as quality-100 JPEG. A maxSizeKb of zero or less,
 * the default of the three-argument constructor, disables the cap.
 */
package com.dorrorel.activity.util.media.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.exception.FileBrokenException;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.activity.util.media.utils.CompressorUtil;

import de.greenrobot.common.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

@NBSInstrumented
public class BytesJPGCompressor implements Compressor {
    int reqWidth;
    int reqHeight;
    File file;
    int maxSizeKb;

    public BytesJPGCompressor(File file, int reqWidth, int reqHeight) {
        this.file = file;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    public BytesJPGCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        this.file = file;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.maxSizeKb = maxSizeKb;
    }

    @Override
    public Response compress() throws IOException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("File not found , please check you image file.");
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize;
        if (width > 0 && height > 0) {
            inSampleSize = CompressorUtil.calculateInSampleSize(width, height, reqWidth, reqHeight);
        } else {
            // bounds could not be read, fall back to a fixed sample size
            inSampleSize = 3;
        }
        final int degrees = CompressorUtil.getDegrees(file.getPath());
        // Integer division rounds down: a 1500-byte file counts as 1 KB, and a 1023-byte file
        // counts as 0, so it passes any positive cap.
        final long sizeKb = file.length() / 1024;
        // The fast path keeps the original bytes and bound dimensions. It needs a sample size of 1
        // or less, which the fallback of 3 never meets, so width and height are positive here.
        // Example: a 150 KB file with sample size 1, no rotation and a cap of 200 is returned raw.
        if (inSampleSize <= 1 && degrees == 0 && (maxSizeKb <= 0 || sizeKb <= maxSizeKb)) {
            final byte[] data = IoUtils.readAllBytesAndClose(new FileInputStream(file));
            return new Response(file.getPath(), width, height, data);
        } else {
            // Switches the same options from a bounds-only read to a real decode at the chosen
            // sample size.
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
            if (null != bitmap) {
                Bitmap result = CompressorUtil.rotate(bitmap, degrees);
                // When rotation produced a new bitmap, the unrotated one is freed and the rotated
                // one is used from here on.
                if (bitmap != result) {
                    CompressorUtil.recycle(bitmap);
                    bitmap = result;
                }
                // Dimensions come from the final bitmap, so they reflect sampling and rotation
                // rather than the original bounds.
                final int resWidth = bitmap.getWidth();
                final int resHeight = bitmap.getHeight();
                final byte[] data;
                // Only an over-cap file goes through the capped conversion. Otherwise the bitmap
                // is re-encoded as JPEG at quality 100, which also applies to PNG input handled by
                // the subclass.
                if (maxSizeKb > 0 && sizeKb > maxSizeKb) {
                    data = CompressorUtil.convertToBytes(bitmap, maxSizeKb);
                    CompressorUtil.recycle(bitmap);
                } else {
                    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    data = outputStream.toByteArray();
                    outputStream.close();
                    CompressorUtil.recycle(bitmap);
                }
                final Response response = new Response(file.getPath(), resWidth, resHeight, data);
                CompressorUtil.recycle(bitmap);
                return response;
            } else {
                throw new FileBrokenException("File was broken.");
            }
        }
    }

    /**
     * Builds a name from the file name, the requested width and height, and the cap, ending in
     * .jpg.
     */
    protected String name(final File file) {
        return file.getName() + String.format(Locale.getDefault(), "%1$s(%2$d,%3$d,%4$d).jpg", file.getName(), reqWidth, reqHeight, maxSizeKb);
    }

    @Override
    public void cancel() {
    }
}
