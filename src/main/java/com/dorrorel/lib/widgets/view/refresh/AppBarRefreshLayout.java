/*
 * Tracks whether the first AppBarLayout inside the refresh layout's content is fully expanded, and
 * uses that to answer the superclass's customContentViewAchieveEvent hook. The listener is added
 * when the view is attached and removed when it is detached. Each offset change updates
 * appBarExpanded, which the hook reads.
 */
package com.dorrorel.lib.widgets.view.refresh;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Refresh layout around a CoordinatorLayout with an {@link AppBarLayout}: a pull starts only
 * while the app bar is fully expanded, so pulling down first expands the bar.
 */
public class AppBarRefreshLayout extends PullRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    /**
     * Starts true and stays true when the content holds no app bar, so in that case the superclass
     * alone decides.
     */
    private boolean appBarExpanded = true;

    public AppBarRefreshLayout(Context context) {
        super(context);
    }

    public AppBarRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The depth-first search returns the first bar it meets, or null when there is none.
        appBarLayout = findAppBarLayout(mContentView);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            // Removing the listener means the bar keeps no reference to this view after it is
            // detached.
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means fully expanded, and any collapse makes the offset negative.
        appBarExpanded = verticalOffset == 0;
    }

    @Override
    protected boolean customContentViewAchieveEvent(float deltaY, State state) {
        // While the bar is not fully expanded, a positive deltaY is answered true here without
        // asking the superclass.
        if (deltaY > 0 && !appBarExpanded) {
            return true;
        }
        return super.customContentViewAchieveEvent(deltaY, state);
    }

    private static AppBarLayout findAppBarLayout(View view) {
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AppBarLayout found = findAppBarLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
