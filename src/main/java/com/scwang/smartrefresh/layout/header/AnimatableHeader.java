/*
 * A pull-to-refresh header that builds a Lottie animation view in code and loads its animation
 * from an asset file in the background. The header starts INVISIBLE, and any refresh state change
 * makes it visible and plays the animation from the start in an endless loop. hide is called only
 * from initView, so once shown, the header stays visible and keeps animating. The visibility
 * checks in show and hide make repeated calls do nothing.
 */
package com.scwang.smartrefresh.layout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 播放Lottie加载动画的下拉刷新header，初始隐藏，状态变化时显示
 */
public class AnimatableHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Asset name passed to the composition loader in initView.
     */
    public static final String LOADING_FILE_NAME = "loading.json";

    private LottieAnimationView animationView;

    /**
     * Used only as the fixed height of the animation view's layout params.
     */
    private int headerHeight;

    public AnimatableHeader(Context context) {
        this(context, null);
    }

    public AnimatableHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatableHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        animationView = new LottieAnimationView(getContext());
        animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Restart mode with an infinite count loops the animation until cancelAnimation is called
        // in stopAnimation.
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(ValueAnimator.INFINITE);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.refresh_header_padding);
        animationView.setPadding(padding, padding, padding, padding);

        // Fills the width at the fixed header height, centred in this frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight);
        lp.gravity = Gravity.CENTER;
        addView(animationView, lp);

        // The composition arrives in a callback, so setComposition may run after show has already
        // called playAnimation.
        LottieComposition.Factory.fromAssetFileName(getContext(), LOADING_FILE_NAME, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                animationView.setComposition(composition);
            }
        });

        setClickable(false);
        setFocusable(false);
        // A new view is VISIBLE, so hide takes effect here: it becomes INVISIBLE, which keeps its
        // layout space, unlike GONE.
        hide();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every transition calls show, including the return to None, so the header never hides
        // again.
        show();
    }

    /**
     * 隐藏整个header
     */
    private void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(INVISIBLE);
            stopAnimation();
        }
    }

    /**
     * 显示整个header
     */
    private void show() {
        // Without this check, each state change would rewind the animation to frame 0.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            startAnimation();
        }
    }

    private void startAnimation() {
        // Rewinds to the first frame so each show starts the loop from the beginning.
        animationView.setProgress(0);
        animationView.playAnimation();
    }

    private void stopAnimation() {
        animationView.cancelAnimation();
    }
}
