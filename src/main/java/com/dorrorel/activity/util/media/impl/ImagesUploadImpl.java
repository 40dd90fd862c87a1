/*
 * Queues local image paths, compresses each one on a single background thread and uploads each
 * result as its own multipart POST, reporting every uploaded image or failure to a listener. Paths
 * from the add methods go into pendingPaths, and submitPending drains that queue into
 * compressExecutor as CompressTask jobs. Each finished compression is posted to uploadHandler,
 * which passes it to the ten-thread pool as an UploadTask. uploadFile then sends it, and
 * handleUploadResponse parses the reply. The destroyed flag, set by onDestroy, is checked at each
 * hand-off so that work stops after teardown.
 */
package com.dorrorel.activity.util.media.impl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.foolchen.volley.util.PrivacyUtil;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.BitmapUtils;
import com.dorrorel.activity.util.FileUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.activity.util.okhttp.ProgressRequestHelper;
import com.dorrorel.activity.util.okhttp.ProgressRequestListener;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.lib.media.data.Media;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 多图上传、压缩类
 */

@NBSInstrumented
public class ImagesUploadImpl {

    public static String FROM_PUBLISH_POST = "publish_post";    //发帖
    public static String FROM_XBB = "publish_xbb";
    /**
     * Runs up to ten uploads at once. onDestroy shuts this pool down and sets it to null.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(10);
    /**
     * A single thread, so compressions run one at a time in the order the paths were submitted.
     */
    private ExecutorService compressExecutor = Executors.newSingleThreadExecutor();
    /**
     * Media additions run here, so the file-existence checks and the enqueueing happen off the
     * caller's thread.
     */
    private ExecutorService mediaExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Parses each upload reply body into ImageResponse.
     */
    private UnzipConverter<ImageResponse> converter = new UnzipConverter<>();
    private String uploadUrl;
    private String cookie;
    /**
     * Form field name of the image part. A setFileName call affects only uploads built after it.
     */
    private String fileName = "userfile0";
    private String from = "";

    private HandleResultListener listener;

    /**
     * Holds paths not yet handed to compressExecutor. onDestroy sets it to null, and the add
     * methods create it again. Paths added after that reach a shut-down executor, and
     * submitPending catches the rejection.
     */
    private LinkedBlockingQueue<String> pendingPaths;
    private LinkedBlockingQueue<Response> resultQueue;
    private boolean destroyed;

