/*
 * Builds multipart JPEG upload requests and wraps their bodies so that write progress reaches the
 * caller's listener. Each request carries a token header signed from the URL and, when given, a
 * cookie, and runs synchronously on a freshly built client. Both upload methods block the calling
 * thread. The single-file method returns the body text for any status, while the multi-file method
 * returns null for unsuccessful statuses.
 */
package com.dorrorel.activity.util.okhttp;

import com.foolchen.volley.util.PrivacyUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.API;
import com.dorrorel.activity.util.TextUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@NBSInstrumented
public class ProgressRequestHelper {
    /**
     * This only wraps the body; a null listener is allowed and simply gets no reports.
     */
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener progressRequestListener) {
        //包装请求体
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }

    /**
     * Sends one image in the form field userfile with file name image.jpg. Network failures
     * surface as IOException.
     */
    public static String upload(String url, String cookie, byte[] bytes, final ProgressRequestListener listener) throws IOException {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM)
            .addFormDataPart("userfile", "image.jpg"
                , RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), bytes));
        Request.Builder builder = new Request.Builder();
        // The cookie header is added only when the cookie is non-empty.
        if (!TextUtil.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }
        builder.addHeader("version", "9.6.1");
        Request request = builder
            .url(url)
            .addHeader("token", PrivacyUtil.sign(url))
            .post(ProgressRequestHelper.addProgressRequestListener(requestBodyBuilder.build(),
                new ProgressRequestListener() {
                    @Override
                    public void onProgress(int progress, boolean done) {
                        // The caller's listener is optional, so the forwarding wrapper null-checks
                        // it on every update.
                        if (listener != null) {
                            listener.onProgress(progress, done);
                        }
                    }
                }))
            .build();
        // A new client is built for each call, with 8-second connect, read and write timeouts.
        OkHttpClient.Builder clientBuilder = NBSOkHttp3Instrumentation.builderInit();
        clientBuilder
            .connectTimeout(8000, TimeUnit.MILLISECONDS)
            .readTimeout(8000, TimeUnit.MILLISECONDS)
            .writeTimeout(8000, TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp3Instrumentation
            .newCall(client, request) : client.newCall(request);
        // The call is synchronous and blocks this thread until the response arrives.
        Response execute = call.execute();
        // The whole body is read into a String, which also closes it.
        return execute.body().string();
    }

    /**
     * Each index i sends list.get(i) with file name names.get(i), so names needs at least as many
     * entries as list.
     */
    public static String upload(String url, String cookie, List<byte[]> list, List<String> names, final ProgressRequestListener listener) throws IOException {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        for (int i = 0; i < list.size(); i++) {
            // URLs containing API.UPLOAD_FEEDBACK_IMAGES_URL use the field name userfile for every
            // part; other URLs number the parts userfile0, userfile1 and so on.
            requestBodyBuilder.addFormDataPart(url.contains(API.UPLOAD_FEEDBACK_IMAGES_URL) ? "userfile" : "userfile" + i
                , names.get(i)
                , RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), list.get(i)));
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url)
            .addHeader("token", PrivacyUtil.sign(url))
            .post(ProgressRequestHelper.addProgressRequestListener(requestBodyBuilder.build(),
                new ProgressRequestListener() {
                    @Override
                    public void onProgress(int progress, boolean done) {
                        if (listener != null) {
                            listener.onProgress(progress, done);
                        }
                    }
                }));
        if (!TextUtil.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }
        Request request = builder.build();
        OkHttpClient.Builder clientBuilder = NBSOkHttp3Instrumentation.builderInit();
        // Timeouts scale with the number of names, so three files give 24000 ms for each timeout.
        clientBuilder
            .connectTimeout(8000 * names.size(), TimeUnit.MILLISECONDS)
            .readTimeout(8000 * names.size(), TimeUnit.MILLISECONDS)
            .writeTimeout(8000 * names.size(), TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp3Instrumentation
            .newCall(client, request) : client.newCall(request);
        Response execute = call.execute();
        String result;
        // A non-2xx status closes the body and returns null, so callers must null-check the
        // result.
        if (execute.isSuccessful()) {
            result = execute.body().string();
        } else {
            execute.body().close();
            return null;
        }
        return result;
    }
}
