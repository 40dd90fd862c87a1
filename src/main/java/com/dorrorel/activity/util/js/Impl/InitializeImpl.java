/*
 * Bridges calls from a WebView page to native code: each request method builds a result and sends
 * it back through JSUtil.callback, using the callbackKey, callbackFunc and eventId the page
 * supplied. The shared pending flag stops a second login or image request while one is already
 * open; onActivityResult or resetClicked clears it. The image flow has steps: requestImage stores
 * the callback data and upload URL and opens the picker, onActivityResult receives the picked
 * paths, and uploadImage sends the first path to that URL and returns the parsed response to the
 * page. dispose drops the helper and WebView references and cancels any running upload. The share,
 * message, load-state and progress hooks have empty bodies here.
 */
package com.dorrorel.activity.util.js.Impl;

import android.content.Intent;
import android.webkit.WebView;

import com.foolchen.volley.util.PrivacyUtil;
import com.google.gson.Gson;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.ImagePickerManager;
import com.dorrorel.activity.util.RawUploadImageTask;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.js.Setup;
import com.dorrorel.comp.js.WebViewGetter;
import com.dorrorel.comp.js.custom.CommonJs;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.data.entity.ImageMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InitializeImpl implements Setup, WebViewGetter, CommonJs {

    /**
     * Both references are set to null by dispose, so calls that need getActivityHelper or get
     * after that point find null.
     */
    private ContextHelper activityHelper;
    private WebView webView;

    /**
     * True from the moment requestLogin or requestImage opens another screen until
     * onActivityResult or resetClicked resets it. While it is true, further login and image
     * requests are ignored.
     */
    private boolean pending;

    /**
     * Upload target taken from the "url" parameter of the latest requestImage call, and read later
     * by uploadImage.
     */
    private String imageUrl;

    /**
     * Only one upload runs at a time, because uploadImage cancels and replaces the previous task
     * before it starts a new one.
     */
    private RawUploadImageTask uploadTask;

    /**
     * Saved by requestImage so the upload result, which arrives later, can be sent to the page
     * call that started it. callbackArg holds that call's eventId.
     */
    private String callbackKey, callbackFunc, callbackArg;

    public InitializeImpl(ContextHelper activityHelper, WebView webView) {
        this.activityHelper = activityHelper;
        this.webView = webView;
    }

    @Override
    public void dispose() {
        this.activityHelper = null;
        this.webView = null;
        cancelUpload();
    }

    /**
     * 重置点击事件
     */
    public void resetClicked() {
        pending = false;
    }

    /**
     * The login result is reported only for request code 1014 with a non-null listener. It comes
     * from checking the current login state again, not from resultCode. Every result is then
     * passed to ImagePickerManager with only resultCode and data, and only the first picked path
     * is uploaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Listener listener) {
        if (requestCode == 1014 && listener != null) {
            boolean isLogin = LoginUtil.getInstance(getActivityHelper().getContext()).checkLogin();
            listener.onResult(isLogin);
        }

        ImagePickerManager.onActivityResult(resultCode, data, new ImagePickerManager.ResultListener() {
            @Override
            public void onResult(List<String> paths, List<ImageMetrics> metrics) {
                if (paths != null && !paths.isEmpty()) {
                    uploadImage(paths.get(0));
                }
            }
        });

        // Reset after any returned result, so the page can make another login or image request.
        pending = false;
    }

    /**
     * 获取Cookie
     */
    @Override
    public void requestCookie(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        // When the user is not logged in, an empty map is still sent, so the page always gets a
        // callback.
        LoginUtil instance = LoginUtil.getInstance(XcarKt.sGetApplicationContext());

        Map<String, Object> result = new HashMap<>();
        if (instance.checkLogin()) {
            result.put("uid", instance.getUid());
            result.put("uname", instance.getUname());
            result.put("auth", instance.getBbsAuth());
            result.put("cookie", instance.getCookie());
        }
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, result);
    }

    /**
     * 获取通用请求头
     */
    @Override
    public void requestOthers(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        Map<String, Object> map = HeadersUtils.getHeaders(XcarKt.sGetApplicationContext());
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, map);
    }

    /**
     * 登录
     */
    @Override
    public void requestLogin(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        // Opens the login screen with request code 1014, which onActivityResult matches to report
        // the outcome.
        if (!pending) {
            LoginRegisterSelectActivity.openForResult(getActivityHelper(), 1014);
            pending = true;
        }
    }

    @Override
    public void requestToken(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        // The page gets a signed token only when requestUrl is non-empty. A null or empty value
        // produces no callback at all.
        String url = args.getString("requestUrl");
        if (url != null && !url.equals("")) {
            String token = PrivacyUtil.sign(url);
            JSUtil.callback(this, callbackKey, callbackFunc, eventId, token);
        }
    }

    @Override
    public void requestImage(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        if (!pending) {
            // These values are kept in fields because the picker result reaches onActivityResult,
            // not this method.
            this.callbackKey = callbackKey;
            this.callbackFunc = callbackFunc;
            this.callbackArg = eventId;
            this.imageUrl = args.getString("url");
            ImagePickerManager.create()
                    .single()
                    .requestCode(1020)
                    .start(getActivityHelper(), new ImagePickerManager.ImageSelectorError() {
                        @Override
                        public void error(String message) {
                            // A picker error is wrapped as a {"result":false,"message":...}
                            // parameter object and shown through showMessage, which does nothing
                            // unless a subclass overrides it.
                            JsParamsParser parser = new JsParamsParser(String.format("{\"result\":false,\"message\":\"%1$s\"}", message));
                            showMessage(null, null, null, parser);
                        }
                    });
            pending = true;
        }
    }

    @Override
    public void requestLocation(final String callbackKey, final String callbackFunc, final String eventId, JsParamsParser args) {
        // Only onSuccess is overridden, so this method calls back only when a city is found. The
        // map holds the city and province ids and names plus the coordinates.
        LocationUtil.get().requestCityByUsed(XcarKt.sGetApplicationContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                Map<String, Object> result = new HashMap<>();
                result.put("cityId", currentCity.getCityId());
                result.put("cityName", currentCity.getName());
                result.put("provinceId", currentCity.getProvinceId());
                result.put("provinceName", currentCity.getProvinceName());
                result.put("longitude", currentCity.getLongitude());
                result.put("latitude", currentCity.getLatitude());
                JSUtil.callback(InitializeImpl.this, callbackKey, callbackFunc, eventId, result);
            }
        });
    }

    @Override
    public void register(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        JSUtil.register(this, callbackKey, callbackFunc, eventId);
    }

    /**
     * 获取WebView
     *
     * @return WebView
     */
    @Override
    public WebView get() {
        return this.webView;
    }

    @Override
    public ContextHelper getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    private void uploadImage(String path) {
        // Cancels any earlier task first, so a late response from it cannot reach the page.
        cancelUpload();

        onShowProgress(XcarKt.sGetApplicationContext().getString(R.string.text_uploading));
        uploadTask = new RawUploadImageTask(imageUrl, path) {
            @Override
            protected void onPostExecute(String o) {
                handleResponse(o);
            }

            protected void handleResponse(String response) {
                // A null response counts as a network failure: progress is hidden with the error
                // text and no JS callback is made. A non-null response is parsed as a JSON map. If
                // parsing fails, the page still gets a callback with an empty map.
                if (response != null) {
                    Map<String, Object> map = new HashMap<>();
                    Map<String, String> resultMap = null;
                    try {
                        resultMap = new Gson().fromJson(response, Map.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultMap != null) {
                        map.putAll(resultMap);
                    }
                    JSUtil.callback(InitializeImpl.this, callbackKey, callbackFunc, callbackArg, map);
                    onHideProgress(null);
                } else {
                    onHideProgress(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                }
            }
        };
        uploadTask.execute();
    }

    private void cancelUpload() {
        // Cancelling more than once is harmless, and the field is always cleared afterwards.
        if (uploadTask != null && !uploadTask.isCancelled()) {
            uploadTask.cancel(true);
        }
        uploadTask = null;
    }

    /**
     * 客户端分享
     */
    @Override
    public void requestShare(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 客户端提示
     */
    @Override
    public void showMessage(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 准备加载
     */
    @Override
    public void onLoadStart(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadSuccess(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailure(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 展示Loading
     *
     * @param text 文本信息
     */
    public void onShowProgress(String text) {
    }

    /**
     * 隐藏Loading
     *
     * @param text 文本信息
     */
    public void onHideProgress(String text) {
    }

    /**
     * Receives the login state that onActivityResult checks after the login screen returns.
     */
    public interface Listener {
        void onResult(boolean isSuccessed);
    }
}
