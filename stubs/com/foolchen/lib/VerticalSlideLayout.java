// Stand-in for the vertical slide library's layout: two pages (its first two children), one shown at a time; pageDown shows the second, pageUp the first.
package com.foolchen.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.foolchen.lib.view.IVerticalPageListener;

public class VerticalSlideLayout extends FrameLayout implements IVerticalSlideController {
    private int page;
    private IVerticalPageListener listener;
    private boolean slideEnable = true;

    public VerticalSlideLayout(Context context) {
        super(context);
    }

    public VerticalSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalPageListener(IVerticalPageListener listener) {
        this.listener = listener;
    }

    /** While disabled the layout stays on its current page. */
    public void setSlideEnable(boolean enable) {
        slideEnable = enable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPage(page);
    }

    private void showPage(int page) {
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void pageUp() {
        if (slideEnable && page == 1) {
            page = 0;
            showPage(0);
            if (listener != null) {
                listener.onPageUp(1, 0);
            }
        }
    }

    @Override
    public void pageDown() {
        if (slideEnable && page == 0) {
            page = 1;
            showPage(1);
            if (listener != null) {
                listener.onPageDown(0, 1);
            }
        }
    }
}
