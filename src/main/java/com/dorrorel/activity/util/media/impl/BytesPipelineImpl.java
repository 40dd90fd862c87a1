/*
 * Uploads an in-memory image to a url as a multipart form and turns the server's reply into a
 * Response holding the returned image address. transfer validates the cookie and the bytes, builds
 * a signed POST, and runs it synchronously on a freshly built client. It then hands a successful
 * body to convert, which parses it into the nested ImageResponse. setCookie must be called before
 * transfer, and the listener and converter setters do nothing.
 */
package com.dorrorel.activity.util.media.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.foolchen.volley.util.PrivacyUtil;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.activity.util.media.Pipeline;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.model.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@NBSInstrumented
public class BytesPipelineImpl implements Pipeline<Response> {
    private String url;
    private byte[] data;
    private String cookie;

    public BytesPipelineImpl(String url, byte[] data) {
        this.url = url;
        this.data = data;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public Response transfer() throws IOException {
        // A missing cookie, a null array or an empty array each fails with
        // IllegalArgumentException before any network work starts.
        if (cookie == null) throw new IllegalArgumentException("Cookie不能为空");
        if (data == null) throw new IllegalArgumentException("字节数组不能为空");
        if (data.length == 0) throw new IllegalArgumentException("字节数组长度不能为0");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The bytes always go in the userfile field, named image.jpg with a JPEG media type,
        // whatever the source format.
        builder.addFormDataPart("userfile", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), data));
        // Adds the cookie and a token header computed from the url by PrivacyUtil.sign.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .addHeader("token", PrivacyUtil.sign(url))
                .post(builder.build())
                .build();
        // A new client is built for every call, with 8-second connect, read and write timeouts.
        OkHttpClient.Builder builderObject = NBSOkHttp3Instrumentation.builderInit();
        builderObject.connectTimeout(8000, TimeUnit.MILLISECONDS);
        builderObject.readTimeout(8000, TimeUnit.MILLISECONDS);
        builderObject.writeTimeout(8000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builderObject.build();
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : NBSOkHttp3Instrumentation.newCall(okHttpClient, request);
        // execute blocks until the reply arrives, so transfer must run off the main thread.
        okhttp3.Response response = call.execute();
        if (response.isSuccessful()) {
            return convert(response.body().string());
        } else {
            // Closes the failed response before throwing an exception carrying its HTTP status
            // message.
            response.close();
            throw new IOException(response.message());
        }
    }

    /**
     * Ignores the listener, so no progress is ever reported.
     */
    @Override
    public void setProgressListener(ProgressListener progressListener) {

    }

    /**
     * Ignores the converter, so convert always uses its own fixed parsing.
     */
    @Override
    public void setConverter(Converter<Response> converter) {

    }

    @Override
    public Response convert(String body) throws IOException {
        // Parses the body through UnzipConverter into an ImageResponse. A non-success result
        // becomes an IOException carrying the server's message.
        ImageResponse response = (ImageResponse) new UnzipConverter<>().convert(ImageResponse.class, body);
        if (response.isSuccess()) {
            // The returned Response has only its path set, and that path is the server's imageUrl
            // rather than a local file.
            Response response1 = new Response();
            response1.setPath(response.imageUrl);
            return response1;
        } else {
            throw new IOException(response.getMessage());
        }
    }

    static class ImageResponse extends com.dorrorel.data.entity.Response {
        @SerializedName("imageUrl")
        String imageUrl;

        /**
         * Writes the parent fields first, then imageUrl; the Parcel constructor must read them
         * back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.imageUrl);
        }

        public ImageResponse() {
        }

        protected ImageResponse(Parcel in) {
            super(in);
            this.imageUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds instances through the Parcel constructor; the two named helpers only back the
         * standard creator calls.
         */
        public static final Parcelable.Creator<ImageResponse> CREATOR = new Parcelable.Creator<ImageResponse>() {
            public ImageResponse parseParcel(Parcel source) {
                return new ImageResponse(source);
            }

            public ImageResponse[] newImageArray(int size) {
                return new ImageResponse[size];
            }

            @Override
            public ImageResponse createFromParcel(Parcel source) {
                return this.parseParcel(source);
            }

            @Override
            public ImageResponse[] newArray(int size) {
                return this.newImageArray(size);
            }
        };
    }
}
