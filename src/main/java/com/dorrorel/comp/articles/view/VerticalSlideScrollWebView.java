/*
 * Touch handling records where a gesture starts and decides on release whether to page down.
 * Scroll changes are relayed to an optional listener, and paging goes to an optional controller;
 * the owner sets both. Every touch still reaches the WebView's own handling.
 */
package com.dorrorel.comp.articles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.foolchen.lib.IVerticalSlideController;

/**
 * 详情页上半页的WebView：滚动时通知监听者；滚到底部后继续上拉，让上下翻页布局翻到下一页（评论/推荐）。
 */
public class VerticalSlideScrollWebView extends WrappedWebView {

    public interface OnWebViewScrollChangeListener {
        void onScrollChanged();
    }

    private OnWebViewScrollChangeListener scrollListener;
    private IVerticalSlideController controller;
    private float downY;
    /**
     * The platform touch slop in pixels for this context; four times this value is the page-down
     * threshold.
     */
    private final int touchSlop;

    public VerticalSlideScrollWebView(Context context) {
        this(context, null);
    }

    public VerticalSlideScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollListener(OnWebViewScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setIVerticalSlideController(IVerticalSlideController controller) {
        this.controller = controller;
    }

    /**
     * @return 网页内容的总高度（像素）
     */
    public int getTotalHeight() {
        // Uses the scroll range, which covers the whole content height rather than just the
        // visible part.
        return computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // On release, this pages down only when the controller is on page 0, the content
                // cannot scroll further down, and the finger moved up more than four times the
                // touch slop. With a slop of 8 px, that means more than 32 px. downY comes from
                // the last ACTION_DOWN.
                if (controller != null && controller.getPage() == 0 && !canScrollVertically(1)
                        && downY - event.getY() > touchSlop * 4) {
                    controller.pageDown();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the WebView still scrolls and clicks even when a page
        // change is triggered.
        return super.onTouchEvent(event);
    }
}
