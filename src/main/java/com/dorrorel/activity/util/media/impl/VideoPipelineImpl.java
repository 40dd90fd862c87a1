/*
 * Uploads a video file to Qiniu storage under a given key and token, blocking the caller until the
 * upload completes, and turns the returned JSON text into a T through the converter. One
 * UploadManager is shared by every instance; the static block builds it with automatic zone
 * selection and a resume recorder. transfer starts the put, then waits on lock; the completion
 * handler stores either the response text or an IOException and notifies. setConverter and
 * setProgressListener must both be called before transfer, since neither is null-checked where
 * used. name builds a date-based object key for a file.
 */
package com.dorrorel.activity.util.media.impl;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.activity.util.media.Pipeline;
import com.dorrorel.activity.util.media.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class VideoPipelineImpl<T> implements Pipeline<T> {

    private static final String tag = "VideoPipelineImpl";

    private ProgressListener progressListener;
    private File file;
    private String key;
    private String token;
    private Converter<T> converter;
    private final Object lock = new Object();

    private static UploadManager uploadManager;

    static {
        // uploadManager is always null when the class initializes, so this runs once per class
        // load.
        if (uploadManager == null) {
            FileRecorder recorder;
            try {
                // The temp file only locates the system temp directory, where the recorder keeps
                // resume records; it is deleted right after. If this fails, the recorder is null.
                File temp = File.createTempFile("qiniu_video_upload", ".tmp");
                Logger.t(tag).d(temp.getAbsolutePath());
                recorder = new FileRecorder(temp.getParent());
                temp.delete();
            } catch (Exception e) {
                recorder = null;
                e.printStackTrace();
            }
            KeyGenerator generator = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // The record key joins the upload key and the reversed absolute path: key k
                    // and /a/b.mp4 give k_._4pm.b/a/.
                    String k = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                    Logger.t(tag).d(k);
                    return k;
                }
            };
            Configuration config = new Configuration.Builder()
                    .zone(AutoZone.autoZone).recorder(recorder, generator).build();
            uploadManager = new UploadManager(config);
        }
    }

    public VideoPipelineImpl(File file, String key, String token) {
        this.file = file;
        this.key = key;
        this.token = token;
    }

    @Override
    public T transfer() throws IOException {
        if (file == null || !file.exists())
            throw new FileNotFoundException("Video file not found, please check you file.");
        // One-element arrays let the anonymous handler, which can only capture final locals, hand
        // its result back to this thread.
        final String[] response = {null};
        final IOException[] exception = {null};
        synchronized (lock) {
            HashMap<String, String> map = new HashMap<>();
            uploadManager.put(file, key, token, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // A null res marks failure, and the error text from info becomes the
                    // IOException thrown later.
                    if (res != null) {
                        response[0] = ((res instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(res) : res.toString());
                    } else {//error
                        exception[0] = new IOException(info.error);
                    }
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }, new UploadOptions(map, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    progressListener.onProgressUpdate((float) percent);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Never cancels, so an upload once started runs until it completes or fails.
                    return false;
                }
            }));
        }
        synchronized (lock) {
            try {
                // The handler may have run already (an upload refused at once): wait only until it has.
                while (response[0] == null && exception[0] == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            if (exception != null && exception[0] != null) {
                throw exception[0];
            } else {
                return response[0] != null ? convert(response[0]) : null;
            }
        }
    }

    @Override
    public T convert(String result) {
        return converter.convert(result);
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setConverter(Converter<T> converter) {
        this.converter = converter;
    }

    public static String name(File file) {
        String name = file.getName();
        // The suffix is the text after the last dot: clip.mp4 gives mp4, while a name with no dot,
        // such as clip, becomes its own suffix.
        String[] contents = name.split("\\.");
        String suffix = "";
        if (contents.length > 0) suffix = contents[contents.length - 1];
        String type = new SimpleDateFormat("yyyy/MM/dd/", Locale.getDefault())
                .format(System.currentTimeMillis());
        // The key layout is xbb/app/yyyy/MM/dd/yyyyMMdd/, then millis, name hash and a random int
        // (either of the last two may be negative) joined by underscores, then _Android and the
        // suffix.
        String key = "xbb/app/" +
                type +
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis()) +
                "/" + System.currentTimeMillis() + "_" + name.hashCode() + "_" + new Random().nextInt() + "_Android"
                + (suffix == null ? "" : "." + suffix);
        return key;
    }

}
