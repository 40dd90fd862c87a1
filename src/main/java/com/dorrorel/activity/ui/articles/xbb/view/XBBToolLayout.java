/*
 * A toolbar strip for a post editor with expression, topic, location and done controls. The
 * expression and topic icons and a right-hand group slide into view when input mode is entered and
 * slide out when it is left. enterInputMode and exitInputMode check the current visibility, then
 * run a single 150 ms ValueAnimator after cancelling any animation still running, so only one
 * animation drives the translations at a time; detaching from the window also cancels it. Every
 * click goes through one onClick to the Listener, and the done button leaves input mode first.
 * setLocation switches the location row between a placeholder tip and a chosen title with a close
 * button.
 */
package com.dorrorel.activity.ui.articles.xbb.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

@SuppressWarnings("unused")
@NBSInstrumented
public class XBBToolLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView expressionView;
    private ImageView topicView;
    private TextView doneText;
    private WordNumberTextView wordNumberTextView;
    private Listener listener;
    private LinearLayout rightLayout;
    private RelativeLayout selfOnlyLayout;
    private ValueAnimator animator;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationCloseView;
    private Boolean privateMode = false;

    public XBBToolLayout(Context context) {
        super(context);
        initView(context);
    }

    public XBBToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XBBToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XBBToolLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_xbb_tool, this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        expressionView = (ImageView) findViewById(R.id.expression);
        topicView = (ImageView) findViewById(R.id.topic);
        locationCloseView = (ImageView) findViewById(R.id.imv_location_close);
        wordNumberTextView = (WordNumberTextView) findViewById(R.id.wntv);
        doneText = (TextView) findViewById(R.id.done);
        rightLayout = (LinearLayout) findViewById(R.id.right);
        selfOnlyLayout = (RelativeLayout) findViewById(R.id.rl_self_only);

        // INVISIBLE keeps these views laid out, so their getLeft, getWidth and getRight hold real
        // values when animateInputMode computes its start offsets. selfOnlyLayout is GONE and
        // takes no space until input mode is entered.
        expressionView.setVisibility(INVISIBLE);
        topicView.setVisibility(INVISIBLE);
        rightLayout.setVisibility(INVISIBLE);
        selfOnlyLayout.setVisibility(GONE);

        expressionView.setOnClickListener(this);
        topicView.setOnClickListener(this);
        locationText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        locationCloseView.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This only leaves input mode; the listener's onDoneClicked is called separately, from
     * onClick.
     */
    public void done() {
        exitInputMode();
    }

    public void enterInputMode() {
        // The right group and selfOnlyLayout turn visible as soon as an enter animation starts, so
        // repeated calls during or after entering do nothing. A call during an exit enters again.
        if (rightLayout.getVisibility() == VISIBLE && selfOnlyLayout.getVisibility() == VISIBLE) return;
        animateInputMode(true);
    }

    /**
     * selfOnlyLayout is GONE both before any enter and from the moment an exit animation starts.
     * Repeated exits are therefore ignored, while a call during an enter animation cancels it and
     * exits.
     */
    public void exitInputMode() {
        if (selfOnlyLayout.getVisibility() == GONE) return;
        animateInputMode(false);
    }

    @NonNull
    public WordNumberTextView getWntv() {
        return wordNumberTextView;
    }

    /**
     * Only the selected state changes here; enabling the icon is handled by setEkEnable.
     */
    public void setEkOpened(boolean opened) {
        expressionView.setSelected(opened);
    }

    public void setEkEnable(boolean b) {
        expressionView.setEnabled(b);
    }

    public void setTopicEnable(boolean b) {
        topicView.setEnabled(b);
    }

    public boolean isPrivate() {
        return privateMode;
    }

    /**
     * A null location shows the add-location tip and hides the close icon, but leaves
     * locationLayout's visibility as it was. A non-null location forces the row visible and shows
     * its title next to the close icon.
     */
    public void setLocation(XbbSelectLocation selectLocation) {
        if (selectLocation == null) {
            locationText.setText(R.string.text_xbb_add_location_tip);
            locationCloseView.setVisibility(GONE);
            locationText.requestLayout();
        } else {
            locationLayout.setVisibility(VISIBLE);
            locationText.setText(selectLocation.getTitle());
            locationCloseView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatch is by view id. For the done button, done() runs before the listener null check,
        // so input mode is left even when no listener is set.
        final int id = v.getId();
        if (id == R.id.expression) {
            if (listener != null) listener.onExpressionClicked(v);
        } else if (id == R.id.done) {
            done();
            if (listener != null) listener.onDoneClicked(v);
        } else if (id == R.id.topic) {
            if (listener != null) listener.onTopicClicked(v);
        } else if (id == R.id.imv_location_close) {
            //定位删除
            if (listener != null) listener.onLocationDel(v);
        } else if (id == R.id.location || id == R.id.tv_location) {
            //定位
            if (listener != null) listener.onLocatioinClicked(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * cancel() triggers onAnimationCancel, which forwards to onAnimationEnd. A cancelled animation
     * therefore still resets the translations and applies its final visibility before a new
     * animation starts.
     */
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * The start offsets place the views just outside the strip. For an expressionView at left 24
     * and width 48, startX is -72 and deltaX is 72, so at v = 0.5 the icons sit at -36. For the
     * right group, a parent right of 1080, a group right of 1050 and a group width of 200 give
     * startRight 230 and deltaRight -230; at v = 1 both translations are 0, the resting position.
     */
    private void animateInputMode(final boolean enter) {
        cancelAnimation();
        final int startX = -(expressionView.getLeft() + expressionView.getWidth());
        final int endX = 0;
        final int deltaX = endX - startX;

        final int startRight = getRight() - rightLayout.getRight() + rightLayout.getWidth();
        final int endRight = 0;
        final int deltaRight = endRight - startRight;

        // Entering animates from 0 to 1, moving the views from offscreen to rest; exiting animates
        // from 1 to 0, moving them from rest to offscreen. The same update formula serves both
        // directions.
        final float start = enter ? 0f : 1f;
        final float end = !enter ? 0f : 1f;
        animator = ValueAnimator.ofFloat(start, end).setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                expressionView.setTranslationX(startX + deltaX * v);
                topicView.setTranslationX(startX + deltaX * v);
                rightLayout.setTranslationX(startRight + v * deltaRight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Translations return to 0 at the end in both directions. After an exit the views
                // are hidden, so the zero translation only matters on the next enter.
                expressionView.setTranslationX(0);
                topicView.setTranslationX(0);
                rightLayout.setTranslationX(0);
                if (enter) {

                    selfOnlyLayout.setVisibility(VISIBLE);
                } else {
                    expressionView.setVisibility(INVISIBLE);
                    topicView.setVisibility(INVISIBLE);
                    rightLayout.setVisibility(INVISIBLE);
                    selfOnlyLayout.setVisibility(GONE);

                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Entering makes everything visible at once, while the translations keep the views
                // offscreen; this is the state enterInputMode's guard checks. Exiting drops
                // selfOnlyLayout immediately and hides the other views only when the animation
                // ends.
                expressionView.setTranslationX(startX);
                topicView.setTranslationX(startX);
                rightLayout.setTranslationX(startRight);
                if (enter) {
                    expressionView.setVisibility(VISIBLE);
                    topicView.setVisibility(VISIBLE);
                    rightLayout.setVisibility(VISIBLE);
                    selfOnlyLayout.setVisibility(VISIBLE);

                } else {
                    selfOnlyLayout.setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * One callback per control. onDoneClicked arrives after the strip has already started leaving
     * input mode.
     */
    public interface Listener {
        void onExpressionClicked(View v);

        void onTopicClicked(View v);

        void onDoneClicked(View v);

        void onLocatioinClicked(View v);

        void onLocationDel(View v);
    }
}
