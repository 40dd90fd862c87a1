// Stand-in for the Qiniu Pili short-video transcoder: reads the source's size and bitrate, and "transcodes" by copying the source unchanged.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    public static final int ERROR_IO = -1;

    private final String src;
    private final String dest;
    private volatile boolean cancelled;

    public PLShortVideoTranscoder(Context context, String src, String dest) {
        this.src = src;
        this.dest = dest;
    }

    private int metadata(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    public int getSrcWidth() {
        return metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getSrcHeight() {
        return metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getSrcBitrate() {
        return metadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    /**
     * This call is ignored here; the real transcoder caps the output frame rate at this value.
     */
    public void setMaxFrameRate(int frameRate) {
    }

    /** Answers on a thread of its own, after the caller has had time to start waiting, as the real transcoder does. */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        cancelled = false;
        Thread worker = new Thread(() -> {
            try {
                Thread.sleep(100);
                copy(new File(src), new File(dest));
                if (cancelled) {
                    listener.onSaveVideoCanceled();
                } else {
                    // Progress is reported once, at 1, after the whole copy; the real transcoder
                    // reports progress as it encodes.
                    listener.onProgressUpdate(1f);
                    listener.onSaveVideoSuccess(dest);
                }
            } catch (IOException | InterruptedException e) {
                listener.onSaveVideoFailed(ERROR_IO);
            }
        }, "transcoder");
        worker.start();
        return true;
    }

    public void cancelTranscode() {
        // This only sets a flag. The copy still runs to its end, and only then is the cancel
        // reported.
        cancelled = true;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
