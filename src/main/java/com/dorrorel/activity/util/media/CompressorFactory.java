/*
 * Picks and builds a Compressor for a file, choosing the implementation from the file's type. The
 * path and File entry points return null when the file does not exist. Otherwise they infer the
 * type from the extension through decideType and delegate to the typed overloads. There are two
 * families: create yields the standard compressors, and createBytesCompressor yields the
 * byte-returning ones. VIDEO maps to the same video compressor in both.
 */
package com.dorrorel.activity.util.media;

import android.support.annotation.NonNull;

import com.dorrorel.activity.util.media.impl.BytesGIFCompressor;
import com.dorrorel.activity.util.media.impl.BytesJPGCompressor;
import com.dorrorel.activity.util.media.impl.BytesPNGCompressor;
import com.dorrorel.activity.util.media.impl.BytesUnknownCompressor;
import com.dorrorel.activity.util.media.impl.GIFCompressor;
import com.dorrorel.activity.util.media.impl.JPGCompressor;
import com.dorrorel.activity.util.media.impl.PNGCompressor;
import com.dorrorel.activity.util.media.impl.UnknownCompressor;
import com.dorrorel.activity.util.media.impl.VideoCompressor;
import com.dorrorel.configuration.XcarKt;

import java.io.File;

public class CompressorFactory {
    /**
     * A null path fails in the File constructor, before any existence check runs.
     */
    public static Compressor create(String path, int reqWidth, int reqHeight, int maxSizeKb) {
       return create(new File(path), reqWidth, reqHeight, maxSizeKb);
    }

    public static Compressor create(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        if (!file.exists()) {
            return null;
        }
        return create(file, reqWidth, reqHeight, maxSizeKb, decideType(file.getPath()));
    }

    public static Compressor createBytesCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb) {
        if (!file.exists()) {
            return null;
        }
        return createBytesCompressor(file, reqWidth, reqHeight, maxSizeKb, decideType(file.getPath()));
    }

    /**
     * Repeats the existence check because this overload is public and can be called directly. Any
     * type other than PNG, GIF, JPG or VIDEO, including null, falls through to UnknownCompressor.
     * The video compressor gets the application context but no maxSizeKb.
     */
    public static Compressor create(File file, int reqWidth, int reqHeight, int maxSizeKb, TYPE type) {
        if (!file.exists()) {
            return null;
        }
        return type == TYPE.PNG ? new PNGCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                type == TYPE.GIF ? new GIFCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                        type == TYPE.JPG ? new JPGCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                                type == TYPE.VIDEO ? new VideoCompressor(XcarKt.sGetApplicationContext(), file, reqWidth, reqHeight) :
                                        new UnknownCompressor(file, reqWidth, reqHeight, maxSizeKb);
    }

    /**
     * Uses the same mapping as create, but builds the byte variants; a null or UNKNOWN type yields
     * BytesUnknownCompressor.
     */
    public static Compressor createBytesCompressor(File file, int reqWidth, int reqHeight, int maxSizeKb, TYPE type) {
        if (!file.exists()) {
            return null;
        }
        return type == TYPE.PNG ? new BytesPNGCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                type == TYPE.GIF ? new BytesGIFCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                        type == TYPE.JPG ? new BytesJPGCompressor(file, reqWidth, reqHeight, maxSizeKb) :
                                type == TYPE.VIDEO ? new VideoCompressor(XcarKt.sGetApplicationContext(), file, reqWidth, reqHeight) :
                                        new BytesUnknownCompressor(file, reqWidth, reqHeight, maxSizeKb);
    }

    /**
     * Matches only all-lowercase or all-uppercase extensions, so photo.Jpg returns UNKNOWN. VIDEO
     * is never returned, so a video compressor comes only from an explicitly passed type.
     */
    @NonNull
    public static TYPE decideType(String path) {
        if (path.endsWith(".png") || path.endsWith(".PNG")) {
            return TYPE.PNG;
        } else if (path.endsWith(".gif") || path.endsWith(".GIF")) {
            return TYPE.GIF;
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG")) {
            return TYPE.JPG;
        } else {
            return TYPE.UNKNOWN;
        }
    }
}
