/*
 * A layout that toggles between a collapsed form, where only the add button shows, and an expanded
 * form, where the actions panel shows instead. Taps on add expand the menu and taps on iv_collapse
 * collapse it, each through a 200ms cross-fade of the two views' alpha, and a Listener hears
 * onExpanded and onCollapsed. The state field records 0 for collapsed and 1 for expanded, and it
 * is set as soon as a change begins, not when its animation ends. Each new change cancels any
 * running animator first, and detaching from the window cancels it too.
 */
package com.dorrorel.activity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;

@NBSInstrumented
public class ExpandableActionMenu extends RelativeLayout implements View.OnClickListener {
    private View addButton;
    private View actionsView;
    private Listener listener;
    private ValueAnimator animator;
    /**
     * 0 means collapsed and 1 means expanded; its first value can come from the layout's
     * ExpandableActionMenu attribute.
     */
    private int state;

    public ExpandableActionMenu(@NonNull Context context) {
        super(context);
        initialize(context, null);
    }

    public ExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling runs the animator's end handler, which leaves the views in their final
        // visibility instead of mid-fade.
        cancelAnimation();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Collapses at once, without animation; a set listener still receives onCollapsed.
     */
    public void reset() {
        setCollapse(false);
    }

    public void setCollapse() {
        setCollapse(true);
    }

    public void setCollapse(boolean animate) {
        // Cancelling first lets the previous animation run its end handler before this one changes
        // the same views.
        cancelAnimation();
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Fades the actions out while the add button fades in: at value 0.25,
                    // actionsView alpha is 0.75 and addButton alpha is 0.25.
                    float value = (float) valueAnimator.getAnimatedValue();
                    actionsView.setAlpha(1 - value);
                    addButton.setAlpha(value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    actionsView.setVisibility(VISIBLE);
                    addButton.setVisibility(VISIBLE);

                    // Unlike expanding, onCollapsed fires when the animation starts, not when it
                    // ends.
                    if (listener != null) listener.onCollapsed();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Alpha is restored to 1 so a later expand or instant change starts from fully
                    // opaque views; the visibility change then hides the actions panel.
                    actionsView.setAlpha(1f);
                    addButton.setAlpha(1f);
                    actionsView.setVisibility(INVISIBLE);
                    addButton.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // ValueAnimator.cancel also calls onAnimationEnd afterwards, so this end logic
                    // runs twice, which does no harm because it only sets fixed values.
                    onAnimationEnd(animator);
                }
            });
            animator.start();
        } else {
            actionsView.setVisibility(INVISIBLE);
            addButton.setVisibility(VISIBLE);
            if (listener != null) listener.onCollapsed();
        }
        // Recorded immediately, so isExpanded reports the target state even while the fade is
        // still running.
        state = 0;
    }

    public void setExpand() {
        setExpand(true);
    }

    public void setExpand(boolean animate) {
        cancelAnimation();
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    actionsView.setAlpha(value);
                    addButton.setAlpha(1 - value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                // Guards the end handler because cancel calls both onAnimationCancel, which
                // forwards here, and onAnimationEnd; without the guard, onExpanded would fire
                // twice.
                private boolean ended;

                @Override
                public void onAnimationStart(Animator animation) {
                    actionsView.setVisibility(VISIBLE);
                    addButton.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (ended) return;
                    ended = true;
                    actionsView.setAlpha(1f);
                    addButton.setAlpha(1f);
                    actionsView.setVisibility(VISIBLE);
                    addButton.setVisibility(INVISIBLE);

                    if (listener != null) listener.onExpanded();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }
            });
            animator.start();
        } else {
            actionsView.setVisibility(VISIBLE);
            addButton.setVisibility(INVISIBLE);
            if (listener != null) listener.onExpanded();
        }
        state = 1;
    }

    public boolean isExpanded() {
        return state == 1;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.add:
                setExpand(true);
                break;
            case R.id.iv_collapse:
                setCollapse(true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @LayoutRes
    protected int getResource() {
        // Subclasses may return another layout, but it must still contain views with the ids
        // actions, add and iv_collapse, because initialize calls methods on all three.
        return R.layout.item_xbb_editor_action;
    }

    private void initialize(Context context, AttributeSet attrs) {
        inflate(context, getResource(), this);
        actionsView = findViewById(R.id.actions);
        addButton = findViewById(R.id.add);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableActionMenu);
            // Reads the first attribute of the ExpandableActionMenu styleable as the starting
            // state; with no attributes the field keeps its default of 0, collapsed.
            state = array.getInt(0, 0);
            array.recycle();
        }
        addButton.setOnClickListener(this);
        findViewById(R.id.iv_collapse).setOnClickListener(this);
        // Applies the starting state without animation; no listener is set yet at construction, so
        // no callback fires.
        if (isExpanded()) {
            setExpand(false);
        } else {
            setCollapse(false);
        }
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public interface Listener {
        void onExpanded();

        void onCollapsed();
    }
}
