/*
 * Returns a GIF file's bytes untouched, together with its pixel dimensions. It reuses the file
 * fields of UnknownCompressor and overrides only compress.
 */
package com.dorrorel.activity.util.media.impl;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.media.model.Response;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@NBSInstrumented
public class BytesGIFCompressor extends UnknownCompressor {
    public BytesGIFCompressor(File file, int reqWidth, int reqHeight) {
        super(file, reqWidth, reqHeight);
    }

    public BytesGIFCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        super(file, reqWidth, reqHeight, maxSizeKb);
    }

    /**
     * Applies neither resizing nor the requested width, height or byte cap. A missing file
     * surfaces as FileNotFoundException from the stream.
     */
    @Override
    public Response compress() throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions, so no pixel memory is allocated for the bitmap.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
        final byte[] data = IoUtils.readAllBytesAndClose(new FileInputStream(file));
        return new Response(file.getPath(), options.outWidth, options.outHeight, data);
    }
}
