/*
 * Plays a one-shot praise animation over a background image, a heart image and a text label
 * inflated into this frame. The animator set is built on the first start() call and kept, so later
 * calls replay the same animators instead of making new ones. A start while the set is running
 * cancels it first so the effect restarts, and leaving the window cancels a running set.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;

public class XbbPraiseAnimView extends FrameLayout {

    /** 背景View */
    @BindView(R.id.iv_bg) ImageView ivBg;
    /** 红心View */
    @BindView(R.id.iv_heart) ImageView ivHeart;
    /** 显示文本View */
    @BindView(R.id.tv_prasie) TextView tvPrasie;

    @BindView(R.id.fl_parent) FrameLayout flParent;

    /** 动画集 */
    private AnimatorSet animatorSet;

    public XbbPraiseAnimView(@NonNull Context context) {
        super(context);
        initView();

    }

    public XbbPraiseAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XbbPraiseAnimView(@NonNull Context context, @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XbbPraiseAnimView(@NonNull Context context, @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the animators from updating the views of a layout that is no
        // longer on screen.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * As in the other row view, inflation must come before binding because the binding needs these
     * children to exist.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_xbb_praise, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void start() {
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();

            // The text fades in and scales through 0, 1.2 and 1 in 400 ms, overshooting before it
            // settles at full size.
            ObjectAnimator button5 = ObjectAnimator.ofFloat(tvPrasie, "alpha", 0, 1).setDuration(400);
            ObjectAnimator button6 = ObjectAnimator.ofFloat(tvPrasie, "scaleX", 0, 1.2f, 1).setDuration(400);
            ObjectAnimator button7 = ObjectAnimator.ofFloat(tvPrasie, "scaleY", 0, 1.2f, 1).setDuration(400);

            // The heart pulses through 0.3, 1, 0.7 and 0.9 over 700 ms; as the longest child it
            // sets the length of one run, and the heart ends at scale 0.9, not 1.
            ObjectAnimator buttonHeart = ObjectAnimator.ofFloat(ivHeart, "scaleX", 0.3f, 1, 0.7f, 0.9f).setDuration(700);
            ObjectAnimator buttonHeart2 = ObjectAnimator.ofFloat(ivHeart, "scaleY", 0.3f, 1, 0.7f, 0.9f).setDuration(700);

            // The background grows from 0.3 to 2.8 times its size while fading from 1 to 0, so it
            // ends invisible after 400 ms.
            ObjectAnimator button9 = ObjectAnimator.ofFloat(ivBg, "scaleX", 0.3f, 2.8f).setDuration(400);
            ObjectAnimator button10 = ObjectAnimator.ofFloat(ivBg, "scaleY", 0.3f, 2.8f).setDuration(400);
            ObjectAnimator button11 = ObjectAnimator.ofFloat(ivBg, "alpha", 1, 0).setDuration(400);
            ObjectAnimator button12 = ObjectAnimator.ofFloat(flParent, "alpha", 1, 0).setDuration(100);

            // with() makes each chained animator start at the same moment as the first one.
            animatorSet.play(button5).with(button6).with(button7).with(buttonHeart).with(buttonHeart2)
                    .with(button9).with(button10).with(button11);
        }
        // Cancelling first makes a repeated call restart the effect from the beginning instead of
        // overlapping the run in progress.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        animatorSet.start();
    }
}
