/*
 * Returns a file's bytes unchanged, with the width and height read from its header, for types
 * without special handling.
 */
package com.dorrorel.activity.util.media.impl;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.model.Response;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@NBSInstrumented
public class BytesUnknownCompressor implements Compressor {
    /**
     * These are kept from construction but never used by compress; maxSizeKb stays 0 with the
     * three-argument constructor.
     */
    int reqWidth;
    int reqHeight;
    File file;
    int maxSizeKb;

    public BytesUnknownCompressor(File image, int reqWidth, int reqHeight) {
        this.file = image;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    public BytesUnknownCompressor(File image, int reqWidth, int reqHeight, int maxSizeKb) {
        this.file = image;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.maxSizeKb = maxSizeKb;
    }

    /**
     * Decodes bounds only, then reads the whole file into memory. A missing file fails with
     * FileNotFoundException from the stream.
     */
    @Override
    public Response compress() throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
        final byte[] data = IoUtils.readAllBytesAndClose(new FileInputStream(file));
        return new Response(file.getPath(), options.outWidth, options.outHeight, data);
    }

    /**
     * Does nothing, so a running compress cannot be stopped.
     */
    @Override
    public void cancel() {

    }
}
