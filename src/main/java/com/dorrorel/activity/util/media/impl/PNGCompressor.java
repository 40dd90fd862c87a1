/*
 * Reuses the inherited compression unchanged and only changes how the output file is named.
 */
package com.dorrorel.activity.util.media.impl;

import java.io.File;
import java.util.Locale;

public class PNGCompressor extends JPGCompressor {

    public PNGCompressor(File file, int width, int height) {
        super(file, width, height);
    }

    public PNGCompressor(File file, int width, int height, int quality) {
        super(file, width, height, quality);
    }

    @Override
    protected String name(File sourceFile) {
        // For a.png with the values 100, 200 and 50, this yields a.pnga.png(100,200,50).jpg.
        return sourceFile.getName() + String.format(Locale.getDefault(), "%1$s(%2$d,%3$d,%4$d).jpg", sourceFile.getName(), maxWidth, maxHeight, maxSizeKb);
    }
}
