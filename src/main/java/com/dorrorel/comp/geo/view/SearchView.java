/*
 * A search bar that inflates its own content layout once inflation of its XML finishes, themes its
 * background, icon and label, and collapses or reveals itself by scrolling a NestedScrollView
 * supplied from outside. hide, show and isShowing all need setScrollView to have been called
 * first, and hide and isShowing also need layout params with a real pixel height.
 */
package com.dorrorel.comp.geo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.theme.ThemeUtil;

public class SearchView extends FrameLayout {

    private NestedScrollView scrollView;
    protected View mContent;
    private ImageView      ivSearch;
    private TextView       tvSearch;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated with attachToRoot false so it can be added next with match-parent params,
        // filling this FrameLayout whatever the layout's root params say.
        mContent = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this, false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContent, params);

        ivSearch = (ImageView) findViewById(R.id.iv_sv_search);
        tvSearch = (TextView) findViewById(R.id.tv_sv_search);
    }

    /**
     * Needs onFinishInflate to have run, since mContent and both views are only set there;
     * subclasses call this first and then override parts of it.
     */
    public void changeTheme() {
        mContent.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr
                .btn_secondary_selector, R.drawable.btn_secondary_selector));
        ivSearch.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.geo_ic_search,
                R.drawable.geo_ic_search));
        tvSearch.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary,
                R.color.color_text_secondary));
    }

    /**
     * The scroll view is expected to hold this bar at its top, as hide and show scroll by this
     * view's height.
     */
    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Scrolls the container down by this view's layout height, e.g. a height of 120 px gives
     * scrollTo(0, 120), moving the bar just out of view.
     */
    public void hide() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        scrollView.scrollTo(0, layoutParams.height);
    }

    public void show() {
        scrollView.scrollTo(0, 0);
    }

    public boolean isShowing() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Counts as showing while visible and scrolled less than its full height; scrolled 60 of a
        // 120 px bar is still showing, 120 is not.
        return getVisibility() == VISIBLE && scrollView.getScrollY() < layoutParams.height;
    }
}
