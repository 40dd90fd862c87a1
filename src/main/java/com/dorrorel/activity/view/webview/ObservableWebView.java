/*
 * Extends WebView to track whether the page sits at its top or bottom edge, which
 * HeaderFooterWebView reads to decide when a drag should move its header or footer.
 */
package com.dorrorel.activity.view.webview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    /**
     * Passed to canScrollVertically: -1 asks whether the page can scroll back toward its top, 1
     * toward its bottom.
     */
    public static final int DIRECTION_DOWN = -1;
    public static final int DIRECTION_UP = 1;

    private boolean positionTop;
    private boolean positionBottom;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isPositionTop() {
        return positionTop;
    }

    public boolean isPositionBottom() {
        return positionBottom;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkCanScroll(ObservableWebView.DIRECTION_DOWN);
    }

    /**
     * When the content fits in the view neither edge can scroll, so the drag direction picks the
     * edge: down means top, up means bottom. Otherwise an edge is set when the page cannot scroll
     * further that way, and both are cleared mid-page.
     */
    public void checkCanScroll(int direction) {
        if (isContentRestricted()) {
            if (direction == DIRECTION_UP) {
                positionTop = false;
                positionBottom = true;
            } else if (direction == DIRECTION_DOWN) {
                positionTop = true;
                positionBottom = false;
            }
        } else if (!canScrollVertically(DIRECTION_UP)) {
            positionTop = false;
            positionBottom = true;
        } else if (!canScrollVertically(DIRECTION_DOWN)) {
            positionTop = true;
            positionBottom = false;
        } else {
            positionTop = false;
            positionBottom = false;
        }
    }

    /**
     * True when the content is no taller than the view, e.g. a scroll range of 800 in a 1000-pixel
     * view.
     */
    public boolean isContentRestricted() {
        return computeVerticalScrollRange() <= getHeight();
    }
}
