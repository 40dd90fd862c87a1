/*
 * Compresses a fixed list of image files and uploads them in multipart batches of up to ten. It
 * returns one compression Response per file, with the path set to the URL from the server's reply.
 * transfer first sums the source file sizes for progress. It then compresses the files in order
 * and calls uploadBatch whenever ten results are gathered or the last item is reached. uploadBatch
 * posts the batch, records tracking events and uses parseResponse to map reply entries back by
 * position. Failures surface as exceptions. totalBytes and uploadedBytes are shared between
 * transfer and the progress callback.
 */
package com.dorrorel.activity.util.media.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.foolchen.volley.util.PrivacyUtil;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.activity.util.media.Pipeline;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.activity.util.okhttp.ProgressRequestHelper;
import com.dorrorel.activity.util.okhttp.ProgressRequestListener;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description : 多图压缩、上传
 */

@NBSInstrumented
public class MultipleImagePipelineImpl implements Pipeline<List<com.dorrorel.activity.util.media.model.Response>> {

    private static final String TAG = "MultipleImagePipelineImpl";

    /**
     * The order here is both the compression order and the order used to match server reply
     * entries.
     */
    private List<PathItem> pathItems;
    private String uploadUrl;
    private String cookie;

    /**
     * Both are reset at the start of each transfer. uploadedBytes advances only after a batch
     * succeeds.
     */
    private long totalBytes;
    private long uploadedBytes;

    private ProgressListener progressListener;

    private UnzipConverter<ImageResponse> converter = new UnzipConverter<>();

