/*
 * Shows a policy subsidy web page in a fragment and adds the user's city id to the page address
 * when one can be found. setup wires a page client that drives the progress bar and the loading,
 * content and failure states, and routes special URLs to external apps, to payment handling or to
 * the JavaScript bridge. It then starts a location check whose outcome decides which address is
 * loaded. The base address comes from the arguments set by open. The bridge, the progress dialog
 * and any pending location request are released again in onDestroyView.
 */
package com.dorrorel.activity.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class PolicySubsidyWebViewFragment extends AbsWebViewFragment implements GeoLocateService.OnLocateListener {

    /**
     * Created in createView and placed into mWvContainer, so it is null until the view exists.
     * get() hands it to the base class and to the JS bridge.
     */
    protected WrappedWebView mWebView;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Base page address read from the "key_url" argument. The city id query is appended to a copy
     * and never stored back here.
     */
    private String url;
    /**
     * Created lazily by the bridge's onShowProgress and reset to null only when it is dismissed
     * while showing.
     */
    private ProgressDialog progressDialog;
    private OtherImpl jsImpl;
    private CityMemory cityMemory;
    /**
     * Handle returned by GeoLocateService.requestLocation, kept so the request can be cancelled
     * when the view is destroyed. It stays null if permission was refused.
     */
    private Intent locationRequest;

    /**
     * Packs url under the same "key_url" key that onCreate reads. FragmentContainerActivity then
     * hosts this fragment by its class name, with Activity.RESULT_FIRST_USER as the last argument.
     */
    public static void open(ContextHelper helper, String url) {

        Bundle args = new Bundle();
        args.putString("key_url", url);

        FragmentContainerActivity.open(helper, PolicySubsidyWebViewFragment.class.getName(), args, Activity.RESULT_FIRST_USER);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (null != getArguments()) {
            url = getArguments().getString("key_url");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_policy_subsidy_webview, inflater, container);
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home first steps back through the page history. The fragment finishes only when
            // there is no history, and the item is reported as handled either way.
            if (!onBackPressedSupport()) finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false signals that there was no page history to go back through, which is what
        // lets onOptionsItemSelected finish the fragment.
        if(mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public WebView get() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // The bridge and WebView are torn down and any location request is cancelled before the
        // base class handles the view's destruction.
        releaseWebView();
        cancelLocationRequest();
        super.onDestroyView();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Switches back to the loading state. onPageFinished later moves it to content or failure,
        // depending on whether the reload failed.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        reload();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setup() {
        super.setup();
        setTitle(getString(com.dorrorel.activity.R.string.text_person_policy_subsidy));
        allowBack(true,getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setJavaScriptEnabled(true);
        // The bridge is built before the clients below because both the URL handler and the
        // console handler pass jsImpl on to JSUtil.
        initJsBridge();
        mProgressBar.setProgress(0);
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @SuppressLint("LongLogTag")
            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
                // isFailure comes from the wrapped client. A failed load shows the failure layout,
                // whose click calls retry, together with a network error snackbar.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextExtensionKt.isEmpty(url)) {

                    if (url.contains("weixin://")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (Exception ignored) {
                            new android.app.AlertDialog.Builder(getContext())
                                    .setMessage("未检测到微信客户端，请安装后重试。")
                                    .setPositiveButton("知道了", null)
                                    .show();
                        }
                        return true;
                    } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        // The payment check page is loaded in this WebView with an explicit
                        // Referer header added to the request.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://pay-referer.example");
                        mWebView.loadUrl(url, extraHeaders);
                        return true;
                    } else if(PayUtil.ParkingToPay(PolicySubsidyWebViewFragment.this,url)) {
                        return true;
                    }
                }
                // Any other URL, including an empty one, goes to the JS bridge first. It is loaded
                // in the page only when the bridge does not claim it.
                if (!JSUtil.shouldOverrideUrlLoading(jsImpl, PolicySubsidyWebViewFragment.this, url)) {
                    load(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Every console message is offered to the bridge through JSUtil instead of being
                // logged.
                JSUtil.shouldOverrideConsole(jsImpl, PolicySubsidyWebViewFragment.this, message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        cityMemory = new CityMemory();
        // The page is loaded only after this permission check settles. If permission is granted, a
        // location request starts and is answered by onLocationSuccess or onLocateFail. If it is
        // refused, the remembered city is used instead.
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                try {
                    locationRequest = GeoLocateService.requestLocation(getActivity(), PolicySubsidyWebViewFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoPermissionsGranted() {
                findRecyclerView();
            }
        });
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // Converts the SDK location to the app's own city. With a base url of "base" and a city id
        // of 42, the page loaded is "base?cityId=42". A failed conversion loads the base url
        // without a query.
        LocationUtil.get().queryLocalCityBySdkCity(getContext(),
                aMapLocation,
                new LocationUtil.OnConvertSCityToLCityListener() {
                    @Override
                    public void onSuccess(CurrentCity city) {
                        String url = PolicySubsidyWebViewFragment.this.url +"?cityId="+city.getCityId();
                        load(url);
                    }

                    @Override
                    public void onFail(String msg) {
                        load(PolicySubsidyWebViewFragment.this.url);
                    }
                });
    }

    @Override
    public void onLocateFail(int code, String msg) {
        // A failed location uses the same fallback as a refused permission.
        findRecyclerView();
    }

    // Loads the page with the city kept in memory when no location is available
    private void findRecyclerView(){
        // Created here too if it is still null, so the fallback does not rely on setup having set
        // it.
        if (cityMemory == null) {
            cityMemory = new CityMemory();
        }
        // Only a success callback is supplied, so a page is loaded here only when a remembered
        // city is returned.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity city) {
                String url = PolicySubsidyWebViewFragment.this.url +"?cityId="+city.getCityId();
                load(url);
            }
        });
    }

    private void initJsBridge() {
        // The bridge gets this fragment and the current WebView. Its overridden callbacks let page
        // commands show and hide a progress dialog, while load success needs no action here.
        jsImpl = new OtherImpl(this, get()) {

            @Override
            public void onLoadSuccess(String cmd, String callback, String backup, JsParamsParser parser) {
            }


            @Override
            public void onShowProgress(String text) {
                // A dialog created on an earlier call is reused, and only its message is set
                // again.
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(getContext());
                }
                progressDialog.setMessage(getString(com.dorrorel.activity.R.string.text_uploading));
                progressDialog.show();
            }

            @Override
            public void onHideProgress(String msg) {
                dismissProgressDialog();
                // A non-empty msg is shown in a fail snackbar after the dialog closes. An empty
                // msg just closes the dialog.
                if (!TextExtensionKt.isEmpty(msg)) {
                    UIUtils.showFailSnackBar(mCl, msg);
                }
            }

        };
    }

    private void dismissProgressDialog() {
        // A dialog that exists but is not showing is left as it is and reused by the next
        // onShowProgress.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void cancelLocationRequest() {
        // There is nothing to cancel when permission was refused.
        if (locationRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locationRequest);
        }
    }

    private void releaseWebView() {
        if (jsImpl != null) {
            // The bridge is disposed before the WebView is destroyed, and any open progress dialog
            // is closed last.
            jsImpl.dispose();
        }
        WebViewUtil.destroyWebView(mWvContainer);
        dismissProgressDialog();
    }
}
