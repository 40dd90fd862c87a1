/*
 * Posts one JPEG image as a multipart form to the API.ARTICLE_DISTINGUISH endpoint and reports the
 * result to an ArticleReadPictureFragment. upload assembles the form and a request with a token
 * signed over the endpoint URL, the login cookie when logged in and the shared headers from
 * addHeaders. It then enqueues the request on a freshly built OkHttp client with 30-second
 * timeouts. Each callback passes a PresenterRunnableImpl to stashOrRun, and the fragment it
 * receives gets either onResponse with a non-empty body string or onFailure with the network error
 * text.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.util.PrivacyUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.ArticleReadPictureFragment;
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
public class ArticleReadPicturePresenter extends BasePresenter<ArticleReadPictureFragment> {

    public static final String TAG = "ArticleReadPicturePresenter";

    public void upload(@NonNull Response response) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        MediaType mediaType = MediaType.parse("image/jpeg; charset=utf-8");
        // The bytes are sent as they are; the charset in the media type does not re-encode them.
        RequestBody requestBody = RequestBody.create(mediaType, response.getBytes());

        // Single form field userfile, whose filename is the value of response.getSource().
        multipartBuilder.addFormDataPart("userfile", response.getSource(), requestBody);

        Request.Builder requestBuilder = new Request.Builder();
        // The token is signed over the exact URL the form is posted to, so both must change
        // together.
        requestBuilder.url(API.ARTICLE_DISTINGUISH)
                .addHeader("token", PrivacyUtil.sign(API.ARTICLE_DISTINGUISH))
                .post(multipartBuilder.build());

        // The login cookie is added only when checkLogin passes; a logged-out upload goes without
        // it.
        if (LoginUtil.getInstance().checkLogin()) {
            requestBuilder.addHeader("Cookie", LoginUtil.getInstance()
                    .getCookie());
        }

        addHeaders(requestBuilder);

        Request request = requestBuilder.build();

        // Each call builds its own client, so these 30-second limits apply to this upload only.
        OkHttpClient.Builder clientBuilder = NBSOkHttp3Instrumentation.builderInit();
        clientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置连接超时
        clientBuilder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置读取数据超时
        clientBuilder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS); //设置写入数据超时
        OkHttpClient client = clientBuilder.build();

        Call call = (!(client instanceof OkHttpClient) ?
                client.newCall(request) : NBSOkHttp3Instrumentation.newCall(client, request));
        // The call runs asynchronously; results reach the fragment only through the runnables
        // passed to stashOrRun.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                stashOrRun(new PresenterRunnableImpl(){
                    @Override
                    public void iRun(@NonNull ArticleReadPictureFragment uiRunnableHelper) {
                        dispatchResult(uiRunnableHelper);
                    }

                    public void dispatchResult(@NonNull ArticleReadPictureFragment fragment) {
                        // Connection errors and timeouts all end in the same generic network error
                        // message.
                        fragment.onFailure(fragment.getString(R.string.text_net_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, @NonNull final okhttp3.Response httpResponse) throws IOException {
                stashOrRun(new PresenterRunnableImpl(){
                    @Override
                    public void iRun(@NonNull ArticleReadPictureFragment uiRunnableHelper) {
                        dispatchResult(uiRunnableHelper);
                    }
                    public void dispatchResult(@NonNull ArticleReadPictureFragment fragment) {
                        // isSuccessful means a status from 200 to 299; the body is read when
                        // stashOrRun runs the runnable, not when the callback fires.
                        if (httpResponse.isSuccessful()) {
                            try {
                                ResponseBody body = httpResponse.body();
                                if (body != null) {
                                    String s = body.string();
                                    // A 2xx reply whose body text is empty counts as a failure, so
                                    // onResponse only ever receives a non-empty string.
                                    if (!TextExtensionKt.isEmpty(s)) {
                                        fragment.onResponse(s);
                                    } else {
                                        fragment.onFailure(fragment.getString(R.string.text_net_error));
                                    }
                                } else {
                                    // A 2xx reply with no body object is reported the same way as
                                    // an empty one.
                                    fragment.onFailure(fragment.getString(R.string.text_net_error));
                                }
                            } catch (IOException e) {
                                // A read failure is logged and reported as a network error.
                                e.printStackTrace();
                                fragment.onFailure(fragment.getString(R.string.text_net_error));
                            }
                        } else {
                            // On a non-2xx status the body is closed unread, and the fragment gets
                            // the same generic error whatever the status code.
                            ResponseBody errorBody = httpResponse.body();
                            if (errorBody != null) {
                                errorBody.close();
                            }
                            fragment.onFailure(fragment.getString(R.string.text_net_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the shared headers from HeadersUtils; without a view or context it returns early and
     * the request is sent with only the token and cookie.
     */
    private void addHeaders(@NonNull Request.Builder builder) {
        if (getView() == null || getView().getContext() == null) return;
        Map<String, Object> headers = HeadersUtils.getHeaders(getView().getContext());
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Entries with an empty key or a value that is not a String, e.g. a Long, are
                // skipped rather than converted.
                if (!TextExtensionKt.isEmpty(entry.getKey()) && entry.getValue() != null && entry.getValue() instanceof String) {
                    builder.addHeader(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }
}
