/*
 * Transcodes one video into an MP4 in a temp folder on external storage with the Qiniu short-video
 * transcoder, blocking the caller until a callback reports success, failure or cancellation.
 * Bitrate and frame-rate cap come from shared preferences. The output size is taken from the
 * source itself, so the constructor's width and height are only logged. The callbacks set done and
 * succeeded under lock and wake the waiting compress. On success the Response names the temp file
 * and its size; otherwise it names the source file.
 */
package com.dorrorel.activity.util.media.impl;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.foolchen.volley.util.EncryptUtil;
import com.orhanobut.logger.Logger;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 单次压缩视频文件
 */
public class VideoCompressor implements Compressor {

    private Context context;//不持有mainactivity的处理
    private File sourceFile;
    private int width, height;//最终的视频宽高
    private PLShortVideoTranscoder transcoder;
    private File tempFile;
    /**
     * Guards done and succeeded; compress waits on it and every callback notifies it.
     */
    private final Object lock = new Object();
    /**
     * done ends the wait on any outcome; succeeded is set only by the success callback.
     */
    private boolean done, succeeded;
    private ProgressListener progressListener;
    private int bitrate, frameRate;

    public VideoCompressor(Context context, File sourceFile, int width, int height) {
        this.context = context.getApplicationContext();
        this.sourceFile = sourceFile;
        this.width = width;
        this.height = height;
        // Defaults are 2048 * 1000 = 2,048,000 for bitrate and 30 for frame rate when no
        // preference is stored; they are read once, so later preference changes affect only new
        // instances.
        bitrate = SharePreferenceUtil.getIntValue(XcarKt.sGetApplicationContext(),
                "key_video_compress_bitrate", 2048 * 1000);
        frameRate = SharePreferenceUtil.getIntValue(XcarKt.sGetApplicationContext(),
                "key_video_compress_framerate", 30);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response compress() throws IOException {
        if (sourceFile == null || !sourceFile.exists())
            throw new FileNotFoundException("视频文件未找到，请检查文件是否存在");
        // Reports 1% before any transcoding work so the caller sees activity at once.
        updateProgress(0.01f);
        Logger.t("VideoCompressor").d(String.format("视频源：(%1$s)", sourceFile.getPath()));
        context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File directory2 = new File(Environment.getExternalStorageDirectory(),"temp");
        if (!directory2.exists()) {
            directory2.mkdir();
        }
        // The name is the MD5 of the source path, so compressing the same source again reuses and
        // overwrites the same temp file.
        tempFile = new File(directory2, EncryptUtil.MD5(sourceFile.getPath()) + "_temp" +
                ".mp4");
        Logger.t("VideoCompressor").d("视频源文件路径"+sourceFile.getPath());
        Logger.t("VideoCompressor").d("压缩视频目标路径"+tempFile.getPath());
        transcoder = new PLShortVideoTranscoder(XcarKt.sGetApplicationContext(), sourceFile.getPath(),
                tempFile.getPath());
        transcoder.getSrcBitrate();
        Logger.t("VideoCompressor").d("视频源文件宽高，height>>>" + height + ",width" +
                ">>>" + width);
        // From here the target size equals the source size, so the transcode keeps the original
        // resolution.
        height = transcoder.getSrcHeight();
        width = transcoder.getSrcWidth();
        transcoder.setMaxFrameRate(frameRate);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sourceFile.getPath());
        retriever.release();
        OSVersionUtilsKt.hasJellyBeanMR1();
        Logger.t("VideoCompressor").d("压缩目标文件的宽和高，height>>>" + height + ",width" +
                ">>>" + width);
        synchronized (lock) {
            // Resetting before transcode starts means any callback, however early, sets done after
            // the reset and is seen by the wait loop below.
            done = false;
            succeeded = false;
            transcoder.transcode(width, height, bitrate, new PLVideoSaveListener() {

                @Override
                public void onSaveVideoSuccess(String destFile) {
                    Logger.t("VideoCompressor").d("视频压缩完成，onSaveVideoSuccess>>>" + destFile);
                    synchronized (lock) {
                        done = true;
                        succeeded = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    Logger.t("VideoCompressor").d("视频压缩失败，onSaveVideoFailed");
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSaveVideoCanceled() {
                    Logger.t("VideoCompressor").d("失败压缩取消，onSaveVideoCanceled");
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onProgressUpdate(float percentage) {
                    Logger.t("VideoCompressor").d("onProgressUpdate>>>" + percentage);
                    // Values up to 0.01 are ignored so progress does not drop below the 1% already
                    // reported.
                    if (percentage > 0.01)
                        updateProgress(percentage);
                }
            });
        }
        synchronized (lock) {
            try {
                // Success, failure and cancel all end this wait; only success returns the temp
                // file. If the temp file does not exist, its length, and so the size, is 0.
                while (!done) lock.wait();
                if (succeeded) {
                    Response response = new Response(sourceFile.getPath(),tempFile.getPath(), width, height);
                    if (tempFile != null) response.setSize(tempFile.length());
                    Logger.t("VideoCompressor").i("压缩完成：" + response);
                    return response;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                TrackUtilKt.trackCompressFailure("视频压缩失败");
            }

            // Failure, cancellation or interrupt all return the untouched source path as the
            // result, with the source's width and height.
            Response response = new Response(sourceFile.getPath(),sourceFile.getPath(),
                    width, height);
            Logger.t("VideoCompressor").d("压缩失败：" + response);
            return response;
        }
    }

    @Override
    public void cancel() {
        // Does nothing until compress has created the transcoder.
        if (transcoder != null) {
            transcoder.cancelTranscode();
            try {
                // Removes the partial output; errors during deletion are only printed.
                if (tempFile != null && tempFile.exists()) tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateProgress(float progress) {
        // The listener is optional; without one, progress is simply dropped.
        if (progressListener != null) progressListener.onProgressUpdate(progress);
    }
}
