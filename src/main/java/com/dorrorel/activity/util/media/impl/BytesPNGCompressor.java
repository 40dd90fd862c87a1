/*
 * Handles PNG files with the inherited byte-returning logic, so a changed PNG comes back
 * JPEG-encoded. The name override produces the same form as its parent.
 */
package com.dorrorel.activity.util.media.impl;

import java.io.File;
import java.util.Locale;

public class BytesPNGCompressor extends BytesJPGCompressor {
    public BytesPNGCompressor(File file, int reqWidth, int reqHeight) {
        super(file, reqWidth, reqHeight);
    }

    public BytesPNGCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        super(file, reqWidth, reqHeight, maxSizeKb);
    }

    @Override
    protected String name(File file) {
        return file.getName() + String.format(Locale.getDefault(), "%1$s(%2$d,%3$d,%4$d).jpg", file.getName(), reqWidth, reqHeight, maxSizeKb);
    }
}
