/*
 * Wraps a WebView between a header and a footer that start hidden by negative margins and are
 * revealed by dragging past the page's top or bottom edge, acting as pull-to-refresh and
 * pull-to-load-more. Touches are intercepted when the ObservableWebView reports being at an edge
 * and the drag would open or close a panel, and each move then shifts that panel's margin, clamped
 * between minus its height and zero. Releasing with a panel fully open sets a loading state and
 * calls the HeaderFooterWebViewListener, while a partly open panel animates shut. The host calls
 * setLoadComplete (or a header/footer variant) when loading ends, and the close animation then
 * notifies the animator listener and returns the state to idle.
 */
package com.dorrorel.activity.view.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorrorel.activity.R;

public class HeaderFooterWebView extends RelativeLayout {
    public static final String TAG = "HeaderFooterWebView";

    private View headerView;
    /**
     * topMargin runs from -headerHeight, fully hidden, to 0, fully shown, and every drag and
     * animation writes it through setHeaderMargin.
     */
    private RelativeLayout.LayoutParams headerParams;
    /**
     * Measured in sizeRunnable after the first layout; it stays 0 until then.
     */
    private int headerHeight;

    private View footerView;
    /**
     * bottomMargin uses the same range as the header, from -footerHeight hidden to 0 shown.
     */
    private RelativeLayout.LayoutParams footerParams;
    private int footerHeight;

    private ObservableWebView webView;
    private Runnable sizeRunnable;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so a gesture taken over mid-drag keeps
     * measuring deltas from the last point the intercept saw.
     */
    private float lastTouchY;

    private HeaderFooterWebViewListener listener;
    private HeaderFooterWebViewAnimatorListener animatorListener;

    /**
     * IDLE allows a new pull; the two loading states block releaseHeader and releaseFooter until a
     * close animation resets to IDLE.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_HEADER_LOADING = 1;

    private static final int STATE_FOOTER_LOADING = 2;

    private int loadState = STATE_IDLE;

    /**
     * Defaults to false, so both touch handlers defer to RelativeLayout until
     * setHeaderFooterEnable(true) is called.
     */
    private boolean headerFooterEnabled;

    /**
     * True while a close animation runs; onTouchEvent swallows events meanwhile so a drag does not
     * fight the animator over the margins.
     */
    private boolean animating;
    /**
     * One animator serves both panels, so starting either close cancels any close already running.
     */
    private ValueAnimator animator;

    public HeaderFooterWebView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderFooterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderFooterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setListener(HeaderFooterWebViewListener listener) {
        this.listener = listener;
    }

