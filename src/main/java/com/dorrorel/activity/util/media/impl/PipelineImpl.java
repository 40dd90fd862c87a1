/*
 * Uploads one local file as a multipart form POST through OkHttp and turns the reply text into a T
 * with the converter. transfer loads the whole file and builds a form part typed by build. It adds
 * a signed token header and the extra headers, then executes the call synchronously, reporting
 * upload progress through ProgressRequestBody. setConverter must be called before transfer, since
 * convert uses the converter without a check.
 */
package com.dorrorel.activity.util.media.impl;

import android.text.TextUtils;

import com.foolchen.volley.util.PrivacyUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.activity.util.media.Pipeline;
import com.dorrorel.activity.util.media.PipelineConfig;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.TYPE;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


@NBSInstrumented
public class PipelineImpl<T> implements Pipeline<T> {

    private ProgressListener progressListener;
    private PipelineConfig config;
    private Converter<T> converter;

    public PipelineImpl(PipelineConfig config) {
        this.config = config;
    }

    @Override
    public void setConverter(Converter<T> converter) {
        this.converter = converter;
    }

    @Override
    public T transfer() throws IOException {
        String filePath = config.getPath();
        // A null path and a missing file both fail here with the same exception, before any
        // network work.
        if (filePath == null) throw new FileNotFoundException("File not found ,please check your file.");
        File file = new File(filePath);
        if (!file.exists()) throw new FileNotFoundException("File not found ,please check your file.");

        byte[] data = IoUtils.readAllBytesAndClose(new FileInputStream(file));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart(config.getFileKey(),config.getFileName(), build(config.getType(), data));

        Request.Builder builder1 = new Request.Builder();
        // The token header is computed by PrivacyUtil.sign from the request URL.
        builder1.url(config.getUrl()).addHeader("token", PrivacyUtil.sign(config.getUrl()));
        if (config.getHeaders() != null) {
            for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                if (entry == null) continue;
                String k = entry.getKey();
                String v = entry.getValue();
                // Entries whose key or value is null or empty are skipped rather than sent.
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
                builder1.addHeader(entry.getKey(), entry.getValue());
            }
        }

        OkHttpClient.Builder clientBuilder = NBSOkHttp3Instrumentation.builderInit();
        // The one config timeout bounds connect, read and write separately; 15000 means 15 seconds
        // for each.
        clientBuilder.connectTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();

        Response response = NBSOkHttp3Instrumentation.newCall(client, builder1.post(new ProgressRequestBody(builder.build(), progressListener)).build()).execute();
        // The body text is passed on whatever the HTTP status, so error pages reach the converter
        // too.
        return convert(response.body().string());
    }

    @Override
    public T convert(String result) {
        return converter.convert(result);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Picks the part's media type: PNG and GIF map to their own types, and every other value, null
     * included, falls back to JPEG; for PNG the result is image/png; charset=utf-8.
     */
    protected RequestBody build(TYPE type, byte[] data) {
        String ct;
        if (type == TYPE.PNG) {
            ct = "image/png";
        } else if (type == TYPE.GIF) {
            ct = "image/gif";
        } else {
            ct = "image/jpeg";
        }
        return RequestBody.create(MediaType.parse(String.format("%1$s; charset=utf-8", ct)), data);
    }
}
