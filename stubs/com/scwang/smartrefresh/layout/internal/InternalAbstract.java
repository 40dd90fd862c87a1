// Stand-in for SmartRefreshLayout 1.x InternalAbstract: a base header/footer view whose callbacks do nothing until overridden.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Extends FrameLayout and does not implement RefreshInternal in this stub, while the library's
 * InternalAbstract is a RelativeLayout that implements it, so here subclasses get that type only
 * through interfaces they declare themselves.
 */
public abstract class InternalAbstract extends FrameLayout {

    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public View getView() {
        return this;
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
