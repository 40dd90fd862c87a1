/*
 * A load-more footer that shows one of three child views (a progress spinner, a failure text or an
 * end text), or none of them, chosen by an int status code. The refresh layout's callbacks
 * onStateChanged, onFinish and setNoMoreData each turn layout events into setLoadMoreStatus calls.
 * mNoMoreData is the shared switch: while it is true, state changes, finish and start animation
 * are ignored, so the end view stays up until the flag is cleared. The three child views are
 * looked up in the constructor, so setLoadMoreStatus works only after inflation.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 可以显示动画的加载更多
 */
public class AnimatableFooter extends InternalAbstract implements RefreshFooter {

    /**
     * Status codes read only by setLoadMoreStatus; its switch has no default, so any other int
     * leaves every view as it was.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Once true, onStateChanged, onFinish and onStartAnimator return early, which keeps the end
     * view on screen.
     */
    protected boolean mNoMoreData = false;

    private ProgressBar loadingView;
    private AppCompatTextView loadFailView;
    private AppCompatTextView loadEndView;

    //<editor-fold desc="view">
    public AnimatableFooter(Context context) {
        this(context, null);
    }

    public AnimatableFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatableFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, so the three ids below must exist in that layout; otherwise
        // findViewById returns null and the first setLoadMoreStatus call throws.
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_view, this);

        loadingView = findViewById(R.id.widgets_loading_view);
        loadFailView = findViewById(R.id.widgets_load_fail_view);
        loadEndView = findViewById(R.id.widgets_load_end_view);

        // Starts with all three views hidden.
        setLoadMoreStatus(STATUS_DEFAULT);
    }
    //</editor-fold>

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            super.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!mNoMoreData) {
            // A failed load shows the failure view before delegating; a success leaves visibility
            // to onStateChanged.
            if (!success) {
                setLoadMoreStatus(STATUS_FAIL);
            }

            return super.onFinish(layout, success);

        } else {
            // With no more data, the parent's onFinish is not called and 0 is returned.
            return 0;
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors pass to the parent only for the FixedBehind spinner style; for every other style
        // they are dropped.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated true calls do not re-apply the end view; going
        // back to false clears the footer to the blank default. The method returns true either
        // way.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                setLoadMoreStatus(STATUS_END);
            } else {
                setLoadMoreStatus(STATUS_DEFAULT);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every transition except LoadFinish and the return to None sets STATUS_LOADING, unless no
        // more data remains. Those two keep a failure view and otherwise reset to STATUS_DEFAULT.
        if (!mNoMoreData) {
            if (newState != RefreshState.None && newState != RefreshState.LoadFinish) {
                setLoadMoreStatus(STATUS_LOADING);
            } else if (loadFailView.getVisibility() != VISIBLE) {
                setLoadMoreStatus(STATUS_DEFAULT);
            }
        }
    }


    /**
     * 设置当前的加载更多状态
     */
    private void setLoadMoreStatus(int status) {
        // Each case shows at most one of the three views and hides the other two with GONE, so
        // hidden views take no space.
        switch (status) {
            case STATUS_DEFAULT:
                loadingView.setVisibility(GONE);
                loadFailView.setVisibility(GONE);
                loadEndView.setVisibility(GONE);
                break;
            case STATUS_LOADING:
                loadingView.setVisibility(VISIBLE);
                loadFailView.setVisibility(GONE);
                loadEndView.setVisibility(GONE);
                break;
            case STATUS_END:
                loadingView.setVisibility(GONE);
                loadFailView.setVisibility(GONE);
                loadEndView.setVisibility(VISIBLE);
                break;
            case STATUS_FAIL:
                loadingView.setVisibility(GONE);
                loadFailView.setVisibility(VISIBLE);
                loadEndView.setVisibility(GONE);
                break;
        }

    }
}
