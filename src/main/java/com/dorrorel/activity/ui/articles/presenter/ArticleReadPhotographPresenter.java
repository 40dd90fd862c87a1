/*
 * Uploads one JPEG image as a multipart form to the API.ARTICLE_RECOGNITION endpoint and reports
 * the outcome to an ArticleReadPhotographFragment. upload builds the form and a request carrying a
 * signed token, the login cookie when logged in and the common headers from addHeaders, then
 * enqueues it on a new OkHttp client with 30-second timeouts. Both callbacks wrap their result in
 * a PresenterRunnableImpl passed to stashOrRun, which hands it the fragment. The fragment then
 * receives either onResponse with the body text or onFailure with the network error string.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.util.PrivacyUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.ArticleReadPhotographFragment;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@NBSInstrumented
public class ArticleReadPhotographPresenter extends BasePresenter<ArticleReadPhotographFragment> {

    public static final String TAG = "ArticleReadPhotographPresenter";

    public void upload(@NonNull Response response) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        MediaType mediaType = MediaType.parse("image/jpeg; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, response.getBytes());

        // The image bytes go in a single form field named userfile, with the value of
        // response.getSource() as its filename.
        multipartBuilder.addFormDataPart("userfile", response.getSource(), requestBody);

        Request.Builder requestBuilder = new Request.Builder();
        // The token header is signed over the same URL the request is posted to.
        requestBuilder.url(API.ARTICLE_RECOGNITION)
                .addHeader("token", PrivacyUtil.sign(API.ARTICLE_RECOGNITION))
                .post(multipartBuilder.build());

        // The cookie is attached only for a logged-in user; otherwise the upload is sent without
        // it.
        if (LoginUtil.getInstance().checkLogin()) {
            requestBuilder.addHeader("Cookie", LoginUtil.getInstance()
                    .getCookie());
        }

        addHeaders(requestBuilder);

        Request request = requestBuilder.build();

        // A new client is built on every upload through the instrumentation builder, so the
        // timeouts below belong to this request alone.
        OkHttpClient.Builder clientBuilder = NBSOkHttp3Instrumentation.builderInit();
        clientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置连接超时
        clientBuilder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置读取数据超时
        clientBuilder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置写入数据超时
        OkHttpClient client = clientBuilder.build();

        Call call = (!(client instanceof OkHttpClient) ?
                client.newCall(request) : NBSOkHttp3Instrumentation.newCall(client, request));
        // enqueue runs the call asynchronously; both callbacks hand their work to stashOrRun
        // instead of calling the fragment directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                stashOrRun(new PresenterRunnableImpl(){
                    @Override
                    public void iRun(@NonNull ArticleReadPhotographFragment uiRunnableHelper) {
                        dispatchResult(uiRunnableHelper);
                    }

                    public void dispatchResult(@NonNull ArticleReadPhotographFragment fragment) {
                        // Any transport failure, a timeout included, is shown as the generic
                        // network error.
                        fragment.onFailure(fragment.getString(R.string.text_net_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, @NonNull final okhttp3.Response httpResponse) throws IOException {
                stashOrRun(new PresenterRunnableImpl(){
                    @Override
                    public void iRun(@NonNull ArticleReadPhotographFragment uiRunnableHelper) {
                        dispatchResult(uiRunnableHelper);
                    }
                    public void dispatchResult(@NonNull ArticleReadPhotographFragment fragment) {
                        // isSuccessful covers status codes 200 to 299; the body is read inside the
                        // runnable, so reading happens when stashOrRun runs it.
                        if (httpResponse.isSuccessful()) {
                            try {
                                ResponseBody body = httpResponse.body();
                                // A successful response without a body counts as a failure, while
                                // an empty body string is still passed to onResponse.
                                if (body != null) {
                                    fragment.onResponse(body.string());
                                } else {
                                    fragment.onFailure(fragment.getString(R.string.text_net_error));
                                }
                            } catch (IOException e) {
                                // A read failure is logged and reported to the fragment as a
                                // network error.
                                e.printStackTrace();
                                fragment.onFailure(fragment.getString(R.string.text_net_error));
                            }
                        } else {
                            // On a non-2xx status the response is closed unread, and the status
                            // code itself is not passed on.
                            httpResponse.close();
                            fragment.onFailure(fragment.getString(R.string.text_net_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the common headers from HeadersUtils; with no view or no context it adds none, yet the
     * upload still goes ahead.
     */
    private void addHeaders(@NonNull Request.Builder builder) {
        if (getView() == null || getView().getContext() == null) return;
        Map<String, Object> headers = HeadersUtils.getHeaders(getView().getContext());
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Only entries with a non-empty key and a String value are sent; e.g. an Integer
                // value is dropped rather than converted.
                if (!TextExtensionKt.isEmpty(entry.getKey()) && entry.getValue() != null && entry.getValue() instanceof String) {
                    builder.addHeader(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }
}
