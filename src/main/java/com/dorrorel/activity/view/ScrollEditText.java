/*
 * An EditText that saves its text layout height, total paddings and measured height on each
 * measure pass, and uses them on every touch to decide whether its content can scroll. While it
 * can, the view asks its parent not to intercept touch events, so an enclosing scrolling container
 * does not take the drag. The request is lifted when the finger goes up.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollEditText extends EditText {

    public Layout mLayout;

    public int mLayoutHeight;

    public int mHeight;

    //相关间距，用来计算内容的高度
    public int paddingTop;
    public int paddingBottom;


    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached values change only here, so onTouchEvent works from the latest measure pass
        // rather than reading the layout on every event.
        mLayout = getLayout();
        mLayoutHeight = mLayout.getHeight();
        paddingTop = getTotalPaddingTop();
        paddingBottom = getTotalPaddingBottom();
        mHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollY = getScrollY();

        //内容可见高度
        int visibleHeight = mHeight - paddingBottom - paddingTop;
        //内容可滑动的高度
        int scrollHeight = mLayoutHeight - visibleHeight;
        // Example: a layout 500 high in a 300-high view with 20 total padding gives visibleHeight
        // 280 and scrollHeight 220, so at scrollY 0 the second test (0 < 219) holds.
        boolean canScroll = scrollHeight != 0 && ((scrollY > 0) || (scrollY < scrollHeight - 1));

        if (canScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                // Lifting the request on ACTION_UP lets the parent intercept again on the next
                // gesture.
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

}
