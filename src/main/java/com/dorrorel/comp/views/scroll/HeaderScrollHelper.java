package com.dorrorel.comp.views.scroll;

import android.view.View;

/**
 * Tells {@link HeaderScrollView} about the list below its header that scrolls on its own.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        /** The scrolling view shown now (the current page's list), or null. */
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public ScrollableContainer getCurrentScrollableContainer() {
        return container;
    }

    /** True when there is no such view, or it is scrolled to its top. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