    public void setAnimatorListener(HeaderFooterWebViewAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void setHeaderLoadComplete() {
        setHeaderLoadComplete(true);
    }

    /**
     * Dispatches to the panel whose load is in progress; in the idle state it does nothing.
     */
    public void setLoadComplete() {
        if (loadState == STATE_HEADER_LOADING) {
            setHeaderLoadComplete();
        } else if (loadState == STATE_FOOTER_LOADING) {
            setFooterLoadComplete();
        }
    }

    /**
     * With true the close starts at the current margin; with false it starts already hidden, which
     * makes the computed duration zero.
     */
    private void setHeaderLoadComplete(boolean refreshSuccess) {
        if (refreshSuccess) {
            animateHeaderClose(headerParams.topMargin);
        } else {
            animateHeaderClose(-headerHeight);
        }
    }

    public void setFooterLoadComplete() {
        setFooterLoadComplete(true);
    }

    /**
     * Same choice as the header version, applied to the footer's bottom margin.
     */
    private void setFooterLoadComplete(boolean loadMoreSuccess) {
        if (loadMoreSuccess) {
            animateFooterClose(footerParams.bottomMargin);
        } else {
            animateFooterClose(-footerHeight);
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /**
     * Cancelling the animator runs its end handler, which snaps the panel hidden and resets state;
     * the destroyed web view must not be used afterwards, as WebView allows no calls after
     * destroy.
     */
    public void dispose() {
        removeCallbacks(sizeRunnable);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        removeView(webView);
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 是否允许上拉下拉刷新/加载
     */
    public void setHeaderFooterEnable(boolean enable) {
        headerFooterEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!headerFooterEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Masking drops the pointer index bits so multi-touch actions compare equal to the plain
        // constants.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastTouchY;
                // Refresh the edge flags with the drag direction before testing them; for content
                // shorter than the view this direction alone picks top or bottom.
                webView.checkCanScroll(dy > 0 ? ObservableWebView.DIRECTION_DOWN : ObservableWebView.DIRECTION_UP);
                lastTouchY = ev.getY();
                // Steal the gesture at the top when a pull-down is allowed or an open header is
                // being pushed back up, and at the bottom when a pull-up is allowed or an open
                // footer is being pushed down; otherwise the web view keeps scrolling.
                if ((webView.isPositionTop() && ((dy > 0 && canPullDownHeader()) || (dy < 0 && isHeaderVisible()))) ||
                        (webView.isPositionBottom() && ((dy > 0 && isFooterVisible()) || (dy < 0 && canPullUpFooter())))) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!headerFooterEnabled || webView == null) {
            return super.onTouchEvent(event);
        }
        if (animating) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // The header is checked first, and it keeps following the finger while shown or
                // loading even if the page has left the top.
                if ((webView.isPositionTop() && isHeaderPullable()) || isHeaderVisible() || loadState == STATE_HEADER_LOADING) {
                    setHeaderMargin(computeHeaderMargin(dy));
                } else if ((webView.isPositionBottom() && isFooterPullable()) || isFooterVisible() || loadState == STATE_FOOTER_LOADING) {
                    setFooterMargin(computeFooterMargin(dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchRelease();
                handleTouchRelease();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        initWebView(context);
        initHeader(inflater);
        initFooter(inflater);
        // Runs after the first layout pass, when the inflated panels have real heights, and hides
        // each panel by a negative margin equal to its height.
        sizeRunnable = new Runnable() {
            @Override
            public void run() {
                headerHeight = headerView.getHeight();
                footerHeight = footerView.getHeight();
                ViewGroup.LayoutParams params = getLayoutParams();
                // Falls back to match-parent when the view was built in code without layout
                // parameters.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                setLayoutParams(params);
                setHeaderMargin(-headerHeight);
                setFooterMargin(-footerHeight);
            }
        };
        post(sizeRunnable);
    }

    private void initHeader(LayoutInflater inflater) {
        // Inflated without attaching so the layout's own parameters can be read and reused for
        // addView.
        headerView = inflater.inflate(R.layout.layout_header_hfwv, this, false);
        headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        if (headerParams == null) {
            headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        addView(headerView, headerParams);
        headerView.setId(R.id.hfwv_header_view);
    }

    private void initFooter(LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.layout_header_hfwv, this, false);
        footerParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        if (footerParams == null) {
            footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Pinned to the bottom edge so a negative bottomMargin pushes it below the view.
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footerView, footerParams);
        footerView.setId(R.id.hfwv_footer_view);
    }

    private void initWebView(Context context) {
        webView = new ObservableWebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view sits between the panels, so revealing either panel shrinks the page area
        // from that side; the panel ids are set later in init, which works because RelativeLayout
        // resolves rules at layout time.
        params.addRule(RelativeLayout.BELOW, R.id.hfwv_header_view);
        params.addRule(RelativeLayout.ABOVE, R.id.hfwv_footer_view);
        addView(webView, params);
        webView.setId(R.id.hfwv_observable_web_view);
    }

    private boolean isHeaderPullable() {
        return isHeaderVisible() || canPullDownHeader();
    }

    /**
     * True when any part of the header shows, i.e. the margin is above -headerHeight.
     */
    private boolean isHeaderVisible() {
        return headerParams.topMargin > -headerHeight;
    }

    /**
     * A pull-down needs room left to open (margin below 0), a listener, and the listener's
     * consent.
     */
    private boolean canPullDownHeader() {
        return headerParams.topMargin < 0 && listener != null && listener.canHeaderPullDown();
    }

    private boolean isFooterPullable() {
        return canPullUpFooter() || isFooterVisible();
    }

    private boolean canPullUpFooter() {
        return footerParams.bottomMargin < 0 && listener != null && listener.canFooterPullUp();
    }

    private boolean isFooterVisible() {
        return footerParams.bottomMargin > -footerHeight;
    }

    /**
     * Adds the finger movement to the top margin and clamps it to the range -headerHeight..0; e.g.
     * height 120, margin -120, dy 50 gives -70, while dy 200 would give 80 and is clamped to 0.
     */
    private int computeHeaderMargin(float dy) {
        float margin = headerParams.topMargin + dy;
        if (margin > 0) {
            margin = 0;
        } else if (margin < -headerHeight) {
            margin = -headerHeight;
        }
        return (int) margin;
    }

    /**
     * Subtracts dy because pulling the footer up gives a negative dy: height 100, margin -100, dy
     * -30 gives -70. When the page is taller than the view, an upward drag also scrolls it by the
     * same amount toward its end and a downward drag jumps to its end.
     */
    private int computeFooterMargin(float dy) {
        float margin = footerParams.bottomMargin - dy;
        if (margin > 0) {
            margin = 0;
        } else if (margin < -footerHeight) {
            margin = -footerHeight;
        }
        if (!webView.isContentRestricted()) {
            if (dy < 0) {
                webView.scrollBy(0, (int) -dy);
            } else {
                webView.pageDown(true);
            }
        }
        return (int) margin;
    }

    private void setHeaderMargin(int margin) {
        headerParams.topMargin = margin;
        headerView.setLayoutParams(headerParams);
    }

    private void setFooterMargin(int margin) {
        footerParams.bottomMargin = margin;
        footerView.setLayoutParams(footerParams);
    }

    /**
     * Each release helper acts only when idle, so at most one of them starts a load per call.
     */
    private void handleTouchRelease() {
        releaseHeader();
        releaseFooter();
    }

    /**
     * A fully open header (margin 0, since drags clamp there) starts a load, a partly open one
     * animates shut, and a hidden one is left alone.
     */
    private void releaseHeader() {
        if (loadState == STATE_IDLE) {
            int headerMargin = headerParams.topMargin;
            if (headerMargin >= 0) {
                loadState = STATE_HEADER_LOADING;
                listener.onHeaderLoad();
            } else if (Math.abs(headerMargin) > 0 && Math.abs(headerMargin) < headerHeight) {
                animateHeaderClose(headerMargin);
            }
        }
    }

    private void releaseFooter() {
        if (loadState == STATE_IDLE) {
            int footerMargin = footerParams.bottomMargin;
            if (footerMargin >= 0) {
                loadState = STATE_FOOTER_LOADING;
                listener.onFooterLoad();
            } else if (Math.abs(footerMargin) > 0 && Math.abs(footerMargin) < footerHeight) {
                animateFooterClose(footerMargin);
            }
        }
    }

    private void animateHeaderClose(int starts) {
        animating = true;
        // Duration scales with the distance left to travel: 200 ms from fully open (starts 0), 100
        // ms from -60 with a 120-pixel header, 0 ms from fully hidden.
        final int animDuration = (int) (200 * (1 - (Math.abs(starts)) * 1.0f / headerHeight));
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(starts, -headerHeight);
        animator.setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator(0.5f));
        // Each frame writes the animated value back as the top margin, triggering a new layout.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float marginTop = (float) animation.getAnimatedValue();
                setHeaderMargin((int) marginTop);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snapping to -headerHeight makes the final position exact despite float-to-int
                // truncation; the animator listener hears only about closes that ended a load.
                setHeaderMargin(-headerHeight);
                if (loadState == STATE_HEADER_LOADING) {
                    if (animatorListener != null) {
                        animatorListener.onHeaderAnimatorEnd();
                    }
                }
                animating = false;
                loadState = STATE_IDLE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancellation takes the same path, so a cancelled close still resets animating
                // and loadState.
                onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Mirror of animateHeaderClose for the footer's bottom margin, with the same duration rule and
     * end handling.
     */
    private void animateFooterClose(int starts) {
        animating = true;
        final int animDuration = (int) (200 * (1 - (Math.abs(starts)) * 1.0f / footerHeight));
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(starts, -footerHeight);
        animator.setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator(0.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float marginTop = (float) animation.getAnimatedValue();
                setFooterMargin((int) marginTop);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setFooterMargin(-footerHeight);
                if (loadState == STATE_FOOTER_LOADING) {
                    if (animatorListener != null) {
                        animatorListener.onFooterAnimatorEnd();
                    }
                }
                animating = false;
                loadState = STATE_IDLE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        animator.start();
    }


}
