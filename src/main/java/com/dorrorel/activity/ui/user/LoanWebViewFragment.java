/*
 * Shows a loan application page in a WebView whose address is built from a car id, the values
 * loadPercent and loanYear, and a city id. onCreate reads the first three from the arguments.
 * setup wires the WebView clients and the JS bridge, then asks for location permission. A located
 * city (onLocationSuccess), or the city held by CityMemory when permission or location fails
 * (findRecyclerView), is passed to buildLoanUrl and loaded. Page events drive the progress bar and
 * the MultiStateLayout. onDestroyView disposes the bridge, destroys the WebView and cancels any
 * pending location request.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class LoanWebViewFragment extends AbsWebViewFragment implements GeoLocateService.OnLocateListener {
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Created in createView by WebViewUtil.addWebView inside mWvContainer, so it is null before
     * createView runs.
     */
    protected WrappedWebView mWebView;
    private long carId;
    /**
     * The defaults 3 and 12 apply only when no arguments were passed. If arguments exist but lack
     * a key, Bundle.getInt returns 0, and the page address carries 0 in that position.
     */
    private int loadPercent = 3;
    private int loanYear = 12;

    /**
     * Created by initJsBridge during setup and disposed in releaseWebView. Both the WebView client
     * and the chrome client forward URLs and console messages to it.
     */
    private OtherImpl jsImpl;
    /**
     * Created on first use by onShowProgress and set back to null by hideProgressDialog, so a
     * later call builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private CityMemory cityMemory;
    /**
     * Intent returned by GeoLocateService.requestLocation, kept only so cancelLocationRequest can
     * cancel it. It stays null if permission was refused or the request threw.
     */
    private Intent locationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        // Example: arguments holding 42, 3 and 12 give carId 42, loadPercent 3 and loanYear 12.
        // These three values fill the first fields of the path in buildLoanUrl.
        if (getArguments() != null) {
            carId = getArguments().getLong("key_car_id");
            loadPercent = getArguments().getInt("key_load_percent");
            loanYear = getArguments().getInt("key_loan_year");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_loan_webview, inflater, container);
        // mWvContainer must already be bound when setContentView returns, because the WebView is
        // added to it on this line.
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home button first steps back in the web history. The fragment finishes only when the
        // WebView has no page to go back to.
        if (item.getItemId() == android.R.id.home) {
            if (!onBackPressedSupport()) {
                finish();
            }
            // The exit hook is called on both return paths, so each enter call is paired with
            // exactly one exit.
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public WebView get() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super.onDestroyView, while mWvContainer still refers to the
        // container the WebView was added to.
        releaseWebView();
        cancelLocationRequest();
        super.onDestroyView();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Shows the loading state first. onPageFinished then replaces it with either content or
        // failure once the reloaded page ends.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        reload();
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // Converts the SDK location into the app's city. On success the page for that city is
        // loaded; on failure only a snackbar is shown and no page is loaded.
        LocationUtil.get().queryLocalCityBySdkCity(getContext(), aMapLocation, new LocationUtil.OnConvertSCityToLCityListener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                String url = buildLoanUrl(currentCity.getCityId());
                load(url);
            }

            @Override
            public void onFail(String errorText) {
                UIUtils.showFailSnackBar(mCl, errorText);
            }
        });
    }

    @Override
    public void onLocateFail(int i, String s) {
        // Location failure falls back to the remembered city, so a page still loads.
        findRecyclerView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setup() {
        super.setup();
        setTitle(getString(com.dorrorel.activity.R.string.text_calculator_loan));
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        // JavaScript is enabled before the bridge is built and before any page loads, so the
        // bridge can talk to the first page.
        setJavaScriptEnabled(true);

        initJsBridge();

        // The bar starts at 0. onProgressChanged updates it, onPageStarted shows it and
        // onPageFinished hides it.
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
                // isFailure from the base class decides whether the finished page counts as an
                // error.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                }
                setAllowClose();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextExtensionKt.isEmpty(url)) {
                    if (url.contains("weixin://")) {
                        Uri weiXinUri = Uri.parse(url);
                        Intent intentw = new Intent(Intent.ACTION_VIEW, weiXinUri);
                        try {
                            startActivity(intentw);
                        } catch (Exception e) {
                            new AlertDialog.Builder(getContext()).setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("知道了", null).show();
                        }
                        return true;
                    } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://paysite.example");
                        // Loads the pay page again with the extra Referer header instead of
                        // letting the plain navigation go through.
                        mWebView.loadUrl(url, extraHeaders);
                        return true;
                    } else {
                        // True means PayUtil has taken over this URL, so nothing further is done
                        // with it.
                        boolean isToPay = PayUtil.ParkingToPay(LoanWebViewFragment.this, url);
                        if (isToPay)
                            return true;
                    }
                }

                // An empty URL skips the checks above and comes straight here. If the bridge does
                // not consume the URL, it is loaded in this WebView.
                if (!JSUtil.shouldOverrideUrlLoading(jsImpl, LoanWebViewFragment.this, url)) {
                    load(url);
                }
                return true;
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            }
        });
        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Page console messages are passed to the JS bridge, which treats them as a
                // channel from the page to the app.
                JSUtil.shouldOverrideConsole(jsImpl, LoanWebViewFragment.this, message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });

        // Created before the permission request, so the fallback in findRecyclerView has a
        // CityMemory to read.
        cityMemory = new CityMemory();
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                try {
                    // The result arrives later through onLocationSuccess or onLocateFail. The
                    // returned intent is kept for cancelLocationRequest.
                    locationRequest = GeoLocateService.requestLocation(getActivity(), LoanWebViewFragment.this);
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

    private void findRecyclerView() {
        // Guards a call that happens before setup has created the CityMemory.
        if (cityMemory == null)
            cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                String url = buildLoanUrl(currentCity.getCityId());
                load(url);
            }
        });
    }

    private void initJsBridge() {
        // get() must already return the WebView here, so setup, which calls this method, has to
        // run after createView.
        jsImpl = new OtherImpl(this, get()) {
            @Override
            public void onLoadSuccess(String eventType, String event, String responseData, JsParamsParser jsParamsParser) {
            }

            @Override
            public void onShowProgress(String tip) {
                // The existing dialog is reused while it is still held, and only its message is
                // set again.
                if (null == progressDialog)
                    progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getString(com.dorrorel.activity.R.string.text_uploading));
                progressDialog.show();
            }

            @Override
            public void onHideProgress(String message) {
                hideProgressDialog();
                if (!TextExtensionKt.isEmpty(message))
                    UIUtils.showFailSnackBar(mCl, message);
            }
        };
    }

    private void hideProgressDialog() {
        // The dialog is cancelled and dropped only while it is showing; a created but hidden
        // dialog is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void cancelLocationRequest() {
        if (null != locationRequest) {
            GeoLocateService.cancelRequestLocation(getActivity(), locationRequest);
        }
    }

    private void releaseWebView() {
        if (null != jsImpl) {
            // The bridge is disposed before the WebView it talks to is destroyed.
            jsImpl.dispose();
        }
        WebViewUtil.destroyWebView(mWvContainer);
        hideProgressDialog();
    }

    private String buildLoanUrl(long cityId) {
        // Example: carId 42, loadPercent 3, loanYear 12 and cityId 201 give a path ending in
        // 42_0_3_12_201.html with the query source=4. The 0 after the car id is fixed.
        return "https://loan.carsite.example/mall/money/apply/" + carId + "_0_" + loadPercent + "_" + loanYear + "_"
                + cityId + ".html?source=4";
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true when a back step was taken inside the web history. false lets the caller
        // handle the back press, as onOptionsItemSelected does with finish.
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
