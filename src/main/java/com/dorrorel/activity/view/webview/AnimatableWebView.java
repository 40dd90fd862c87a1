/*
 * Stacks two full-size HeaderFooterWebView children and slides one over the other so a new page
 * can replace the current one after a header or footer pull. The roles "content" and "flight"
 * exist only as the two view ids, and every lookup goes through findViewById, so exchanging the
 * ids at the end of an animation is what swaps the roles. Pull checks and loads on the content
 * view are forwarded to the AnimatableWebViewListener. When a header or footer animation ends, the
 * flight view slides in unless setFlightLoadFailure was the last load report. After each swap the
 * pull bindings and web clients are reapplied by role, and touch input is swallowed while a slide
 * runs.
 */
package com.dorrorel.activity.view.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.dorrorel.activity.R;

@NBSInstrumented
public class AnimatableWebView extends RelativeLayout implements 
        HeaderFooterWebViewAnimatorListener, HeaderFooterWebViewListener {
    
    /**
     * View height in pixels, used as the slide distance. It stays 0 until the first layout and
     * follows later size changes.
     */
    private int contentHeight;
    /**
     * True from the start of a slide until its shared end callback has swapped the roles; it
     * blocks touches and makes that callback run only once.
     */
    private boolean animating;
    /**
     * Set by the flight load reports and read when a header or footer animation ends; true
     * suppresses the slide.
     */
    private boolean flightLoadFailed;
    
    /**
     * Clients are stored per role rather than per view, so applyWebClients can hand them to
     * whichever view holds each role after a swap.
     */
    private WebViewClient contentWebViewClient, flightWebViewClient;
    private WebChromeClient contentChromeClient, flightChromeClient;
    private AnimatableWebViewListener listener;

    public AnimatableWebView(Context context) {
        super(context);
        init(context, null);
    }

    public AnimatableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimatableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnimatableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void onResume() {
        getContentWrapper().onResume();
        getFlightWrapper().onResume();
    }

    public void onPause() {
        getContentWrapper().onPause();
        getFlightWrapper().onPause();
    }
    
    public void dispose() {
        // A swap cut short here is dropped, not completed, so no roles change and onSwap is not
        // called while the views are torn down.
        animating = false;
        cancel();
        getContentWrapper().dispose();
        getFlightWrapper().dispose();
    }

    public void setAnimateEnable(boolean enable) {
        getContentWrapper().setHeaderFooterEnable(enable);
        getFlightWrapper().setHeaderFooterEnable(enable);
    }

    public void setListener(AnimatableWebViewListener listener) {
        this.listener = listener;
    }
    
    public WebView getContentWebView() {
        return getContentWrapper().getWebView();
    }

    public WebView getFlightView() {
        return getFlightWrapper().getWebView();
    }

    public void setWebViewClient(WebViewClient content, WebViewClient flight) {
        contentWebViewClient = content;
        flightWebViewClient = flight;
        applyWebClients();
    }

    public void setWebChromeClient(WebChromeClient content, WebChromeClient flight) {
        contentChromeClient = content;
        flightChromeClient = flight;
        applyWebClients();
    }
    
    public void setFlightLoadComplete() {
        // Marks the current content wrapper's load complete and clears the failure flag, so the
        // next header or footer animation end starts the slide.
        HeaderFooterWebView content = (HeaderFooterWebView) findViewById(R.id.awv_content_view);
        content.setLoadComplete();
        flightLoadFailed = false;
    }
    
    public void setFlightLoadFailure() {
        // Same completion call as setFlightLoadComplete, but the flag now blocks the slide,
        // leaving the current page in place.
        HeaderFooterWebView content = (HeaderFooterWebView) findViewById(R.id.awv_content_view);
        content.setLoadComplete();
        flightLoadFailed = true;
    }

    private void applyWebClients() {
        // Looked up by id on each call, so after a swap the stored clients go to the views that
        // now hold each role.
        HeaderFooterWebView content = (HeaderFooterWebView) findViewById(R.id.awv_content_view);
        HeaderFooterWebView flight = (HeaderFooterWebView) findViewById(R.id.awv_flight_view);

        WebView contentWebView = content.getWebView();
         WebViewClient contentWebViewClient = this.contentWebViewClient;
                if (contentWebView instanceof WebView) {
                    // The client is installed through the instrumentation helper.
                    NBSWebLoadInstrument.setWebViewClient(contentWebView, contentWebViewClient);
                } else contentWebView.setWebViewClient(contentWebViewClient);
                WebView flightView = flight.getWebView();
         WebViewClient flightWebViewClient = this.flightWebViewClient;
                if (flightView instanceof WebView) {
                    NBSWebLoadInstrument.setWebViewClient(flightView, flightWebViewClient);
                } else flightView.setWebViewClient(flightWebViewClient);
        // A null stored client is passed straight through to the web view.
        content.getWebView().setWebChromeClient(contentChromeClient);
        flight.getWebView().setWebChromeClient(flightChromeClient);

        // onSwap runs on every call, including when clients are set through the two setters, not
        // only after a swap; an exception it throws is printed and does not stop the caller.
        try {
            if (null != listener)
                listener.onSwap(content, flight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Slides the flight view up from below while the content view leaves through the top; with a
     * height of 1000 px, flight goes from +1000 to 0 and content from 0 to -1000.
     */
    private void animateSwapUp() {
        animating = true;
        
        final View contentView = findViewById(R.id.awv_content_view);
        final View flightView = findViewById(R.id.awv_flight_view);
        
        // Positions are set before the flight view is made visible, so it appears off-screen below
        // rather than over the content.
        contentView.setTranslationY(0);
        flightView.setTranslationY(contentHeight);
        flightView.setVisibility(View.VISIBLE);
        
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both views share this listener, so only the first end swaps.
                if (!animating) return;
                // swap views
                contentView.setId(R.id.awv_flight_view);
                flightView.setId(R.id.awv_content_view);
                
                // hide old view, bind pull listeners to new view, reapply webview clients
                contentView.setVisibility(View.INVISIBLE);
                // The old content view becomes the flight view by id, so pull listeners must be
                // bound to the new content view.
                bindPullListeners();
                applyWebClients();
                
                // animation finished
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        };
        
        contentView.animate().translationY(-contentHeight).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(listener).start();
        flightView.animate().translationY(0).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(listener).start();

        // The ids are not yet exchanged here, so this stops loading in the outgoing content page.
        getContentWebView().stopLoading();
    }

    /**
     * Slides the flight view down from above while the content view leaves through the bottom;
     * with a height of 1000 px, flight goes from -1000 to 0 and content from 0 to +1000.
     */
    public void startGlide() {
        animating = true;
        
        final View contentView = findViewById(R.id.awv_content_view);
        final View flightView = findViewById(R.id.awv_flight_view);
        
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both views share this listener, so only the first end swaps.
                if (!animating) return;
                // swap views
                contentView.setId(R.id.awv_flight_view);
                flightView.setId(R.id.awv_content_view);
                
                // hide old content view, bind pull listeners to new content view, reapply webview clients
                contentView.setVisibility(View.INVISIBLE);
                bindPullListeners();
                applyWebClients();

                // animation finished
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        };
        
        flightView.setTranslationY(-contentHeight);
        flightView.setVisibility(View.VISIBLE);

        contentView.animate().translationY(contentHeight).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(listener).start();
        flightView.animate().translationY(0).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(listener).start();

        getContentWebView().stopLoading();
    }

    /**
     * Cancelling a running slide still reaches the shared end callback through onAnimationCancel,
     * so the ids swap at once unless animating was cleared first, as dispose does.
     */
    public void cancel() {
        final View contentView = findViewById(R.id.awv_content_view);
        final View flightView = findViewById(R.id.awv_flight_view);
        
        contentView.animate().cancel();
        flightView.animate().cancel();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting while animating routes events to onTouchEvent, which consumes them, so
        // neither web view receives input mid-slide.
        return animating || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Updated on every size change, so later slides use the current height; before the first
        // layout it is 0 and a slide moves nothing.
        contentHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Order matters: both views must exist with their ids before bindPullListeners can find the
     * content view.
     */
    private void init(Context context, AttributeSet attrs) {
        // prepare layout
        addContentView(context, attrs);
        addFlightView(context, attrs);
        bindPullListeners();
    }
    
    private void addContentView(Context context, AttributeSet attrs) {
        HeaderFooterWebView content = new HeaderFooterWebView(context, attrs);
        // Both children fill this layout and overlap; the layout attributes given to this view are
        // also passed to each child.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setId(R.id.awv_content_view);
    }
    
    private void addFlightView(Context context, AttributeSet attrs) {
        HeaderFooterWebView flight = new HeaderFooterWebView(context, attrs);
        addView(flight, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flight.setId(R.id.awv_flight_view);
        // Starts hidden and only becomes visible when a slide begins.
        flight.setVisibility(View.INVISIBLE);
    }
    
    private void bindPullListeners() {
        HeaderFooterWebView content = (HeaderFooterWebView) findViewById(R.id.awv_content_view);
        content.setListener(this);
        content.setAnimatorListener(this);
    }

    /**
     * A finished header pull brings the new page in from above.
     */
    @Override
    public void onHeaderAnimatorEnd() {
        if (!flightLoadFailed) startGlide();
    }

    /**
     * A finished footer pull brings the new page in from below.
     */
    @Override
    public void onFooterAnimatorEnd() {
        if (!flightLoadFailed) animateSwapUp();
    }

    @Override
    public boolean canHeaderPullDown() {
        // Without a listener, pulls are refused.
        return null != listener && listener.canHeaderPullDown();
    }

    @Override
    public void onHeaderLoad() {
        if (null != listener) listener.onHeaderLoad();
    }

    @Override
    public boolean canFooterPullUp() {
        return null != listener && listener.canFooterPullUp();
    }

    @Override
    public void onFooterLoad() {
        if (null != listener) listener.onFooterLoad();
    }

    /**
     * Returns whichever child currently carries the content id, which changes after every
     * completed swap.
     */
    private HeaderFooterWebView getContentWrapper() {
        return (HeaderFooterWebView) findViewById(R.id.awv_content_view);
    }

    private HeaderFooterWebView getFlightWrapper() {
        return (HeaderFooterWebView) findViewById(R.id.awv_flight_view);
    }
}
