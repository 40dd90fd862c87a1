/*
 * Shows a web page in a WebView added at runtime into a container, with a toolbar title, a
 * progress bar and a multi-state view for load failures. open passes the url and title as
 * arguments to a container activity, and onCreate reads them back. createView inflates the layout,
 * sets up the toolbar and creates the WebView. setup then configures the WebView and starts the
 * first load. Main-frame load errors switch to the failure state and blank the WebView, and
 * tapping the failure layout loads the URL again.
 */
package com.dorrorel.activity.ui.user;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

@NBSInstrumented
public class GeneralWebHelpFragment extends AbsWebViewFragment {

    @BindView(R.id.multi_state_view)
    MultiStateView mMsv;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.pb)
    ProgressBar mPb;

    /**
     * Created in createView rather than bound from the layout, and handed to the base class
     * through get.
     */
    protected WrappedWebView mWebView;

    private String title;
    private String url;

    /**
     * Hosts the fragment in a container activity by class name, with url and title in the bundle.
     */
    public static void open(ContextHelper helper, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        FragmentContainerActivity.open(helper, GeneralWebHelpFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments as set by open; without them getArguments returns null and this line
        // throws.
        url = args.getString("url");
        title = args.getString("title");
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_xcar_coin_shop, container, false);
        setContentView(root);
        initToolbar();
        createWebView();
        return root;
    }

    @OnClick(R.id.layout_failure)
    public void onRetry(View v) {
        // A retry reuses the same load path as the first setup.
        findRecyclerView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Home gives onBackPressedSupport the first chance and finishes the fragment only when
            // that returns false.
            if (!onBackPressedSupport()) finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public WrappedWebView get() {
        return mWebView;
    }

    @Override
    protected void setup() {
        super.setup();
        configureWebView();
        // The progress bar is hidden and reset before the first load; ShopChromeClient shows it
        // again as progress arrives.
        mPb.setVisibility(View.INVISIBLE);
        mPb.setProgress(0);
        findRecyclerView();
    }

    private void findRecyclerView() {
        // Clears the failure state and restores WebView visibility, which showLoadError hid.
        mMsv.setState(MultiStateView.STATE_CONTENT, true);
        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        setHasOptionsMenu(true);
        setTitle(title);
        allowBack(true, getResourcesId(getContext(),  R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }

    private void createWebView() {
        mWebView = new WrappedWebView(getContext());
        // Index 0 places the WebView beneath the container's other children, filling it in both
        // directions.
        mFlContainer.addView(mWebView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void configureWebView() {
        WebSettings settings = mWebView.getSettings();
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);
        mWebView.setWebChromeClient(new ShopChromeClient());
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback also reports subresource errors, so only main-frame failures
                // switch to the failure view.
                if (request.isForMainFrame()) showLoadError(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setAllowClose();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older callback is treated as a whole-page failure with no frame check.
                showLoadError(view);
            }
        });
    }

    private void showLoadError(WebView view) {
        mMsv.setState(MultiStateView.STATE_FAILURE, true);
        view.setVisibility(View.INVISIBLE);
        // Loading an empty HTML document replaces the failed page's error content.
        view.loadData("", "text/html", "utf-8");
    }

    public class ShopChromeClient extends WrappedWebChromeClient {
        ShopChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // mPb is null once bindings are cleared. At 100 the bar is hidden; any other value
            // shows it and updates its progress.
            if (mPb != null) {
                if (newProgress == 100) mPb.setVisibility(View.INVISIBLE);
                else {
                    if (mPb.getVisibility() != View.VISIBLE) mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(newProgress);
                }
            }
        }
    }
}
