/*
 * Adds nothing to UnknownCompressor beyond forwarding both constructors, so GIF files are
 * compressed exactly as unknown ones are.
 */
package com.dorrorel.activity.util.media.impl;

import java.io.File;

public class GIFCompressor extends UnknownCompressor {
    public GIFCompressor(File file, int reqWidth, int reqHeight) {
        super(file, reqWidth, reqHeight);
    }

    public GIFCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        super(file, reqWidth, reqHeight, maxSizeKb);
    }
}