    public ImagesUploadImpl(String uploadUrl, String cookie, HandleResultListener listener) {
        this.uploadUrl = uploadUrl;
        this.listener = listener;
        this.cookie = cookie;

        compressExecutor = Executors.newSingleThreadExecutor();


        pendingPaths = new LinkedBlockingQueue<>();
        resultQueue = new LinkedBlockingQueue<>();

        destroyed = false;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Unlike addPath, this queues every path with no existence or Wi-Fi check, then submits them
     * at once from the caller's thread.
     */
    public void addImgList(List<String> list) {
        if (pendingPaths == null)
            pendingPaths = new LinkedBlockingQueue<>();
        for (String s : list) {
            pendingPaths.add(s);
        }
        submitPending();
    }

    /**
     * A path whose file does not exist is ignored without any callback.
     */
    public void addPath(String path) {
        if (pendingPaths == null)
            pendingPaths = new LinkedBlockingQueue<>();
        if (fileExists(path)) {
            pendingPaths.add(path);
            submitPending();
        }
    }

    /**
     * Returns without queuing when Wi-Fi is not connected. Only IMAGE media with a non-null path
     * to an existing file are queued.
     */
    public void addMedia(Media media) {
        if (!NetworkUtils.isWifiConnected())
            return;
        if (pendingPaths == null)
            pendingPaths = new LinkedBlockingQueue<>();
        // The queue reference is captured now, so the task still adds to it if onDestroy later
        // nulls the field. In that case submitPending reads the null field and returns, and the
        // path is never compressed.
        final LinkedBlockingQueue<String> queue = pendingPaths;
        if (media.getType() == Media.TYPE.IMAGE)
            if (media.getPath() != null && fileExists(media.getPath())) {
                mediaExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        queue.add(media.getPath());
                        submitPending();
                    }
                });
            }
    }

    /**
     * Same filtering as addMedia, but the whole list is walked on mediaExecutor, and submitPending
     * is called after each accepted path.
     */
    public void addMediaList(List<Media> mediaList) {
        if (!NetworkUtils.isWifiConnected())
            return;
        if (pendingPaths == null)
            pendingPaths = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<String> queue = pendingPaths;
        mediaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Media media : mediaList) {
                    if (media.getType() == Media.TYPE.IMAGE) {
                        if (media.getPath() != null && fileExists(media.getPath())) {
                            queue.add(media.getPath());
                            submitPending();
                        }
                    }

                }
            }
        });
    }

    /**
     * With isOnlyWifi false the Wi-Fi check is skipped. Otherwise this behaves like the
     * one-argument form.
     */
    public void addMediaList(List<Media> mediaList, boolean isOnlyWifi) {
        if (isOnlyWifi) {
            if (!NetworkUtils.isWifiConnected())
                return;
        }
        if (pendingPaths == null)
            pendingPaths = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<String> queue = pendingPaths;
        mediaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Media media : mediaList) {
                    if (media.getType() == Media.TYPE.IMAGE) {
                        if (media.getPath() != null && fileExists(media.getPath())) {
                            queue.add(media.getPath());
                            submitPending();
                        }
                    }

                }
            }
        });
    }

    private boolean fileExists(String path) {
        return FileUtil.checkFileExists(path);
    }

    /**
     * Drains the queue with poll until it is empty. Calls from the caller's thread and from
     * mediaExecutor can overlap, but poll hands each path to only one of them.
     */
    private void submitPending() {
        LinkedBlockingQueue<String> queue = pendingPaths;
        if (queue == null)
            return;
        String path;
        while ((path = queue.poll()) != null) {
            try {
                compressExecutor.execute(new CompressTask(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @DebugLog
    private Response compressFile(String path) throws Exception {
        Compressor compressor = CompressorFactory.createBytesCompressor(new File(path), 900, 900, 300);
        return compressor.compress();
    }

    /**
     * Clears pending messages, so compressed results not yet handed over are never uploaded. A
     * compression still running can post afterwards. The handler then drops that result on the
     * destroyed flag.
     */
    public void onDestroy() {
        // Set first so that tasks already running or queued see it at their next check.
        destroyed = true;
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
        if (pool != null) {
            // shutdownNow discards queued UploadTasks and interrupts the ones that are running.
            pool.shutdownNow();
        }
        pool = null;
        if (pendingPaths != null) {
            pendingPaths.clear();
            pendingPaths = null;
        }
        if (compressExecutor != null) {
            // Discards CompressTasks that have not started.
            compressExecutor.shutdownNow();
        }
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    @DebugLog
    private void uploadFile(Response response) throws Exception {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Both values at 0 are read as "no size reported", so the size is read from the source
        // file. The returned array is used as [width, height].
        if (response.getHeight() == 0 && response.getWidth() == 0) {
            int[] whInfo = BitmapUtils.getImageFileWidthAndHeight(response.getSource());
            response.setWidth(whInfo[0]);
            response.setHeight(whInfo[1]);
        }

        // The MIME type depends on the suffix, and the check is case-sensitive. "a.gif" gives
        // image/gif, while "a.GIF" or "a.png" gives image/jpeg.
        builder.addFormDataPart(fileName, response.getSource(), RequestBody.create(MediaType.parse("image/" + (response.getSource().endsWith("gif") ? "gif" : "jpeg") + "; charset=utf-8"), response.getBytes()));
        Request.Builder builder1 = new Request.Builder();

        builder1.url(uploadUrl)
                .addHeader("token", PrivacyUtil.sign(uploadUrl))
                .post(ProgressRequestHelper.addProgressRequestListener(builder.build(), new ProgressRequestListener() {
                    @Override
                    public void onProgress(int progress, boolean finished) {
                    }
                }));

        if (!TextUtil.isEmpty(cookie)) {
            builder1.addHeader("Cookie", cookie);
        }
        Request request = builder1.build();

        // Each upload builds its own client with 60,000 ms connect, read and write timeouts.
        OkHttpClient.Builder builder2 = NBSOkHttp3Instrumentation.builderInit();
        builder2.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder2.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder2.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder2.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp3Instrumentation.newCall(client, request) : client.newCall(request);
        okhttp3.Response okResponse = call.execute();
        // On an HTTP error the listener is told here and the upload ends without reaching
        // UploadTask's error handling.
        if (okResponse.isSuccessful()) {
            TrackUtilKt.trackUploadImageEvent(true, "success", response.getSource(), from);
        } else {
            if (listener != null)
                listener.onCompressError();
            TrackUtilKt.trackUploadImageEvent(true, "failure", response.getSource(), from);
            okResponse.close();
            return;
        }
        // string() reads the whole body and closes it.
        handleUploadResponse(okResponse.body().string(), response);
    }

    /**
     * Accepts two reply shapes: a top-level imageUrl, or a "list" whose first entry is used only
     * if its URL starts with "http". In both cases the width and height come from the compression
     * Response. If neither shape matches, the listener hears nothing.
     */
    private void handleUploadResponse(String result, Response response) throws IOException {
        ImageResponse uploadResponse;
        uploadResponse = converter.convert(ImageResponse.class, result);
        if (uploadResponse.isSuccess()) {
            if (listener != null) {
                if (uploadResponse.imageUrl != null) {
                    Image image = new Image();
                    image.imageUrl = uploadResponse.imageUrl;
                    image.width = response.getWidth();
                    image.height = response.getHeight();
                    listener.onGetResult(image);
                } else if (uploadResponse.images.get(0).imageUrl.startsWith("http")) {
                    uploadResponse.images.get(0).setWidth(response.getWidth());
                    uploadResponse.images.get(0).setHeight(response.getHeight());
                    listener.onGetResult(uploadResponse.images.get(0));
                }
            }

        } else {
            if (listener != null)
                listener.onCompressError();
            return;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Response response = (Response) msg.obj;

            // onDestroy nulls the pool; a message arriving after it is dropped.
            if (destroyed) {
                return;
            }
            if (pool == null) {
                pool = Executors.newFixedThreadPool(10);
            }
            if (!pool.isShutdown()) {
                try {
                    pool.execute(new UploadTask(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Compression failures are printed and reported through onCompressError.
     */
    class CompressTask implements Runnable {
        private String path;

        CompressTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                if (destroyed) {
                    return;
                }
                Response response = compressFile(path);
                // Posts the result so that the hand-off to the upload pool happens on the
                // handler's thread.
                uploadHandler.obtainMessage(0, response).sendToTarget();
            } catch (Exception e) {
                // Errors are not reported once destroyed is set.
                if (listener != null && !destroyed)
                    listener.onCompressError();
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the pool. Network, parsing and other exceptions all reach onCompressError, with no
     * destroyed check in the catch.
     */
    class UploadTask implements Runnable {
        Response response;

        UploadTask(Response response) {
            this.response = response;
        }

        @Override
        public void run() {
            try {
                if (destroyed) {
                    return;
                }
                TrackUtilKt.trackUploadImageEvent(true, "start", response.getSource(), from);
                uploadFile(response);
            } catch (Exception e) {
                if (listener != null)
                    listener.onCompressError();
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks are invoked on background pool threads, not on the main thread.
     */
    public interface HandleResultListener {
        void onGetResult(Image image);
        void onCompressError();
    }

    /**
     * Entry parsed from the reply. Its width and height are overwritten with the local values
     * before it reaches the listener.
     */
    public static class Image {
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("name")
        public String name;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Upload reply that carries either a top-level imageUrl or a list of images. The parcel form
     * writes the base fields followed by the images list and reads them back in the same order.
     */
    static class ImageResponse extends com.dorrorel.data.entity.Response {
        @SerializedName("imageUrl")
        String imageUrl;
        @SerializedName("list")
        List<Image> images = new ArrayList<>();


        public static final Parcelable.Creator<ImageResponse> CREATOR = new Parcelable.Creator<ImageResponse>() {
            @Override
            public ImageResponse createFromParcel(Parcel source) {
                return new ImageResponse(source);
            }

            @Override
            public ImageResponse[] newArray(int size) {
                return new ImageResponse[size];
            }
        };

        ImageResponse(Parcel in) {
            super(in);
            in.readList(images, Image.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(images);
        }
    }
}