    /**
     * Null or empty paths leave the list empty, so transfer returns an empty list without
     * uploading.
     */
    public MultipleImagePipelineImpl(String uploadUrl, List<String> paths) {
        pathItems = new ArrayList<>();
        this.uploadUrl = uploadUrl;
        if(paths != null && !paths.isEmpty()) {
            for (String p : paths) {
                pathItems.add(new PathItem(p));
            }
        }
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public List<com.dorrorel.activity.util.media.model.Response> transfer() throws IOException {
        // A null cookie is rejected. An empty one is accepted, and then no Cookie header is sent.
        if (cookie == null)
            throw new IllegalArgumentException("Cookie不能为空");

        totalBytes = 0;
        uploadedBytes = 0;

        // Every file is checked before any compression, so a missing file fails before anything is
        // uploaded.
        for (PathItem item : pathItems) {
            File file = new File(item.getPath());
            if (!file.exists()) {
                throw new FileNotFoundException("文件未找到，请检查文件是否被删除");
            }
            totalBytes += file.length();
        }
        List<com.dorrorel.activity.util.media.model.Response> result = new ArrayList<>();
        List<com.dorrorel.activity.util.media.model.Response> temp = new ArrayList<>();
        for (PathItem item : pathItems) {
            temp.add(compressFile(item.getPath()));
            // For 23 paths this uploads batches of 10, 10 and 3. PathItem does not override
            // equals, so indexOf matches the item itself even when two paths are the same string.
            if (temp.size() == 10 || pathItems.indexOf(item) == pathItems.size() - 1) {
                uploadBatch(temp);
                // Responses are added only after their batch is uploaded and parsed, so they carry
                // the server paths. If a later batch throws, the batches already uploaded are not
                // returned.
                result.addAll(temp);
                temp.clear();
            }
        }
        return result;
    }

    @Override
    public List<com.dorrorel.activity.util.media.model.Response> convert(String data) {
        return null;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setConverter(Converter<List<com.dorrorel.activity.util.media.model.Response>> converter) {
    }

    @DebugLog
    private com.dorrorel.activity.util.media.model.Response compressFile(String path) throws IOException {
        Compressor compressor = CompressorFactory.createBytesCompressor(new File(path), 1080, 1080, 300);
        return compressor.compress();
    }

    @DebugLog
    private void uploadBatch(List<com.dorrorel.activity.util.media.model.Response> batch) throws IOException {
        //tracker上传图片（图片上传中）
        TrackUtilKt.trackUploadImageEvent(false, "start", "", NavigationActivity.getUploadImageTackerType());
        // Sums the lengths of the files named by getSource. This is the batch's share of the
        // progress range.
        long batchLength = 0;
        for (com.dorrorel.activity.util.media.model.Response r : batch) {
            String path = r.getSource();
            batchLength += new File(path).length();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < batch.size(); i++) {

            com.dorrorel.activity.util.media.model.Response response = batch.get(i);
            // Part names restart at userfile0 in each batch.
            builder.addFormDataPart("userfile" + i, response.getSource(),
                    RequestBody.create(MediaType.parse("image/" + resolveImageType(response.getSource()) + "; charset=utf-8"),
                            response.getBytes()));
        }
        Request.Builder builder1 = new Request.Builder();

        final long finalBatchLength = batchLength;
        builder1.url(uploadUrl)
                .addHeader("token", PrivacyUtil.sign(uploadUrl))
                .post(ProgressRequestHelper.addProgressRequestListener(builder.build(), new ProgressRequestListener() {
                    @Override
                    public void onProgress(int progress, boolean finished) {
                        if (progressListener != null) {
                            // Overall fraction. With 1,000,000 bytes already uploaded, a
                            // 500,000-byte batch at 40 percent and 2,000,000 bytes in total, this
                            // gives (1,000,000 + 200,000) / 2,000,000 = 0.6.
                            float p = (uploadedBytes + progress / 100f * finalBatchLength) / totalBytes;
                            progressListener.onProgressUpdate(p);
                        }

                    }
                }));

        if (!TextUtil.isEmpty(cookie)) {
            builder1.addHeader("Cookie", cookie);
        }
        Request request = builder1.build();
        OkHttpClient.Builder builder2 = NBSOkHttp3Instrumentation.builderInit();
        // Timeouts scale with batch size, so three images give 180,000 ms each.
        builder2.connectTimeout(60 * 1000 * batch.size(), TimeUnit.MILLISECONDS);
        builder2.readTimeout(60 * 1000 * batch.size(), TimeUnit.MILLISECONDS);
        builder2.writeTimeout(60 * 1000 * batch.size(), TimeUnit.MILLISECONDS);
        OkHttpClient client = builder2.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp3Instrumentation.newCall(client, request) : client.newCall(request);
        okhttp3.Response response = call.execute();
        try {
        if (response.isSuccessful()) {
            //tracker上传图片（上传图片成功）
            TrackUtilKt.trackUploadImageEvent(false, "success", "", NavigationActivity.getUploadImageTackerType());
        } else {
            //tracker上传图片（上传图片失败）
            TrackUtilKt.trackUploadImageEvent(false, "upimg_failure", "", NavigationActivity.getUploadImageTackerType());
            // Thrown inside the try, so the finally block still closes the response, and
            // uploadedBytes is not advanced.
            throw new IOException("图片上传失败");
        }
        parseResponse(response.body().string(), batch);
        } finally {
            response.close();
        }
        uploadedBytes += batchLength;
    }

    private String resolveImageType(String source) {
        // The check ignores case, so "A.GIF" is sent as image/gif.
        if (source.toLowerCase().endsWith("gif"))
            return "gif";
        else
            return "jpeg";
    }

    /**
     * An empty body returns with every path unchanged. Otherwise reply entry i sets the path of
     * batch item i, so the server must list images in upload order.
     */
    private void parseResponse(String body, List<com.dorrorel.activity.util.media.model.Response> responses) throws IOException {
        if (TextUtil.isEmpty(body))
            return;
        ImageResponse response;
        try {
            response = converter.convert(ImageResponse.class, body);
        } catch (Exception e) {
            throw new IOException("解析数据失败");
        }
        if (response.isSuccess()) {
            for (int i = 0; i < response.images.size(); i++) {
                responses.get(i).setPath(response.images.get(i).imageUrl);
            }
        } else {
            // The server's own message becomes the exception text.
            throw new IOException(response.getMessage());
        }

    }

    class PathItem {
        private final String path;

        public PathItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * The no-arg constructor leaves images null, while the parcel constructor starts it as an
     * empty list.
     */
    static class ImageResponse extends com.dorrorel.data.entity.Response {
        @SerializedName("list")
        List<UploadedImage> images;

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

        public ImageResponse() {
        }

        protected ImageResponse(Parcel in) {
            super(in);
            images = new ArrayList<>();
            in.readList(images, UploadedImage.class.getClassLoader());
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

    static class UploadedImage {
        @SerializedName("imageUrl")
        String imageUrl;

        private UploadedImage() {
        }
    }

}
