/*
 * Performs no compression: it reads only the image's pixel dimensions and returns the original
 * file as both source and result.
 */
package com.dorrorel.activity.util.media.impl;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.model.Response;

import java.io.File;
import java.io.IOException;

@NBSInstrumented
public class UnknownCompressor implements Compressor {

    File file;
    int width, height, quality;

    public UnknownCompressor(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    public UnknownCompressor(File file, int width, int height, int quality) {
        this.file = file;
        this.width = width;
        this.height = height;
        this.quality = quality;
    }

    @Override
    public Response compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header, filling outWidth and outHeight without
        // allocating any pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
        return new Response(file.getPath(), file.getPath(), options.outWidth, options.outHeight);
    }

    /**
     * There is nothing to stop, because compress finishes in one short synchronous call.
     */
    @Override
    public void cancel() {

    }

}
