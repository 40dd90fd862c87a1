/*
 * A FrameLayout that wraps one child declared in XML and switches between it and up to three
 * inflated placeholders for loading, failure and empty, with at most one of them visible. The
 * constructors read attributes giving the placeholder layouts, the starting state and whether
 * switches fade. onFinishInflate then takes the child as content and inflates each placeholder
 * whose resource is set, so before inflation setState only records the state. setState shows or
 * hides each non-null view, either at once or through fadeInvisible. Detaching cancels any fades
 * still running.
 */
package com.dorrorel.lib.widgets.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.dorrorel.lib.widgets.R;

public class MultiStateLayout extends FrameLayout {

    /**
     * These codes are the values msv_state is expected to hold; setState treats any value other
     * than 0, 1 or 2 as the empty state.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILURE = 2;
    public static final int STATE_EMPTY = 3;

    public @interface State {
    }

    @State
    private int state;

    /**
     * When true, visibility changes go through the fade in fadeInvisible instead of switching at
     * once.
     */
    private boolean animatable;

    /**
     * Layout resource ids for the placeholders. A value of -1 means the attribute was not given,
     * and that placeholder is never inflated.
     */
    private int loadingViewRes;
    private int failureViewRes;
    private int emptyViewRes;

    private View contentView;
    private View loadingView;
    private View failureView;
    private View emptyView;

    public MultiStateLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // At most one direct child from XML is accepted and becomes the content view; a second
        // child throws.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("MultiStateView只能有一个直接子View");
        }

        contentView = getChildAt(0);
        // Hidden views are made INVISIBLE rather than GONE, so they still take part in layout.
        contentView.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Each placeholder is inflated without attaching and then added, so it gets this
        // FrameLayout's layout params. The placeholders stack above the content child in the order
        // loading, failure, empty.
        if (loadingViewRes != -1) {
            loadingView = inflater.inflate(loadingViewRes, this, false);
            addView(loadingView);
            loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        }

        if (failureViewRes != -1) {
            failureView = inflater.inflate(failureViewRes, this, false);
            addView(failureView);
            failureView.setVisibility(state == STATE_FAILURE ? VISIBLE : INVISIBLE);
        }

        if (emptyViewRes != -1) {
            emptyView = inflater.inflate(emptyViewRes, this, false);
            addView(emptyView);
            emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops any running view animations and property fades on the children once the layout
        // leaves the window.
        if (contentView != null) { contentView.clearAnimation(); contentView.animate().cancel(); }
        if (loadingView != null) { loadingView.clearAnimation(); loadingView.animate().cancel(); }
        if (emptyView != null) { emptyView.clearAnimation(); emptyView.animate().cancel(); }
        if (failureView != null) { failureView.clearAnimation(); failureView.animate().cancel(); }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, nothing is read: the resource ids
        // stay 0, state stays 0 (content) and animatable stays false.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiStateLayout);

            loadingViewRes = array.getResourceId(R.styleable.MultiStateLayout_msv_loading_view, -1);

            failureViewRes = array.getResourceId(R.styleable.MultiStateLayout_msv_failure_view, -1);

            emptyViewRes = array.getResourceId(R.styleable.MultiStateLayout_msv_empty_view, -1);

            state = array.getInteger(R.styleable.MultiStateLayout_msv_state, STATE_CONTENT);

            animatable = array.getBoolean(R.styleable.MultiStateLayout_msv_animatable, false);

            // Recycling releases the TypedArray, so it has to come after every read.
            array.recycle();
        }
    }

    @State
    public int getState() {
        return state;
    }

    /**
     * Each branch shows one view and hides the other three, and null views are skipped. If the
     * requested state has no placeholder, nothing ends up visible. Example:
     * setState(STATE_FAILURE) with no failure layout hides the content and leaves every view
     * hidden. The field is assigned only after the views change.
     */
    public void setState(@State int state) {
        if (state == STATE_CONTENT) {
            setContentViewVisibility(true);
            setLoadingViewVisibility(false);
            setFailureViewVisibility(false);
            setEmptyViewVisibility(false);
        } else if (state == STATE_LOADING) {
            setContentViewVisibility(false);
            setLoadingViewVisibility(true);
            setFailureViewVisibility(false);
            setEmptyViewVisibility(false);
        } else if (state == STATE_FAILURE) {
            setContentViewVisibility(false);
            setLoadingViewVisibility(false);
            setFailureViewVisibility(true);
            setEmptyViewVisibility(false);
        } else {
            setContentViewVisibility(false);
            setLoadingViewVisibility(false);
            setFailureViewVisibility(false);
            setEmptyViewVisibility(true);
        }

        this.state = state;
    }

    /**
     * Overrides the animation flag for this one call and then puts the previous value back. A fade
     * started here keeps running after the flag is restored, because the flag only chooses which
     * path applyVisibility takes.
     */
    public void setState(@State int state, boolean animatable) {
        boolean backup = this.animatable;
        this.animatable = animatable;
        setState(state);
        this.animatable = backup;
    }

    @NonNull
    public View getContentView() {
        return contentView;
    }

    /**
     * The placeholder getters return null when the matching resource was not given, or before
     * inflation.
     */
    public View getLoadingView() {
        return loadingView;
    }

    public View getFailureView() {
        return failureView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void setContentViewVisibility(boolean visible) {
        if (contentView != null) {
            applyVisibility(contentView, visible);
        }
    }

    private void setLoadingViewVisibility(boolean visible) {
        if (loadingView != null) {
            applyVisibility(loadingView, visible);
        }
    }

    private void setFailureViewVisibility(boolean visible) {
        if (failureView != null) {
            applyVisibility(failureView, visible);
        }
    }

    private void setEmptyViewVisibility(boolean visible) {
        if (emptyView != null) {
            applyVisibility(emptyView, visible);
        }
    }

    private void applyVisibility(View view, boolean visible) {
        if (animatable) {
            fadeInvisible(getContext(), view, visible);
        } else {
            int originVisibility = visible ? VISIBLE : INVISIBLE;
            // Without animation, setVisibility is called only when the current value differs.
            if (view.getVisibility() != originVisibility) view.setVisibility(originVisibility);
        }
    }

    public static void fadeInvisible(Context context, final View view, boolean visible) {
        // A null context or view makes this a no-op.
        if (context == null || view == null) return;

        // Any fade already running on the view is cancelled first, so the new request replaces it.
        // The duration is the platform's medium animation time.
        view.animate().cancel();

        final int duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        if (visible) {
            if (view.getVisibility() == VISIBLE) return;
            // Alpha is set to 0 before the view becomes visible, so the fade starts from
            // transparent. A view that is already visible returns early.
            view.setAlpha(0f);
            view.setVisibility(VISIBLE);
            view.animate().alpha(1.0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setAlpha(1.0f);
                            view.setVisibility(VISIBLE);
                        }
                    }).start();
        } else {
            if (view.getVisibility() != VISIBLE) return;
            view.animate().alpha(0.0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the fade-out ends, alpha goes back to 1 as the view becomes
                            // INVISIBLE, so a later show without animation appears fully opaque.
                            view.setAlpha(1.0f);
                            view.setVisibility(INVISIBLE);
                        }
                    }).start();
        }
    }
}
