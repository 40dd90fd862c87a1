/*
 * EditText that claims touch scrolling from its parent while its text is taller than its inner
 * area. onMeasure caches the layout height, total paddings and measured height, and onTouchEvent
 * uses those cached values to decide whether the parent may intercept.
 */
package com.dorrorel.comp.self.media.enroll;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 *修改了edittext描述多行时过长不能滚动的bug
 */

public class ScrollEditText extends EditText {
    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int mLayoutHeight;
    public int paddingTop;
    public int paddingBottom;
    public Layout mLayout;
    public int mHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // The cached values are refreshed on every measure pass, so onTouchEvent always works
         // from the sizes of the last layout.
         mLayout = getLayout();
            mLayoutHeight = mLayout.getHeight();
            paddingTop = getTotalPaddingTop();
            paddingBottom = getTotalPaddingBottom();
             mHeight = getMeasuredHeight();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollY = getScrollY();
        // Example: measured height 300 with paddings 20 and 20 gives an input height of 260; a
        // 500-pixel text layout then gives a maximum scroll of 240.
        int inputHeight = mHeight - paddingBottom - paddingTop;
        int maxScrollHeight = mLayoutHeight-inputHeight;

        // With a maximum scroll of 240, the field takes the gesture unless scrollY is both 0 and
        // at least 239. When the text is shorter than the field, the maximum is negative and
        // scrollY 0 yields false.
        boolean touchAble = maxScrollHeight ==0?false:scrollY>0||scrollY<maxScrollHeight-1;
        if (touchAble){
            getParent().requestDisallowInterceptTouchEvent(true);
            // On finger up the parent is allowed to intercept again, so the next gesture starts
            // unclaimed.
            if (event.getAction() == MotionEvent.ACTION_UP){
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onTouchEvent(event);
    }
}
