/*
 * A footer view that inflates a progress bar and a text view into itself. It shows the progress
 * bar for loading and idle, and a clickable retry text for failure. Every constructor calls init,
 * so the child views exist before any state setter runs. Loading and idle look the same on screen
 * and differ only in the two flags that the Footer queries report.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

public class SimpleFooterView extends FrameLayout implements Footer {

    private boolean loading;

    private boolean failure;

    private ProgressBar progressBar;

    private TextView textView;

    public SimpleFooterView(Context context) {
        super(context);
        init(context);
    }

    public SimpleFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void init(Context context) {
        // Inflated without attaching and then added explicitly at the end of init.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_nested_scroll_view_footer, this, false);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        textView = (TextView) root.findViewById(R.id.tv_footer);

        // Existing params are reused, and wrap-content height is the fallback; the width is always
        // forced to match parent so the footer spans the list.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        addView(root);
    }

    @Override
    public void setLoading() {
        loading = true;
        failure = false;
        resetViews();
    }

    @Override
    public void setIdle() {
        loading = false;
        failure = false;
        resetViews();
    }

    @Override
    public void setFailure() {
        loading = false;
        failure = true;
        // Shows the retry text in place of the progress bar and makes the view clickable, so a
        // click listener set by the owner can start a retry.
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(R.string.widgets_click_to_retry);
        setClickable(true);
    }

    /**
     * Restores the progress bar look and turns clicking off, so taps do nothing while loading or
     * idle.
     */
    public void resetViews() {
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        textView.setText(R.string.widgets_loading);
        setClickable(false);
    }

    /**
     * Needs init to have run first, because it uses textView.
     */
    public void theme() {
        textView.setTextColor(ThemeUtil.getColorStateList(getContext(), R.attr.color_text_secondary_selector));
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isFailure() {
        return failure;
    }

    @Override
    public boolean isIdle() {
        // True on failure as well, and false only while loading; after setFailure, both isIdle and
        // isFailure return true.
        return failure || !loading;
    }
}
