/*
 * Shows a text banner at the top of its layout that slides down into place, rests, then slides
 * back up and hides. showToast sets the text, cuts short any running slide and posts
 * playSlideAnimation. That method builds an AnimatorSet on tipView and switches tipView's
 * visibility from the slides' listeners. The set is kept in one field shared with destroyView,
 * which cancels it when the host is done with the banner.
 */
package com.dorrorel.activity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.comp.theme.ThemeUtil;

public class TopRecommendToast extends FrameLayout {

    private TextView tipView;

    private AnimatorSet animatorSet;  //属性动画

    public TopRecommendToast(Context context) {
        super(context);
        initView();
    }

    public TopRecommendToast(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopRecommendToast(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the banner layout into this frame; the text starts GONE so nothing shows until a
     * slide-in begins.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_view, this);
        tipView = (TextView) findViewById(R.id.tv_recommend);
        tipView.setVisibility(GONE);
    }

    /**
     * Calling this again while a banner is on screen restarts it with the new text rather than
     * queuing a second banner.
     */
    public void showToast(String auditRecord) {
        tipView.setText(auditRecord);
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            // Hidden here directly because if the set is cut before the slide-out has run, its end
            // listener never runs, and that listener is the only other place that hides the text.
            tipView.setVisibility(GONE);
        }
        // Posting defers the slides to a later main-thread pass instead of running them inside
        // this call.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                playSlideAnimation();
            }
        });
    }

    //显示开始和结束动画
    private void playSlideAnimation() {
        // Each show plays in a new set, so the slides of earlier shows are not played again with
        // this one's. A set that is still running is cancelled first; the new one is kept so
        // destroyView() can cancel it.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // The slide-in moves tipView from one measured height above its place to 0 in 700 ms, e.g.
        // from -80 to 0 for an 80-pixel banner. The slide-out starts 2000 ms after the set starts
        // and ends at 2700 ms, so the banner rests for 1300 ms.
        animatorSet = new AnimatorSet();
        // 滑入动画
        ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(tipView, "translationY", -tipView.getMeasuredHeight(), 0).setDuration(700);
        // 滑出动画
        ObjectAnimator slideDownAnim = ObjectAnimator.ofFloat(tipView, "translationY", 0, -tipView.getMeasuredHeight()).setDuration(700);

        // 先播放滑入动画
        animatorSet.play(slideUpAnim);

        // 2秒后开始播放滑出动画
        animatorSet.play(slideDownAnim).after(2000);
        // Visibility is switched on only when the slide-in starts, so the banner is not seen at
        // its resting place before it has been moved above it.
        slideUpAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (tipView != null)
                    tipView.setVisibility(VISIBLE);
            }

        });

        // Hiding on the slide-out's end returns the banner to GONE after each uninterrupted run.
        slideDownAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (tipView != null)
                    tipView.setVisibility(GONE);
            }

        });
        animatorSet.start();
    }

    /**
     * Cancels and drops the set; a later showToast still works because it builds a fresh set.
     */
    public void destroyView() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = null;
    }

    /**
     * Recolours the banner from theme attributes, each passed to ThemeUtil together with a colour
     * resource.
     */
    public void updateTheme() {
        if (tipView != null) {
            tipView.setBackgroundColor(ThemeUtil.getColor(getContext(),
                    R.attr.color_orange_translate,
                    R.color.color_orange_95));
            tipView.setTextColor(ThemeUtil.getColor(getContext(),
                    R.attr.color_text_white,
                    R.color.color_text_white));
        }
    }
}
