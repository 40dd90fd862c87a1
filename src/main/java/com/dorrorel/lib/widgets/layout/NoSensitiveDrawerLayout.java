/*
 * A DrawerLayout that will not intercept touch moves that are mostly vertical, leaving them to its
 * children. Every other event goes to the standard drawer interception. The down position stored
 * on ACTION_DOWN is the reference point for each later move in the gesture.
 */
package com.dorrorel.lib.widgets.layout;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSensitiveDrawerLayout extends DrawerLayout {

    private float downX;

    private float downY;

    public NoSensitiveDrawerLayout(Context context) {
        super(context);
    }

    public NoSensitiveDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSensitiveDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Example: down at (100,100) and a move to (110,140) give a vertical delta of 40
                // against a horizontal delta of 10, so interception is refused for that event.
                // Equal deltas fall through to DrawerLayout.
                if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
