/*
 * Shows a parking payment web page inside a web view that is created at runtime and placed in a
 * container, after first resolving the device's coordinates. setup wires the page client, the
 * console-based JS bridge and the progress display, then asks for location permission. The
 * coordinates come from a live fix through onLocationSuccess or, on denial or failure, from
 * loadWithCachedCity, and both build the same page address with longitude and latitude as query
 * values. Loading state drives a progress bar and a multi-state layout whose failure view calls
 * retry, and onDestroyView frees the bridge, the web view and any pending location request.
 */
package com.dorrorel.activity.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.PayUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for its own location request, so the location callbacks below arrive on
 * this instance.
 */
public class ParkingWebViewFragment extends AbsWebViewFragment
        implements GeoLocateService.OnLocateListener{
    /**
     * Created lazily by the bridge's onShowProgress and set back to null by dismissProgress, so a
     * later show builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    private OtherImpl jsImpl;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Not bound from the layout; createView creates it and adds it to mWvContainer, so it stays
     * null until then.
     */
    protected WrappedWebView mWebView;

    @BindView(R.id.msv)
    MultiStateLayout mMsv;

    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;

    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Handle of the pending location request; set only when permission was granted and the request
     * call did not throw, and used by cancelLocateRequest.
     */
    private Intent locateRequest;
    private CityMemory cityMemory;

    /**
     * Kept as strings because both sources feed them that way: the live fix is converted with
     * String.valueOf and the cached city already returns strings.
     */
    private String latitude;
    private String longitude;

    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, ParkingWebViewFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView must bind mWvContainer before the web view can be added to it.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_parking_webview, inflater, container);
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button first steps back through web history; the screen closes only
        // when there is none, for example on the first page.
        if(item.getItemId() == android.R.id.home){
            if(!onBackPressedSupport())
                finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public WebView get() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // The bridge and web view are released before the super call, while the container field is
        // still set.
        releaseResources();
        cancelLocateRequest();
        super.onDestroyView();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Shows the loading state again; onPageFinished later switches it to content or failure.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        reload();
    }
    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // With a null location no page is loaded from this callback.
        if (aMapLocation != null) {
            // For example, a fix at 31.2, 121.5 gives lnt=121.5&lat=31.2, since longitude comes
            // first in the query.
            latitude = String.valueOf(aMapLocation.getLatitude());
            longitude = String.valueOf(aMapLocation.getLongitude());
            String url = "http://pay.linksocial.com.cn/parking/h5/index.html?lnt=" +longitude+"&lat="+latitude;
            load(url);
        }
    }

    @Override
    public void onLocateFail(int type, String message) {
        loadWithCachedCity();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setup() {
        super.setup();

        setTitle(getString(com.dorrorel.activity.R.string.text_personal_parking));
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        // Scripts must be enabled for the bridge set up next to receive anything from the page.
        setJavaScriptEnabled(true);

        // The bridge must exist before the clients below, because both console messages and URL
        // overrides are handed to jsImpl.
        setupJsBridge();

        mProgressBar.setProgress(0);
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
                // isFailure comes from the base class and decides which state the layout shows
                // once loading ends.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs skip the payment checks and go straight to the bridge test below.
                if (!TextExtensionKt.isEmpty(url)) {
                    if(url.contains("weixin://")){
                        //微信支付
                        Uri uri = Uri.parse(url);
                        //将功能交给系统相应的程序
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);

                        try{
                            startActivity(intent);
                        }catch(Exception e){
                            new AlertDialog.Builder(getContext())
                                    .setMessage("未检测到微信客户端，请安装后重试。")
                                    .setPositiveButton("知道了", null).show();
                        }
                        return true;
                    }
                    else if(url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")){
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://linksocial.com.cn");
                        mWebView.loadUrl(url, extraHeaders);
                        return true;
                    }

                    // PayUtil sees the remaining non-empty URLs first; a true result means it
                    // handled the link.
                    if (PayUtil.ParkingToPay(ParkingWebViewFragment.this,url)) {
                        return true;
                    }
                }

                // Any link the bridge does not claim is loaded through the base class's load;
                // every path returns true, so the web view never navigates on its own.
                if (JSUtil.shouldOverrideUrlLoading(jsImpl, ParkingWebViewFragment.this, url)) {

                } else {
                    load(url);
                }

                return true;
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {

            }
        });

        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String msg, int lineNumber, String srcID) {
                // Page scripts reach the app through console output, so each message is passed to
                // the bridge.
                JSUtil.shouldOverrideConsole(jsImpl, ParkingWebViewFragment.this, msg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        // Created before the permission request so loadWithCachedCity normally finds it ready.
        cityMemory = new CityMemory();
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                try {
                    // The returned handle is kept so onDestroyView can cancel it; if the request
                    // throws, the cached city is used instead.
                    locateRequest = GeoLocateService.requestLocation(getActivity(), ParkingWebViewFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadWithCachedCity();
                }
            }

            @Override
            public void onNoPermissionsGranted() {
                loadWithCachedCity();
            }
        });

    }


    // Falls back to the remembered city's coordinates, or a default position when none is known
    private void loadWithCachedCity() {
        // Re-creates the memory when this runs before setup has built it.
        if (cityMemory == null) {
            cityMemory = new CityMemory();
        }
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity strings) {
                // With no stored city the fixed pair is used, giving lnt=116.4&lat=39.9 in the
                // address below.
                if(strings !=null){
                    latitude = strings.getLatitude();
                    longitude =  strings.getLongitude();
                }else{
                    latitude ="39.9";
                    longitude ="116.4";
                }
                String url = "http://pay.linksocial.com.cn/parking/h5/index.html?lnt=" +longitude+"&lat="+latitude;
                load(url);
            }
        });
    }

    private void setupJsBridge() {
        // The bridge is tied to this fragment and to the web view from get(), so it relies on
        // createView having built mWebView first.
        jsImpl = new OtherImpl(this, get()) {

            @Override
            public void onLoadSuccess(String params, String key, String collectName, JsParamsParser parser) {

            }

            @Override
            public void onShowProgress(String message) {
                // One dialog is reused across calls until dismissProgress clears it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ParkingWebViewFragment.this.getContext());
                }
                progressDialog.setMessage(ParkingWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_uploading));
                progressDialog.show();
            }

            @Override
            public void onHideProgress(String data) {
                dismissProgress();
                // A non-empty data string is treated as an error text and shown in a snackbar on
                // the coordinator layout.
                if (!TextExtensionKt.isEmpty(data)) {
                    UIUtils.showFailSnackBar(mCl, data);
                }
            }

        };
    }

    private void dismissProgress() {
        // Only a visible dialog is cancelled and dropped; a hidden one stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void cancelLocateRequest() {
        // Nothing is cancelled when permission was denied or the request threw, since the handle
        // was never set.
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
        }
    }

    private void releaseResources() {
        if (jsImpl != null) {
            jsImpl.dispose();
        }

        WebViewUtil.destroyWebView(mWvContainer);

        dismissProgress();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true when it consumed the back press by going one page back; false lets the
        // caller close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
